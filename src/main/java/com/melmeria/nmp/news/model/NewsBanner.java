package com.melmeria.nmp.news.model;

import com.google.gson.annotations.SerializedName;

/**
 * A news item shown in the home banner.
 */
public class NewsBanner {
    private int id;
    private String title;
    private String description;
    private String pic;
    @SerializedName("pic_sm")
    private String picSm;
    @SerializedName("create_time")
    private String createTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPic() {
        return pic;
    }

    public String getPicSm() {
        return picSm;
    }

    public String getCreateTime() {
        return createTime;
    }
}
