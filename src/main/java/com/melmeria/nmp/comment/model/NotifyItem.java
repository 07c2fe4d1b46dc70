/*
 * Gson-mapped new-notification entry that builds on StatusInfo. Its types code tells a comment
 * from a praise, and it carries the content, the creation time and the user who acted. It also has
 * a read flag that can be set on the object.
 */
package com.melmeria.nmp.comment.model;

import com.melmeria.nmp.user.model.UserSummary;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.Date;

/**
 * 评论/点赞列表-获取新的通知
 */
public class NotifyItem extends StatusInfo {
	public static final int IS_NOTIFY = 1;
	
	private Integer id;
	/**
	 * The two helpers below read this code. A null value, or any code other than 1 or 2, makes
	 * both helpers return false.
	 */
	private Integer types;	//1 评论，2 点赞
	private Integer main;
	private Integer notify;
	private String content;
	@SerializedName("create_time")
	private Date createTime;
	private UserSummary user;
	private boolean isRead;	// 已读标记
	
	/**
	 * The null check comes first because calling intValue on a missing types value would throw.
	 */
	public boolean isTypesComment(){
		return types != null && types.intValue()== 1;
	}
	
	public boolean isTypesPraise(){
		return types != null && types.intValue()== 2;
	}
	
	public String getContent() {
		return content;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public Integer getId() {
		return id;
	}
	public boolean isRead() {
		return isRead;
	}
	public Integer getMain() {
		return main;
	}
	public Integer getNotify() {
		return notify;
	}
	public Integer getTypes() {
		return types;
	}
	public UserSummary getUser() {
		return user;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setIsRead(boolean isRead) {
		this.isRead = isRead;
	}
	public void setMain(Integer main) {
		this.main = main;
	}
	public void setNotify(Integer notify) {
		this.notify = notify;
	}
	public void setTypes(Integer types) {
		this.types = types;
	}
	public void setUser(UserSummary user) {
		this.user = user;
	}
}
