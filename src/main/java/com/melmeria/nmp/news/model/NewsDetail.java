/*
 * Response model for one news item, adding a title, picture and brief text to the status fields
 * inherited from StatusInfo, each with a plain getter and setter.
 */
package com.melmeria.nmp.news.model;

import com.dalvolia.core.bean.StatusInfo;

public class NewsDetail extends StatusInfo {
    private String title;
    private String pic;
    private String brief;

    public String getBrief() {
        return brief;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
