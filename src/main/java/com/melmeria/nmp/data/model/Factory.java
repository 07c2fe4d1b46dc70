/*
 * Names one factory and whether it is authenticated; Product nests one of these as its factory.
 */
package com.melmeria.nmp.data.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class Factory extends StatusInfo {

    private String name;
    /**
     * Bound from the JSON key "auth_status"; an absent key gives false, which cannot be told apart
     * from an explicit false.
     */
    @SerializedName("auth_status")
    private boolean authStatus;


    public String getName() {
        return name;
    }

    public boolean isAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(boolean authStatus) {
        this.authStatus = authStatus;
    }

    public void setName(String name) {
        this.name = name;
    }
}
