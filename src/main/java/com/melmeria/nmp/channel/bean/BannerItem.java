/*
 * Holds one banner entry parsed from JSON. The SerializedName annotations bind the snake_case keys
 * content_type, content_type_id, pic_lg and url to camel-case fields, and the getters and setters
 * read and overwrite them without checks.
 */
package com.melmeria.nmp.channel.bean;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class BannerItem extends StatusInfo {
    @SerializedName("content_type")
    private String contentType;
    @SerializedName("content_type_id")
    private int contentTypeId;
    @SerializedName("pic_lg")
    private String picLg;
    @SerializedName("url")
    private String url;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getContentTypeId() {
        return contentTypeId;
    }

    public void setContentTypeId(int contentTypeId) {
        this.contentTypeId = contentTypeId;
    }

    public String getPicLg() {
        return picLg;
    }

    public void setPicLg(String picLg) {
        this.picLg = picLg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
