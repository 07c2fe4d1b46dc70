/*
 * Represents one post parsed from JSON: author profile, text, either a single image in small and
 * large sizes or a list of MomentPic images, praise and reply data, the channels it belongs to, a
 * target object and an open area. Fields without SerializedName, such as isBlue, position and
 * fromMomentDetail, bind to JSON keys with the same name as the field.
 */
package com.melmeria.nmp.channel.bean;

import com.melmeria.nmp.area.Area2;
import com.melmeria.nmp.user.model.UserProfile;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class Moment extends StatusInfo {
    private Integer id; // id
    private UserProfile user; // 用户
    private String content; // 内容
    /**
     * pic_sm and pic_lg hold the single-image case, while comment_pics holds the multi-image list,
     * where each entry again carries a small and a large URL.
     */
    @SerializedName("pic_sm")
    private String picSm; // 单图小图
    @SerializedName("pic_lg")
    private String picLg; // 单图大图
    @SerializedName("comment_pics")
    private List<MomentPic> commentPics; // 多图
    private List<String> praise; // 点赞
    /**
     * Bound to comment_channels. Because Channel equality compares names, list lookups on this
     * field match channels by name.
     */
    @SerializedName("comment_channels")
    private List<Channel> channelList; // 圈子
    @SerializedName("comment_reply")
    private List<String> commentReply; // 回复

    /**
     * isTop and isBlue are primitive booleans, so a missing key reads as false. Their setters are
     * named setIsTop and setIsBlue, while the getters are isTop and isBlue.
     */
    @SerializedName("is_top")
    private boolean isTop; // 置顶
    private boolean isBlue; // 蓝色
    @SerializedName("target_obj")
    private CompanyTarget momentTarget; // 评论对象
    private Area2 openarea; // 开放区域
    @SerializedName("create_time")
    private String createTime; // 创建时间
    @SerializedName("last_time")
    private String lastTime; // 最后更新时间
    /**
     * These counts are boxed Integers that stay null when the key is absent, so callers must check
     * for null before unboxing them.
     */
    @SerializedName("praise_num")
    private Integer praiseNum; // 点赞数量
    @SerializedName("reply_num")
    private Integer replyNum; // 答复数量
    private Integer position; // 位置
    /**
     * Defaults to false. setFromMomentDetail marks an instance as coming from the detail list.
     */
    private boolean fromMomentDetail = false; //是否来自评论详情列表


    public String getPicSm() {
        return picSm;
    }

    public void setPicSm(String picSm) {
        this.picSm = picSm;
    }

    public String getPicLg() {
        return picLg;
    }

    public void setPicLg(String picLg) {
        this.picLg = picLg;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public UserProfile getUser() {
        return user;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }

    public boolean isFromMomentDetail() {
        return fromMomentDetail;
    }

    public void setFromMomentDetail(boolean fromMomentDetail) {
        this.fromMomentDetail = fromMomentDetail;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<MomentPic> getCommentPics() {
        return commentPics;
    }

    public void setCommentPics(List<MomentPic> commentPics) {
        this.commentPics = commentPics;
    }

    public List<String> getPraise() {
        return praise;
    }

    public void setPraise(List<String> praise) {
        this.praise = praise;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public boolean isBlue() {
        return isBlue;
    }

    public void setIsBlue(boolean isBlue) {
        this.isBlue = isBlue;
    }

    public Integer getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(Integer praiseNum) {
        this.praiseNum = praiseNum;
    }

    public Integer getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(Integer replyNum) {
        this.replyNum = replyNum;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public CompanyTarget getMomentTarget() {
        return momentTarget;
    }

    public void setMomentTarget(CompanyTarget momentTarget) {
        this.momentTarget = momentTarget;
    }

    public Area2 getOpenarea() {
        return openarea;
    }

    public void setOpenarea(Area2 openarea) {
        this.openarea = openarea;
    }

    public List<String> getCommentReply() {
        return commentReply;
    }

    public void setCommentReply(List<String> commentReply) {
        this.commentReply = commentReply;
    }
}
