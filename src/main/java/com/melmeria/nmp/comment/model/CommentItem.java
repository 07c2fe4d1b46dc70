/*
 * Gson-mapped entry of a comment or reply list. It holds the comment text, picture links, the
 * object it belongs to, the creation time and the author summary. It extends StatusInfo, so the
 * same object also carries whatever status fields that base type defines.
 */
package com.melmeria.nmp.comment.model;

import com.melmeria.nmp.user.model.UserSummary;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

/**
 * 评论/回复列表实体
 */
public class CommentItem extends StatusInfo {
	private Integer id;
	private String content;
	private Integer oa;
	@SerializedName("channelIds")
	private String channelIds;
	/**
	 * The small and large pictures come from the snake_case keys pic_sm and pic_lg. Without these
	 * annotations Gson would look for keys named after the fields and leave both values null.
	 */
	@SerializedName("pic_sm")
	private String picSm;
	@SerializedName("pic_lg")
	private String picLg;
	/**
	 * Kept as text because the object_id key is read into a String. The int overload of
	 * setObjectId below stores the same form.
	 */
	@SerializedName("object_id")
	private String objectId;
	@SerializedName("create_time")
	private String createTime;
	private UserSummary user;

	public String getChannelIds() {
		return channelIds;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public Integer getId() {
		return id;
	}

	public Integer getOa() {
		return oa;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getPicLg() {
		return picLg;
	}

	public String getPicSm() {
		return picSm;
	}
	
	public UserSummary getUser(){
		return user;
	}
	
	public void setChannelIds(String channelIds) {
		this.channelIds = channelIds;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setOa(Integer oa) {
		this.oa = oa;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void setPicLg(String picLg) {
		this.picLg = picLg;
	}

	public void setPicSm(String picSm) {
		this.picSm = picSm;
	}

	public void setUser(UserSummary user) {
		this.user = user;
	}

	/**
	 * Overload that stores a numeric id in its text form, so 42 becomes "42". Callers can pass
	 * either kind, and getObjectId always returns the String.
	 */
	public void setObjectId(int objectId) {
		this.objectId = String.valueOf(objectId);
	}
}
