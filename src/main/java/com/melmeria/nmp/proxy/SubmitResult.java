package com.melmeria.nmp.proxy;

/**
 * Answer of sendSkuSms: code 1 when the message was sent.
 */
public class SubmitResult {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }
}
