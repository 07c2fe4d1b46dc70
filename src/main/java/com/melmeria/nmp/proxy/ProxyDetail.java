/*
 * Holds the decoded response of getProxyDetail. Unannotated fields take their JSON keys from the
 * field names, and three fields map snake_case keys through @SerializedName. The proxy's covered
 * areas arrive grouped by level in ProxyRegions, and the bidding block reuses ProxyProfile's
 * ProxyBidding type. Apart from the inherited StatusInfo fields, it holds no logic beyond plain
 * accessors.
 */
package com.melmeria.nmp.proxy;

import com.melmeria.nmp.user.model.UserSummary;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.channel.bean.Channel;
import com.melmeria.nmp.data.model.Category;
import com.melmeria.nmp.u.bean.OptionItem;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class ProxyDetail extends StatusInfo {
	private String nick;
	private String avatar;
	private String eid;
	/**
	 * A primitive int, so a missing key reads as 0, whereas ProxyProfile keeps its online value as
	 * a nullable Long.
	 */
	private int online;
	private String mobile;
	private Area area;
	private String introduction;

	/**
	 * The getter is isMobileOpen and the setter is setMobileOpen, even though the field itself
	 * carries the "is" prefix.
	 */
	@SerializedName("mobile_open")
	private boolean isMobileOpen;

	/**
	 * Boxed object, so it is null whenever the response has no rcmd_agent key.
	 */
	@SerializedName("rcmd_agent")
	private UserSummary rcmdAgent;

	/**
	 * Province, city and hospital entries grouped in one object, not a flat list of Area.
	 */
	@SerializedName("proxy_areas")
	private ProxyRegions proxyAreas;

	private List<Channel> channels;

	private List<Category> categories;

	private List<OptionItem> inds;

	/**
	 * ProxyBidding is an inner, non-static class of ProxyProfile, so Java code that builds one
	 * directly needs an enclosing ProxyProfile instance.
	 */
	private ProxyProfile.ProxyBidding bidding;

	public Area getArea() {
		return area;
	}
	public String getAvatar() {
		return avatar;
	}
	public ProxyProfile.ProxyBidding getBidding() {
		return bidding;
	}

	public List<Category> getCategories() {
		return categories;
	}

	public List<Channel> getChannels() {
		return channels;
	}

	public String getEid() {
		return eid;
	}

	public List<OptionItem> getInds() {
		return inds;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNick() {
		return nick;
	}

	public int getOnline() {
		return online;
	}

	public ProxyRegions getProxyAreas() {
		return proxyAreas;
	}

	public UserSummary getRcmdAgent() {
		return rcmdAgent;
	}

	public boolean isMobileOpen() {
		return isMobileOpen;
	}

	public void setArea(Area area) {
		this.area = area;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBidding(ProxyProfile.ProxyBidding bidding) {
		this.bidding = bidding;
	}

	public void setCategories(List<Category> categories) {
		this.categories = categories;
	}

	public void setChannels(List<Channel> channels) {
		this.channels = channels;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public void setInds(List<OptionItem> inds) {
		this.inds = inds;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMobileOpen(boolean isMobileOpen) {
		this.isMobileOpen = isMobileOpen;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public void setProxyAreas(ProxyRegions proxyAreas) {
		this.proxyAreas = proxyAreas;
	}


	public void setRcmdAgent(UserSummary rcmdAgent) {
		this.rcmdAgent = rcmdAgent;
	}

}
