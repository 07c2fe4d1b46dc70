/*
 * Holds a short SKU summary: id, name, factory name as text, specs, two picture strings, an auth
 * flag and a nested UserSummary. Only auth_ok and pic_80 are mapped by annotation, and the other
 * keys match field names.
 */
package com.melmeria.nmp.data.model;

import com.melmeria.nmp.user.model.UserSummary;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class SkuShort extends StatusInfo {
    private String adva;
    /**
     * False when the key is missing.
     */
    @SerializedName("auth_ok")
    private boolean authOK;
    /**
     * A plain String here, unlike Product, which nests a Factory object.
     */
    private String factory;
    /**
     * A primitive int, so it is 0 when the key is missing.
     */
    private int id;
    private String name;
    private String pic;
    /**
     * Bound from "pic_80" and kept apart from pic; both are stored as the strings sent.
     */
    @SerializedName("pic_80")
    private String pic80;
    private String specs;
    /**
     * A nested UserSummary object, null when absent.
     */
    private UserSummary user;

    public String getAdva() {
        return adva;
    }

    public String getFactory() {
        return factory;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getPic80() {
        return pic80;
    }

    public String getSpecs() {
        return specs;
    }

    public UserSummary getUser() {
        return user;
    }

    public boolean isAuthOK() {
        return authOK;
    }

    public void setAdva(String adva) {
        this.adva = adva;
    }

    public void setAuthOK(boolean authOK) {
        this.authOK = authOK;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPic80(String pic80) {
        this.pic80 = pic80;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public void setUser(UserSummary user) {
        this.user = user;
    }
}
