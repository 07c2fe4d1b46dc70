/*
 * Gson model of a meeting entry with a title, logo, uuid, latest time, product count, heat, id,
 * subscription flag, code and a list of MeetingSku entries. Most JSON keys match the field names;
 * the two annotated fields read latest_time and sku_count. MeetingPage and MeetingMineSku each
 * hold lists of it.
 */
package com.melmeria.nmp.meeting.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class Meeting extends StatusInfo {
    private String title;
    private String logo;
    private String uuid;
    @SerializedName("latest_time")
    private String lasetTime;
    @SerializedName("sku_count")
    private int skuCount;
    /**
     * heat, id and code are boxed, so they stay null when the JSON leaves them out, while skuCount
     * falls back to 0 and subscribed to false.
     */
    private Integer heat;
    private Integer id;
    private boolean subscribed;
    private Integer code;
    private List<MeetingSku> skus;

    public Integer getCode() {
        return code;
    }

    public Integer getHeat() {
        return heat;
    }

    public Integer getId() {
        return id;
    }

    public String getLasetTime() {
        return lasetTime;
    }

    public String getLogo() {
        return logo;
    }

    public int getSkuCount() {
        return skuCount;
    }

    public List<MeetingSku> getSkus() {
        return skus;
    }

    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setHeat(Integer heat) {
        this.heat = heat;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLasetTime(String lasetTime) {
        this.lasetTime = lasetTime;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setSkuCount(int skuCount) {
        this.skuCount = skuCount;
    }

    public void setSkus(List<MeetingSku> skus) {
        this.skus = skus;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
