package com.melmeria.nmp.news.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One news item of the news lists; "read" is kept on the device (the list marks it on open).
 */
public class News implements Serializable {
    private Integer id;
    private String title;
    private String description;
    private String pic;
    @SerializedName("create_time")
    private String createTime;
    @SerializedName("view_num")
    private Integer viewNum;
    private boolean read;
    private String url;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getViewNum() {
        return viewNum;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
