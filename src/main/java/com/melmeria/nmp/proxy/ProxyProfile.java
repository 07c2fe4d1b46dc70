/*
 * Holds one proxy as bound by ProxyListAdapter and returned by getProxy: identity, area,
 * categories, followed industries, counts and an optional bidding. Three methods derive display
 * text. getProxyTypeName turns the proxyType code into a label, getHomeProxyTypeName comma-joins
 * the category names, and getIndsStr joins the industry names with a separator the caller chooses.
 * ProxyCategory and ProxyBidding are inner classes, so an instance created in Java code belongs to
 * an enclosing ProxyProfile. Everything else is plain field access.
 */
package com.melmeria.nmp.proxy;

import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.u.bean.OptionItem;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.Date;
import java.util.List;

public class ProxyProfile extends StatusInfo{
	private String nick;
	private String name;
	private String eid;
	private String avatar;
	private Area area;
	@SerializedName("view_num")
	private int viewNum;
	/**
	 * Chooses between the two row layouts in ProxyListAdapter.
	 */
	private boolean net;
	private List<ProxyCategory> categories;
    private String time;
    /**
     * Boxed Long, so it can be null when the key is absent.
     */
    private Long online;
	@SerializedName("city_num")
	private Integer cityNum;
    @SerializedName("proxy_time")
    private Date proxyTime;
    /**
     * Only the codes 1, 2 and 3 have labels in getProxyTypeName.
     */
    @SerializedName("proxy_type")
    private Integer proxyType;
    private String intent;
    @SerializedName("province_num")
    private Integer provinceNum;
    private List<Area> areas;
    @SerializedName("hop_sl_num")
    private Integer hopSlNum;
    @SerializedName("hop_kf_num")
    private Integer hopKfNum;
    private List<OptionItem> inds; // 代理关注的行业
    /**
     * Filled separately from inds. No code here keeps it equal to inds.size().
     */
    @SerializedName("ind_num")
    private Integer indNum; // 代理关注的行业数量
    private ProxyBidding bidding;
    private String company;
    @SerializedName("company_auth")
	private boolean companyAuth;
	@SerializedName("mobile_open")
	private boolean mobileOpen;
	@SerializedName("latest_time")
	private String latestTime;

	public void setProxyType(Integer proxyType) {
		this.proxyType = proxyType;
	}

	/**
	 * A null code, or any code other than 1, 2 or 3 (for example 4), keeps the default placeholder
	 * label.
	 */
	public String getProxyTypeName() {
		String typeName = "未填写";
		if (proxyType == null) return typeName;
		switch (proxyType){
			case 1: typeName = "药品、器械"; break;
			case 2: typeName = "药品"; break;
			case 3: typeName = "器械"; break;
		}
		return typeName;
	}
	
    /**
     * Joins every category name with a comma and then trims the final comma. For example, names A
     * and B build "A,B," and return "A,B". A null or empty list returns "".
     */
    public String getHomeProxyTypeName()
    {
    	String categoryTypeName = "";
    	if (this.categories != null && this.categories.size()>0)
    	{
    		for (ProxyCategory category: this.categories)
    		{
    				categoryTypeName = categoryTypeName + category.getName() + ",";
    		}
    		categoryTypeName = categoryTypeName.substring(0, categoryTypeName.length()-1);//将多余的符号,去掉

    	}
    	return categoryTypeName;
    }

