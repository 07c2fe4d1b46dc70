package com.melmeria.nmp.mix.model;

import com.dalvolia.core.bean.StatusInfo;

/**
 * Share configuration from shareconfig/api/config: the link, title and picture to share;
 * status 200 means sharing is offered.
 */
public class ShareInfo extends StatusInfo {
    private String link;
    private String title;
    private String picture;

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getPicture() {
        return picture;
    }
}
