/*
 * Response object that adds a contact's avatar and flag to StatusInfo. The String constructor
 * hands its value to StatusInfo; the no-argument one leaves both fields null.
 */
package com.melmeria.nmp.chat.custom.model;

import com.dalvolia.core.bean.StatusInfo;

public class ChatConnect extends StatusInfo {

    private String avatar;
    private String flag;

    public ChatConnect(String value) {
        super(value);
    }

    public ChatConnect() {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFlag() {
        return flag;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
