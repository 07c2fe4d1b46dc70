/*
 * Describes one fee or membership entry as Gson reads it from the server: id, authentication start
 * and end times, charge and member type codes, a personal-auth flag, discount and price.
 * Snake-case JSON keys are mapped through SerializedName, and the other fields match by field
 * name.
 */
package com.melmeria.nmp.user.bean;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.Date;

public class MemberFee extends StatusInfo {
    private Integer id;
    /**
     * These keys are read into java.util.Date, so parsing depends on the date settings of the Gson
     * instance that decodes the response.
     */
    @SerializedName("auth_start_time")
    Date authStartTime;//认证开始时间
    @SerializedName("auth_end_time")
    Date authEndTime;//认证结束时间
    @SerializedName("charge_type")
    Integer chargeType;
    /**
     * The accessors are named isPersonalAuth and setPersonalAuth while the field keeps its is
     * prefix; Gson binds by field, so the key is_personal_auth still applies.
     */
    @SerializedName("is_personal_auth")
    boolean isPersonalAuth;
    @SerializedName("member_type")
    Integer memberType;
    /**
     * Primitive floats default to 0 when a key is absent, so a missing discount or price reads as
     * zero rather than null.
     */
    private float discount;//折扣
    private float price;

    public Date getAuthEndTime() {
        return authEndTime;
    }

    public Date getAuthStartTime() {
        return authStartTime;
    }

    public Integer getChargeType() {
        return chargeType;
    }

    public float getDiscount() {
        return discount;
    }

    public Integer getId() {
        return id;
    }

    public Integer getMemberType() {
        return memberType;
    }

    public float getPrice() {
        return price;
    }

    public boolean isPersonalAuth() {
        return isPersonalAuth;
    }

    public void setAuthEndTime(Date authEndTime) {
        this.authEndTime = authEndTime;
    }

    public void setAuthStartTime(Date authStartTime) {
        this.authStartTime = authStartTime;
    }

    public void setChargeType(Integer chargeType) {
        this.chargeType = chargeType;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMemberType(Integer memberType) {
        this.memberType = memberType;
    }

    public void setPersonalAuth(boolean personalAuth) {
        isPersonalAuth = personalAuth;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
