package com.melmeria.nmp.event;

/**
 * A chat user's cached info changed (remark null when only reloaded); Loaded: the cache was filled.
 */
public class ChatUserInfoEvent {

    private final String account;
    private final String remark;

    public ChatUserInfoEvent(String account, String remark) {
        this.account = account;
        this.remark = remark;
    }

    public String getAccount() {
        return account;
    }

    public String getRemark() {
        return remark;
    }

    public static class Loaded {
    }
}