	public boolean isNet() {
		return this.net;
	}
	public void setNet(boolean net) {
        this.net = net;
    }
	public int getViewNum() {
        return this.viewNum;
    }
	public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }
	
	public List<ProxyCategory> getCategories() {
		return categories;
	}
	
	public void setCategories(List<ProxyCategory> categories) {
        this.categories = categories;
    }

	public String getTime() {
		return time;
	}
	
	public void setTime(String time) {
        this.time = time;
    }
	
	public String getNick() {
		return nick;
	}
	
	public void setNick(String nick) {
        this.nick = nick;
    }

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getEid() {
		return eid;
	}
	
	public void setEid(String eid) {
        this.eid = eid;
    }
	
	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * Inner, non-static class: Java code that creates one needs an enclosing ProxyProfile, as in
	 * profile.new ProxyCategory().
	 */
	public class ProxyCategory extends StatusInfo
	{
    	private int id;

    	private String name;
    	
    	public int getId() {
    		return id;
    	}

    	public String getName() {
    		return name;
    	}
    	
    	public void setId(int id) {
            this.id = id;
        }
    	
    	public void setName(String name) {
            this.name = name;
        }
	}

	public Long getOnline() {
		return online;
	}

	public void setOnline(Long online) {
		this.online = online;
	}

	/**
	 * Shared with ProxyDetail. ProxyListAdapter shows content only when it is non-null, and passes
	 * id on to TenderDetailActivity.
	 */
	public class ProxyBidding extends StatusInfo {

        @SerializedName("create_time")
		private String createTime;

        private String province;

        private String content;

        private int id;

		public String getCreateTime() {
			return createTime;
		}

		public String getProvince() {
			return province;
		}

		public String getContent() {
			return content;
		}

		public int getId() {
			return id;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setId(int id) {
			this.id = id;
		}
	}

	public Integer getProvinceNum() {
		return provinceNum;
	}

	public void setProvinceNum(Integer provinceNum) {
		this.provinceNum = provinceNum;
	}

	public Integer getCityNum() {
		return cityNum;
	}

	public void setCityNum(Integer cityNum) {
		this.cityNum = cityNum;
	}

	public Date getProxyTime() {
		return proxyTime;
	}

	public void setProxyTime(Date proxyTime) {
		this.proxyTime = proxyTime;
	}

	public Integer getProxyType() {
		return proxyType;
	}

	public String getIntent() {
		return intent;
	}

	public void setIntent(String intent) {
		this.intent = intent;
	}

	public Area getArea() {
		return area;
	}

	public void setArea(Area area) {
		this.area = area;
	}

	public List<Area> getAreas() {
		return areas;
	}

	public void setAreas(List<Area> areas) {
		this.areas = areas;
	}

	public List<OptionItem> getInds() {
		return inds;
	}

	public void setInds(List<OptionItem> inds) {
		this.inds = inds;
	}

	/**
	 * Appends every name except the last followed by the separator, then appends the last name
	 * alone. For example, X, Y and Z with " " give "X Y Z". A null or empty list gives "--".
	 */
	public String getIndsStr(String split) {
		if(inds == null || inds.size() == 0) return "--";
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < inds.size() - 1; i++){
			sb.append(inds.get(i).getName() + split);
		}
		if(inds.size() > 0) sb.append(inds.get(inds.size() - 1).getName());
		return sb.toString();
	}

	public Integer getHopSlNum() {
		return hopSlNum;
	}

	public void setHopSlNum(Integer hopSlNum) {
		this.hopSlNum = hopSlNum;
	}

	public Integer getHopKfNum() {
		return hopKfNum;
	}

	public void setHopKfNum(Integer hopKfNum) {
		this.hopKfNum = hopKfNum;
	}

	public ProxyBidding getBidding() {
		return bidding;
	}

	public void setBidding(ProxyBidding bidding) {
		this.bidding = bidding;
	}

	public Integer getIndNum() {
		return indNum;
	}

	public void setIndNum(Integer indNum) {
		this.indNum = indNum;
	}

	public String getCompany() {
		return company;
	}

	public boolean isCompanyAuth() {
		return companyAuth;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCompanyAuth(boolean companyAuth) {
		this.companyAuth = companyAuth;
	}

	public boolean isMobileOpen() {
		return mobileOpen;
	}

	public void setMobileOpen(boolean mobileOpen) {
		this.mobileOpen = mobileOpen;
	}

	public String getLatestTime() {
		return latestTime;
	}

	public void setLatestTime(String latestTime) {
		this.latestTime = latestTime;
	}
}
