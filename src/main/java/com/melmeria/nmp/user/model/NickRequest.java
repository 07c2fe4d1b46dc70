/*
 * Each profile field is an object type, so an unset one stays null; setting only nick, for
 * example, yields a body with just the nick key.
 */
package com.melmeria.nmp.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT user/api/mine: only the fields that were set are sent (Gson leaves nulls out), so
 * each profile editor changes just its own field.
 */
public class NickRequest {
    private String name;
    private String nick;
    private String company;
    private String introduction;
    private String mobile;
    /**
     * Boxed Boolean so it can stay null and be left out; the setter takes a primitive, so once it
     * is called the key is always sent, true or false.
     */
    @SerializedName("mobile_open")
    private Boolean mobileOpen;
    private Integer area;
    @SerializedName("user_type")
    private Integer userType;
    /**
     * Sent as proxy_type, like mobile_open and user_type, whose JSON names differ from their Java
     * names.
     */
    @SerializedName("proxy_type")
    private Integer proxyType;

    public String getIntroduction() {
        return introduction;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileOpen(boolean mobileOpen) {
        this.mobileOpen = mobileOpen;
    }

    public void setArea(Integer area) {
        this.area = area;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public void setProxyType(Integer proxyType) {
        this.proxyType = proxyType;
    }
}
