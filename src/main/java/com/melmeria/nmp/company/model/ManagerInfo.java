/*
 * Gson-mapped manager entry extending StatusInfo, carrying an Area plus the proxy_* contact keys
 * renamed to camelCase fields.
 */
package com.melmeria.nmp.company.model;

import com.melmeria.nmp.area.Area;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class ManagerInfo extends StatusInfo {
	private Area area; 
	/**
	 * id and mobileOpen are primitives, so a missing key yields 0 and false, and absence cannot be
	 * told apart from a real value.
	 */
	private int id;
	@SerializedName("mobile_open")
	private boolean mobileOpen;
	@SerializedName("proxy_eid")
	private String proxyEid;
	@SerializedName("proxy_name")
	private String proxyName;
	@SerializedName("proxy_nick")
	private String proxyNick;
	@SerializedName("proxy_phone")
	private String proxyPhone;
	/**
	 * proxyUid has no annotation, so under Gson's default naming it is read from a key literally
	 * named "proxyUid". As a boxed Boolean it may be null, and unboxing it in a condition then
	 * throws NullPointerException.
	 */
	private Boolean proxyUid; 
	

	public Area getArea() {
		return area;
	}

	public int getId() {
		return id;
	}

	public String getProxyEid() {
		return proxyEid;
	}

	public String getProxyName() {
		return proxyName;
	}

	public String getProxyNick() {
		return proxyNick;
	}

	public String getProxyPhone() {
		return proxyPhone;
	}

	public Boolean getProxyUid() {
		return proxyUid;
	}

	public boolean isMobileOpen() {
		return mobileOpen;
	}

	public void setArea(Area area) {
		this.area = area;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMobileOpen(boolean mobileOpen) {
		this.mobileOpen = mobileOpen;
	}

	public void setProxyEid(String proxyEid) {
		this.proxyEid = proxyEid;
	}

	public void setProxyName(String proxyName) {
		this.proxyName = proxyName;
	}

	public void setProxyNick(String proxyNick) {
		this.proxyNick = proxyNick;
	}

	public void setProxyPhone(String proxyPhone) {
		this.proxyPhone = proxyPhone;
	}

	public void setProxyUid(Boolean proxyUid) {
		this.proxyUid = proxyUid;
	}
}
