package com.melmeria.nmp.chat.chatroom.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * The latest notice of a team (groupchat/api/team/notice/latest): its target is an activity, news,
 * product, enterprise or live room (type), given by objectId.
 */
public class CustomTeamNotification {

    private Integer id;
    private String icon;
    private String title;
    @SerializedName("sub_title")
    private String subTitle;
    @SerializedName("create_time")
    private Date createTime;
    @SerializedName("object_id")
    private Integer objectId;
    private String type;

    public Integer getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Integer getObjectId() {
        return objectId;
    }

    public String getType() {
        return type;
    }
}
