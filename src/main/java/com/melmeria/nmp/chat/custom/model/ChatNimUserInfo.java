/*
 * Adapts a chat contact to the NIM SDK's UserInfo interface: getAccount returns account and
 * getName returns nick. eid and targetRemark are carried along for callers of this class. Every
 * field is fixed at construction except avatar, which setAvatar can replace.
 */
package com.melmeria.nmp.chat.custom.model;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class ChatNimUserInfo implements UserInfo {

    private String account;
    private String eid;
    private String nick;
    private String avatar;
    private String targetRemark;

    public ChatNimUserInfo(String account, String eid, String nick, String avatar, String targetRemark) {
        this.account = account;
        this.eid = eid;
        this.nick = nick;
        this.avatar = avatar;
        this.targetRemark = targetRemark;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return nick;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTargetRemark() {
        return targetRemark;
    }

    public String getEid() {
        return eid;
    }
}
