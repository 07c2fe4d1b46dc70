/*
 * Holds one chat message in memory, with fields that mirror the chat table: nicks, direction,
 * text, read flag, time, type, picture paths, send status and extras. The TYPES_ and SEND_
 * constants give the numbers used for types and sendStatus, and the isType methods test them.
 * Extras move to and from JSON through getExtrasGson and setExtrasFromGson.
 */
package com.melmeria.nmp.chat.custom.model;

import com.google.gson.Gson;
import com.dalvolia.core.bean.StatusInfo;

import java.util.Date;

public class Chat extends StatusInfo {
    private Integer id;
    private String meNick;
    private String targetNick;
    private boolean meSend;
    private String msg;
    private boolean read;
    private Date createTime;
    private Integer types;
    private String picSm;
    private String picLg;
    private String picLocal;
    /**
     * Meant to hold SEND_ING, SEND_OK or SEND_FAIL; it stays null until set.
     */
    private Integer sendStatus;
    private ChatExtras extras;

    public static final int TYPES_MSG = 1;
    public static final int TYPES_IMAGE = 2;
    public static final int TYPES_SKU = 3;

    public static final int SEND_ING = 0;
    public static final int SEND_OK = 1;
    public static final int SEND_FAIL = 2;

    public Date getCreateTime() {
        return createTime;
    }

    public Integer getId() {
        return id;
    }

    public String getMeNick() {
        return meNick;
    }

    public String getMsg() {
        return msg;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public boolean isMeSend() {
        return meSend;
    }

    public boolean isRead() {
        return read;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMeNick(String meNick) {
        this.meNick = meNick;
    }

    public void setMeSend(boolean meSend) {
        this.meSend = meSend;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public Integer getTypes() {
        return types;
    }

    public void setTypes(Integer types) {
        this.types = types;
    }

    public String getPicSm() {
        return picSm;
    }

    public void setPicSm(String picSm) {
        this.picSm = picSm;
    }

    public String getPicLg() {
        return picLg;
    }

    public void setPicLg(String picLg) {
        this.picLg = picLg;
    }

    public Integer getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(Integer sendStatus) {
        this.sendStatus = sendStatus;
    }

    /**
     * Null-safe: when types is unset, all three checks return false instead of failing on
     * unboxing.
     */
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
     * Uses a new Gson instance on each call, and returns Java null rather than the JSON text null
     * when no extras are set.
     */
    public String getExtrasGson() {
        return extras == null ? null : new Gson().toJson(extras);
    }

    /**
     * Null, empty or whitespace-only input leaves the current extras unchanged instead of clearing
     * them. Malformed JSON makes Gson throw.
     */
    public void setExtrasFromGson(String extras) {
        if (extras != null && !"".equals(extras.trim())) {
            this.extras = new Gson().fromJson(extras, ChatExtras.class);
        }
    }

    public String getPicLocal() {
        return picLocal;
    }

    public void setPicLocal(String picLocal) {
        this.picLocal = picLocal;
    }
}
