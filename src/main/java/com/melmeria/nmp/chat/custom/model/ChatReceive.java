/*
 * Models a message received from the server as Gson decodes it. SerializedName maps the snake_case
 * keys pic_sm, pic_lg and create_time, and the sender arrives as a UserSummary. It repeats Chat's
 * type codes and isType checks but has no read flag, send status or local picture path.
 */
package com.melmeria.nmp.chat.custom.model;

import com.melmeria.nmp.user.model.UserSummary;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.Date;

public class ChatReceive extends StatusInfo {

    private Integer id;
    private String msg;
    private UserSummary sender;
    private ChatExtras extras;
    private Integer types;
    @SerializedName("pic_sm")
    private String picSm;
    @SerializedName("pic_lg")
    private String picLg;
    @SerializedName( "create_time")
    private Date createTime;

    /**
     * Same values as the TYPES_ constants in Chat, so a received types number can be copied across
     * unchanged.
     */
    public static final int TYPES_MSG = 1;
    public static final int TYPES_IMAGE = 2;
    public static final int TYPES_SKU = 3;

    public Date getCreateTime() {
        return createTime;
    }

    public Integer getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public UserSummary getSender() {
        return sender;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSender(UserSummary sender) {
        this.sender = sender;
    }

    public Integer getTypes() {
        return types;
    }

    public void setTypes(Integer types) {
        this.types = types;
    }

    /**
     * Never returns null: a missing picture comes back as an empty string, and getPicLg behaves
     * the same way.
     */
    public String getPicSm() {
        return picSm==null?"":picSm;
    }

    public void setPicSm(String picSm) {
        this.picSm = picSm;
    }

    public String getPicLg() {
        return picLg==null?"":picLg;
    }

    public void setPicLg(String picLg) {
        this.picLg = picLg;
    }

    public boolean isTypeMsg() {
        return this.types != null && TYPES_MSG == this.types;
    }

    public boolean isTypeImage() {
        return this.types != null && TYPES_IMAGE == this.types;
    }

    public boolean isTypeSku() {
        return this.types != null && TYPES_SKU == this.types;
    }

    public ChatExtras getExtras() {
        return extras;
    }

    public void setExtras(ChatExtras extras) {
        this.extras = extras;
    }

    /**
     * Same JSON form as Chat.getExtrasGson, and returns null when no extras were received.
     */
    public String getExtrasGson() {
        return extras == null ? null : new Gson().toJson(extras);
    }

}
