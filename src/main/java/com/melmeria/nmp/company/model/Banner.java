/*
 * Gson-mapped StatusInfo bean: JSON key "banner" fills imageUrl, "target_id" fills targetId, and
 * type, matched by its own name, stays null when the key is absent; the accessors only read and
 * write these fields.
 */
package com.melmeria.nmp.company.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class Banner extends StatusInfo {
	@SerializedName("banner")
	private String imageUrl;
	@SerializedName("target_id")
	private String targetId;
	private Integer type;
	

	public String getImageUrl() {
		return imageUrl;
	}
	
	public String getTargetId() {
		return targetId;
	}

	public Integer getType() {
		return type;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
