/*
 * Holds a shop summary made of an avatar, an eid, an enterprise marker and a nick. Each value is
 * exposed through a plain getter and setter.
 */
package com.melmeria.nmp.sku.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class SkuShop extends StatusInfo {
    private String avatar;
    private String eid;
    @SerializedName("isEnterprise")
    private Integer isEnterprise;
    private String nick;

    public String getAvatar() {
        return avatar;
    }

    public String getEid() {
        return eid;
    }

    public Integer getIsEnterprise() {
        return isEnterprise;
    }

    public String getNick() {
        return nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setIsEnterprise(Integer isEnterprise) {
        this.isEnterprise = isEnterprise;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
