package com.melmeria.nmp.realNameAuth;

import com.dalvolia.core.bean.StatusInfo;

/**
 * Reply of POST user/api/auth/: status 200 accepted, 202 name not Chinese, 203 ID number malformed,
 * 205 ID already verified by the account in mobile.
 */
public class RealNameAuthResult extends StatusInfo {
    private String mobile;

    public String getMobile() {
        return mobile;
    }
}
