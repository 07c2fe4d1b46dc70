/*
 * Holds a channel record parsed from JSON, plus two client-side flags, isNew and isSelect, that
 * start false and are flipped locally, for example by the channel selection dialog. Equality
 * depends on the name alone and hashCode is a constant, so list removal and hash lookups match
 * channels by name.
 */
package com.melmeria.nmp.channel.bean;

import com.melmeria.nmp.user.model.UserSummary;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class Channel extends StatusInfo {
    private Integer id; // id
    private String name; // 名称
    private String summary; // 摘要
    private String notice; // 公告
    @SerializedName("cover_pic")
    private String coverPic; // 封面图
    @SerializedName("background_pic")
    private String backgroudPic; // 背景图
    @SerializedName("is_hot")
    private Boolean isHot; // 是否热门
    @SerializedName("comment_num")
    private Integer commentNum; // 发言数量
    @SerializedName("reply_num")
    private Integer replyNum; // 评论数量
    private Boolean survival; // 是否存活
    @SerializedName("manager")
    private List<UserSummary> managers; //  管理员
    @SerializedName("is_sub")
    private Boolean isSub; //  是否订阅
    @SerializedName("create_time")
    private String createTime; // 创建时间
    @SerializedName("update_time")
    private String updateTime; // 更新时间

    /**
     * Unlike the JSON-backed Boolean fields, these boxed flags start as false instead of null on
     * an object created with new.
     */
    private Boolean isNew = false;
    private Boolean isSelect = false;

    public Boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    public Boolean getIsHot() {
        return isHot;
    }

    public void setIsHot(Boolean isHot) {
        this.isHot = isHot;
    }

    /**
     * Two channels are equal when their names match, whatever their id or flags; for example, ids
     * 3 and 9 both named "A" compare equal. ChannelDialog relies on this when it removes a
     * deselected channel from the adapter's selected list.
     */
    @Override
    public boolean equals(Object object) {
        // A null argument fails the instanceof test and yields false.
        if (!(object instanceof Channel)) {
            return false;
        }
        Channel channel = (Channel) object;
        return channel.getName().equals(this.name);
    }

    /**
     * Returns the same value for every channel, which keeps it consistent with name-based equals,
     * but every channel lands in a single hash bucket.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    public List<UserSummary> getManagers() {
        return managers;
    }

    public void setManagers(List<UserSummary> managers) {
        this.managers = managers;
    }

    /**
     * The getter is named isSelect and returns a Boolean, while the setter is setIsSelect;
     * selection code toggles the flag through this pair.
     */
    public Boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(Boolean isSelect) {
        this.isSelect = isSelect;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getBackgroudPic() {
        return backgroudPic;
    }

    public void setBackgroudPic(String backgroudPic) {
        this.backgroudPic = backgroudPic;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(Integer commentNum) {
        this.commentNum = commentNum;
    }

    public Integer getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(Integer replyNum) {
        this.replyNum = replyNum;
    }

    public Boolean getSurvival() {
        return survival;
    }

    public void setSurvival(Boolean survival) {
        this.survival = survival;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Boolean getIsSub() {
        return isSub;
    }

    public void setIsSub(Boolean isSub) {
        this.isSub = isSub;
    }


}
