/*
 * Immutable record of a session's account, display name and SDK session type, all three fixed by
 * the constructor.
 */
package com.melmeria.nmp.event;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class SessionInfo {

    private String account ;
    private String name ;
    private SessionTypeEnum sessionType;
    /**
     * No null checks are made, so any argument may be null and its getter returns it unchanged.
     */
    public SessionInfo(String account,String name, SessionTypeEnum sessionType){
        this.account = account;
        this.name = name ;
        this.sessionType = sessionType;
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }
}
