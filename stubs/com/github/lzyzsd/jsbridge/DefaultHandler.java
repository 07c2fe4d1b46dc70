package com.github.lzyzsd.jsbridge;

/* Stand-in for JSBridge (com.github.lzyzsd:jsbridge, not served): answers a message that no named handler takes. */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
