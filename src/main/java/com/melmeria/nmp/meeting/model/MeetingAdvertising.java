/*
 * Banner entry for the XBanner widget, read from JSON with an id, an image, a jump link, a title
 * and a status flag.
 */
package com.melmeria.nmp.meeting.model;

import com.google.gson.annotations.SerializedName;
import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

public class MeetingAdvertising extends SimpleBannerInfo {

    private int id;
    private String img;
    private String jump_url;
    /**
     * The JSON key status is stored in statusX.
     */
    @SerializedName("status")
    private boolean statusX;
    private String title;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getTitle() {
        return title;
    }

    public boolean isStatusX() {
        return statusX;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setStatusX(boolean statusX) {
        this.statusX = statusX;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * XBanner asks each entry for its image source through this override, so the banner shows img.
     */
    @Override
    public String getXBannerUrl() {
        return img;
    }
}
