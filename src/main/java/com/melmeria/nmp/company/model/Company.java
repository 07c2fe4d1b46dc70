/*
 * Gson-mapped company record extending StatusInfo. @SerializedName maps snake_case JSON keys onto
 * camelCase fields, and the unannotated fields (name, owner, position, user, id) match keys by
 * their own names under Gson's default naming. Nested JSON objects arrive as CompanyTarget, an Sku
 * array, CompanyOwner and ProxyMessage2. The flags are primitive booleans and read false when
 * their key is missing, while the counts are boxed Integers that stay null. The class holds no
 * logic: deserialization or the setters fill it, and the getters read it.
 */
package com.melmeria.nmp.company.model;

import com.melmeria.nmp.sku.model.Sku;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class Company extends StatusInfo {
	@SerializedName("caver_pic")
	private String caverPic;
	@SerializedName("target_obj")
	private CompanyTarget companyTarget;
    /**
     * The "skus" array is null rather than empty when the key is absent, and the getter hands back
     * this same array, so writes through it change this object.
     */
    @SerializedName("skus")
	private Sku[] coverSkus;
	/**
	 * Primitive flags: if the JSON omits is_free, is_sub or is_verify, they keep Java's default
	 * false, which cannot be told apart from an explicit false.
	 */
	@SerializedName("is_free")
	private boolean isFree;
	@SerializedName("is_sub")
	private boolean isSub;
	@SerializedName("is_verify")
	private boolean isVerify;
	/**
	 * Boxed counts like this one stay null when the key is missing, and auto-unboxing such a value
	 * into an int throws NullPointerException.
	 */
	@SerializedName("hiring_count")
	private Integer hiringCount;
	/**
	 * Note the crossover: the JSON key "logo" lands in homeLogo, while "logo_url" lands in the
	 * field named logo, so getLogo returns the logo_url value.
	 */
	@SerializedName("logo")
	private String homeLogo; 
	@SerializedName("logo_url")
	private String logo;
	@SerializedName("member_type")
	private Integer memberType;
	private String name;
	@SerializedName("news_count")
	private Integer newsCount;
	private CompanyOwner owner;
	private Integer position;
	@SerializedName("proxy_msg")
	private ProxyMessage2 proxyMsg;
	@SerializedName("sku_count")
	private Integer skuCount;
    @SerializedName("skus_proxy_num")
    private Integer skuProxyNum;
    @SerializedName("skus_view_num")
    private Integer skuViewNum;
	@SerializedName("sub_count")
	private Integer subCount;
	@SerializedName("summary_url")
	private String summaryUrl;
	private String user;
	private Integer id;

    public String getCaverPic() {
        return caverPic;
    }

    public CompanyTarget getCompanyTarget() {
        return companyTarget;
    }

    public Sku[] getCoverSkus() {
        return coverSkus;
    }

    public Integer getHiringCount() {
        return hiringCount;
    }

    public String getHomeLogo() {
        return homeLogo;
    }

    public Integer getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public Integer getMemberType() {
        return memberType;
    }

    public String getName() {
        return name;
    }

    public Integer getNewsCount() {
        return newsCount;
    }

    public CompanyOwner getOwner() {
        return owner;
    }

    public Integer getPosition() {
        return position;
    }

    public ProxyMessage2 getProxyMsg() {
        return proxyMsg;
    }

    public Integer getSkuCount() {
        return skuCount;
    }

    public Integer getSkuProxyNum() {
        return skuProxyNum;
    }

    public Integer getSkuViewNum() {
        return skuViewNum;
    }

    public Integer getSubCount() {
        return subCount;
    }

    public String getSummaryUrl() {
        return summaryUrl;
    }

    public String getUser() {
        return user;
    }

    public boolean isFree() {
        return isFree;
    }

    public boolean isSub() {
        return isSub;
    }

    public boolean isVerify() {
        return isVerify;
    }

    public void setCaverPic(String caverPic) {
        this.caverPic = caverPic;
    }

    public void setCompanyTarget(CompanyTarget companyTarget) {
        this.companyTarget = companyTarget;
    }

    public void setCoverSkus(Sku[] coverSkus) {
        this.coverSkus = coverSkus;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setHiringCount(Integer hiringCount) {
        this.hiringCount = hiringCount;
    }

    public void setHomeLogo(String homeLogo) {
        this.homeLogo = homeLogo;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Named setIsSub while its getter is isSub(), so it does not follow the setFree/setVerify
     * pattern used for the other two flags.
     */
    public void setIsSub(boolean isSub) {
        this.isSub = isSub;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMemberType(Integer memberType) {
        this.memberType = memberType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewsCount(Integer newsCount) {
        this.newsCount = newsCount;
    }

    public void setOwner(CompanyOwner owner) {
        this.owner = owner;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setProxyMsg(ProxyMessage2 proxyMsg) {
        this.proxyMsg = proxyMsg;
    }

    public void setSkuCount(Integer skuCount) {
        this.skuCount = skuCount;
    }

    public void setSkuProxyNum(Integer skuProxyNum) {
        this.skuProxyNum = skuProxyNum;
    }

    public void setSkuViewNum(Integer skuViewNum) {
        this.skuViewNum = skuViewNum;
    }

    public void setSubCount(Integer subCount) {
        this.subCount = subCount;
    }

    public void setSummaryUrl(String summaryUrl) {
        this.summaryUrl = summaryUrl;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setVerify(boolean verify) {
        isVerify = verify;
    }


    /**
     * Non-static inner class, so constructing one from Java needs an enclosing Company instance
     * (company.new CompanyOwner()); avatar, eid and nick map by their own names.
     */
    public class CompanyOwner extends StatusInfo{
		private String avatar;
        private String eid;
        private String nick;

        public String getAvatar() {
            return avatar;
        }

        public String getEid() {
            return eid;
        }

        public String getNick() {
            return nick;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }
    }
}
