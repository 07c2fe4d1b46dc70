/*
 * Lighter company record than Company, Gson-mapped onto StatusInfo. It keeps counts, flags, logo
 * and name, plus visit statistics in extra and a skus list. Integers stay null and booleans read
 * false when their keys are missing.
 */
package com.melmeria.nmp.company.model;

import com.melmeria.nmp.mix.model.VisitStats;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class CompanySummary extends StatusInfo {
	/**
	 * extra has no annotation, so it is matched by its field name and deserialized as a VisitStats
	 * object.
	 */
	private VisitStats extra;
	@SerializedName("hiring_count")
	private Integer hiringCount;
	private Integer id;
	@SerializedName("is_free")
	private boolean isFree;
	@SerializedName("is_verify")
	private boolean isVerify;
	/**
	 * Here the JSON key "logo" maps straight to logo, whereas in Company the same key goes to
	 * homeLogo and logo comes from "logo_url".
	 */
	private String logo;
	private String name;
	@SerializedName("news_count")
	private Integer newsCount;
	@SerializedName("sku_count")
	private Integer skuCount;
	/**
	 * The "skus" key is read as a list of CompanyChange elements, not Sku as in Company, so each
	 * item must match CompanyChange's shape.
	 */
	private List<CompanyChange> skus;
	public VisitStats getExtra() {
		return extra;
	}
	public Integer getHiringCount() {
		return hiringCount;
	}
	public Integer getId() {
		return id;
	}

    public String getLogo() {
        return logo;
    }
    public String getName() {
        return name;
    }
    public Integer getNewsCount() {
        return newsCount;
    }


    public Integer getSkuCount() {
        return skuCount;
    }

    public List<CompanyChange> getSkus() {
        return skus;
    }

    public boolean isFree() {
        return isFree;
    }

    public boolean isVerify() {
        return isVerify;
    }

    public void setExtra(VisitStats extra) {
        this.extra = extra;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setHiringCount(Integer hiringCount) {
        this.hiringCount = hiringCount;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewsCount(Integer newsCount) {
        this.newsCount = newsCount;
    }

    public void setSkuCount(Integer skuCount) {
        this.skuCount = skuCount;
    }

    public void setSkus(List<CompanyChange> skus) {
        this.skus = skus;
    }

    public void setVerify(boolean verify) {
        isVerify = verify;
    }
}
