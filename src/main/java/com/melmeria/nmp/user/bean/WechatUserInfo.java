/*
 * Holds the result of the WeChat authorization call: nickname, avatar and unionid from WeChat,
 * plus a flag telling whether that user already exists in the system.
 */
package com.melmeria.nmp.user.bean;

import com.dalvolia.core.bean.StatusInfo;

public class WechatUserInfo extends StatusInfo {
    private String nick;
    private String avatar;
    /**
     * A response without this key reads as false, which looks the same as a user who does not
     * exist.
     */
    private boolean exists;//表示用户是否存在于系统里
    private String unionid;

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public String getUnionid() {
        return unionid;
    }

    public boolean isExists() {
        return exists;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
