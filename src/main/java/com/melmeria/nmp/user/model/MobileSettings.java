/*
 * Gson-mapped bean for mobile-number settings, extending StatusInfo; four fields take snake_case
 * JSON keys through @SerializedName while mobile maps by its own name.
 */
package com.melmeria.nmp.user.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class MobileSettings extends StatusInfo {

    private String mobile;
    @SerializedName("mobile_limit")
    private int mobileLimit;
    @SerializedName("mobile_open")
    private boolean mobileOpen;
    @SerializedName("wechat_expire")
    private boolean wechatExpire;
    @SerializedName("is_mobile_limit")
    private boolean isMobileLimit;

    public String getMobile() {
        return mobile;
    }

    public int getMobileLimit() {
        return mobileLimit;
    }

    public boolean isMobileLimit() {
        return isMobileLimit;
    }

    public boolean isMobileOpen() {
        return mobileOpen;
    }

    public boolean isWechatExpire() {
        return wechatExpire;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileLimit(int mobileLimit) {
        this.mobileLimit = mobileLimit;
    }

    public void setMobileOpen(boolean mobileOpen) {
        this.mobileOpen = mobileOpen;
    }

    public void setWechatExpire(boolean wechatExpire) {
        this.wechatExpire = wechatExpire;
    }

    /**
     * Boolean overload of setMobileLimit: it writes isMobileLimit, the flag read by
     * isMobileLimit(), not the int mobileLimit behind getMobileLimit(); the argument's static type
     * decides which field changes, so setMobileLimit(true) and setMobileLimit(1) touch different
     * fields.
     */
    public void setMobileLimit(boolean mobileLimit) {
        isMobileLimit = mobileLimit;
    }

}
