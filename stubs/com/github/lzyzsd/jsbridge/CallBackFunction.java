package com.github.lzyzsd.jsbridge;

/* Stand-in for JSBridge (com.github.lzyzsd:jsbridge, not served): the answer path of a bridge message. */
public interface CallBackFunction {
    void onCallBack(String data);
}
