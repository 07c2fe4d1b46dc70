/*
 * Models one contact in the chat list: the target user, the flag and black strings, custom and
 * remark settings, the last message and its times, and two spelling fields that callers fill in.
 */
package com.melmeria.nmp.chat.custom.model;

import com.melmeria.nmp.user.model.UserSummary;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.Date;

public class ChatUser extends StatusInfo {

    private Integer id;
    private UserSummary target;
    private String flag;
    private String black;
    /**
     * Because ChatUser has a no-argument constructor, these initial values hold whenever the JSON
     * lacks the key or the object is built in code: no message flag, not custom, empty message.
     */
    private boolean hasMsg = false;
    @SerializedName("is_custom")
    private boolean custom = false;
    @SerializedName("target_remark")
    private String targetRemark;

    private String msg = "";
    @SerializedName("create_time")
    private Date createTime;

    /**
     * Starts as the moment of construction instead of null, so getUpdateTime returns a date even
     * before it is set.
     */
    private Date updateTime = new Date();

    private String fullSpell;//首字母的全拼

    private String firstLetter;//首字母

    public String getBlack() {
        return black;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public String getFlag() {
        return flag;
    }

    public String getFullSpell() {
        return fullSpell;
    }

    public Integer getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public UserSummary getTarget() {
        return target;
    }

    public String getTargetRemark() {
        return targetRemark;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public boolean isCustom() {
        return custom;
    }

    public boolean isHasMsg() {
        return hasMsg;
    }

    public void setBlack(String black) {
        this.black = black;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setFullSpell(String fullSpell) {
        this.fullSpell = fullSpell;
    }

    public void setHasMsg(boolean hasMsg) {
        this.hasMsg = hasMsg;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTarget(UserSummary target) {
        this.target = target;
    }

    public void setTargetRemark(String targetRemark) {
        this.targetRemark = targetRemark;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the remark if it has any non-blank text, otherwise the target's nick. Example: a
     * remark of "  " trims to empty, so the nick is returned. When the remark is blank, target
     * must be set or the call throws NullPointerException.
     */
    public String getValidTargetRemark() {
        return this.targetRemark == null || "".equals(this.targetRemark.trim()) ?
                this.getTarget().getNick() : this.targetRemark;
    }
}
