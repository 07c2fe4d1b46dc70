/*
 * Models a contact request record as Gson reads it, with the JSON key auth_msg filling msg. It
 * lines up with the chat_user_record table's msg, is_agree and is_read columns. agree and read are
 * primitive booleans, so they read false when absent.
 */
package com.melmeria.nmp.chat.custom.model;

import com.melmeria.nmp.user.model.UserSummary;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.Date;

public class ChatUserRecord extends StatusInfo {

    private UserSummary target;
    @SerializedName("auth_msg")
    private String msg;
    private String flag;
    private boolean agree;
    private boolean read;
    private Date lastTime;

    public String getFlag() {
        return flag;
    }

    public Date getLastTime() {
        return lastTime;
    }

    public String getMsg() {
        return msg;
    }

    public UserSummary getTarget() {
        return target;
    }

    public boolean isAgree() {
        return agree;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * The parameter is named isAgree, but it writes the agree field that isAgree() returns.
     */
    public void setAgree(boolean isAgree) {
        this.agree = isAgree;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Unlike the timestamps in ChatReceive and ChatUser, lastTime has no SerializedName
     * annotation.
     */
    public void setLastTime(Date lastTime) {
        this.lastTime = lastTime;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setTarget(UserSummary target) {
        this.target = target;
    }

}
