package com.melmeria.nmp.startup.model;

import com.dalvolia.core.bean.StatusInfo;

/**
 * The start-up advertisement: picture URL and the page a tap opens (may be null).
 */
public class StartupAdResult extends StatusInfo {
    private String picture;
    private String jump_url;

    public String getPicture() {
        return picture;
    }

    public String getJump_url() {
        return jump_url;
    }
}
