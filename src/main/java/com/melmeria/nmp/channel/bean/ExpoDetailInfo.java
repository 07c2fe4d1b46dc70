/*
 * Holds detail data read from JSON: free text (adva, company, factory, specs, description),
 * numeric codes for otc, degree, category and job type, event start, end and enrolment times, a
 * participant limit, an address and SKU data. Most members are plain accessors. getJobTypeName and
 * getDegreeName turn the jobType and degree codes into fixed Chinese display labels through switch
 * statements.
 */
package com.melmeria.nmp.channel.bean;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class ExpoDetailInfo extends StatusInfo {

    private String adva;
    private String company;
    private String factory;

    private String specs;
    private String description;

    private Integer otc;
    private Integer degree;
    private Integer category;

    @SerializedName("job_type")
    private Integer jobType;

    /**
     * start_time, end_time and address start as empty strings, so an instance created with new
     * reads "" rather than null until a value is set; enroll_end_time has no such default.
     */
    @SerializedName("start_time")
    private String actionStartTime = "";
    @SerializedName("end_time")
    private String actionEndTime = "";
    @SerializedName("enroll_end_time")
    private String actionEnrollEndTime;
    /**
     * Primitive int, like skuNum, so a missing limit_num or sku_num key reads as 0.
     */
    @SerializedName("limit_num")
    private int actionLimitNum;

    @SerializedName("address")
    private String actionAddress = "";
    @SerializedName("sku_name")
    private String skuName;
    @SerializedName("sku_num")
    private int skuNum;
    @SerializedName("area_name")
    private String areaName;


    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public Integer getOtc() {
        return otc;
    }

    public void setOtc(Integer otc) {
        this.otc = otc;
    }

    public Integer getDegree() {
        return degree;
    }

    public void setDegree(Integer degree) {
        this.degree = degree;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public Integer getJobType() {
        return jobType;
    }

    public void setJobType(Integer jobType) {
        this.jobType = jobType;
    }
    public String getActionStartTime() {
        return actionStartTime;
    }

    public void setActionStartTime(String actionStartTime) {
        this.actionStartTime = actionStartTime;
    }

    public String getActionEndTime() {
        return actionEndTime;
    }

    public void setActionEndTime(String actionEndTime) {
        this.actionEndTime = actionEndTime;
    }

    public String getActionEnrollEndTime() {
        return actionEnrollEndTime;
    }

    public void setActionEnrollEndTime(String actionEnrollEndTime) {
        this.actionEnrollEndTime = actionEnrollEndTime;
    }

    public int getActionLimitNum() {
        return actionLimitNum;
    }

    public void setActionLimitNum(int actionLimitNum) {
        this.actionLimitNum = actionLimitNum;
    }

    public String getActionAddress() {
        return actionAddress;
    }

    public void setActionAddress(String actionAddress) {
        this.actionAddress = actionAddress;
    }

    public String getAdva() {
        return adva;
    }

    public void setAdva(String adva) {
        this.adva = adva;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public int getSkuNum() {
        return skuNum;
    }

    public void setSkuNum(int skuNum) {
        this.skuNum = skuNum;
    }

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Maps jobType codes 1 to 8 to labels; for example, 2 yields the OTC sales label, and any
     * other code returns the empty string. The switch unboxes the Integer, so jobType has to be
     * set before this is called, otherwise unboxing throws NullPointerException.
     */
    public String getJobTypeName() {
        String string = "";
        switch (jobType) {
            case 1:
                string = "临床销售";
                break;
            case 2:
                string = "OTC销售";
                break;
            case 3:
                string = "器械耗材";
                break;
            case 4:
                string = "招商经理";
                break;
            case 5:
                string = "主管/经理";
                break;
            case 6:
                string = "其他";
                break;
            case 7:
                string = "生产/研发";
                break;
            case 8:
                string = "实习";
                break;
        }
        return string;
    }

    /**
     * Follows the same pattern for degree: codes 1 to 5 run from below junior college up to
     * doctorate, 6 means no requirement, and other codes give "". A null degree also throws when
     * it is unboxed.
     */
    public String getDegreeName() {
        String string = "";
        switch (degree) {
            case 1:
                string = "大专以下";
                break;
            case 2:
                string = "大专";
                break;
            case 3:
                string = "本科";
                break;
            case 4:
                string = "硕士";
                break;
            case 5:
                string = "博士";
                break;
            case 6:
                string = "学历不限";
                break;
        }
        return string;
    }

}
