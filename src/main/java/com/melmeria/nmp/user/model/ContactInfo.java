package com.melmeria.nmp.user.model;

import com.dalvolia.core.bean.StatusInfo;

/**
 * Reply of GET user/api/m/service/staff: the customer-service contact of a department.
 */
public class ContactInfo extends StatusInfo {
    private String avatar;
    private String wechat;
    private String mobile;

    public String getAvatar() {
        return avatar;
    }

    public String getWechat() {
        return wechat;
    }

    public String getMobile() {
        return mobile;
    }
}
