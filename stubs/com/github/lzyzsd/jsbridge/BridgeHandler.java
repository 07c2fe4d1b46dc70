package com.github.lzyzsd.jsbridge;

/* Stand-in for JSBridge (com.github.lzyzsd:jsbridge, not served): handles one message from the page. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
