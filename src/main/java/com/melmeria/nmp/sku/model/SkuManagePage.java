/*
 * Represents one page of managed-product area rows together with summary counts for the whole
 * product. It extends PageInfo, so the paging data lives in the parent. The rows arrive under the
 * results key as SkuManageDetail objects. The four Integer counts (agree, cancel, disagree and
 * unset) are read from their own snake_case keys, and the enterprise and sku fields identify the
 * product the page belongs to.
 */
package com.melmeria.nmp.sku.model;

import com.melmeria.nmp.u.bean.OptionItem;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.PageInfo;

import java.util.List;

public class SkuManagePage extends PageInfo {

    /**
     * The four counts in this class are Integer wrappers. A missing key leaves its count null, so
     * unboxing it into an int, for example in a sum, throws NullPointerException.
     */
    @SerializedName("agree_area_num")
    Integer agreeAreaNum;

    @SerializedName("cancel_area_num")
    Integer cancelAreaNum;

    @SerializedName("disagree_area_num")
    Integer disagreeAreaNum;

    private OptionItem enterprise;

    private Sku sku;

    /**
     * The generic key results is renamed here to a descriptive field. The list is null when the
     * key is absent and empty when the data sends an empty array.
     */
    @SerializedName("results")
    private List<SkuManageDetail> skuManageDetailList;

    @SerializedName("unset_area_num")
    Integer unsetAreaNum;

    public Integer getAgreeAreaNum() {
        return agreeAreaNum;
    }

    public Integer getCancelAreaNum() {
        return cancelAreaNum;
    }

    public Integer getDisagreeAreaNum() {
        return disagreeAreaNum;
    }

    public OptionItem getEnterprise() {
        return enterprise;
    }

    public Sku getSku() {
        return sku;
    }

    public List<SkuManageDetail> getSkuManageDetailList() {
        return skuManageDetailList;
    }

    public Integer getUnsetAreaNum() {
        return unsetAreaNum;
    }

    public void setAgreeAreaNum(Integer agreeAreaNum) {
        this.agreeAreaNum = agreeAreaNum;
    }

    public void setCancelAreaNum(Integer cancelAreaNum) {
        this.cancelAreaNum = cancelAreaNum;
    }

    public void setDisagreeAreaNum(Integer disagreeAreaNum) {
        this.disagreeAreaNum = disagreeAreaNum;
    }

    public void setEnterprise(OptionItem enterprise) {
        this.enterprise = enterprise;
    }

    public void setSku(Sku sku) {
        this.sku = sku;
    }

    public void setSkuManageDetailList(List<SkuManageDetail> skuManageDetailList) {
        this.skuManageDetailList = skuManageDetailList;
    }

    public void setUnsetAreaNum(Integer unsetAreaNum) {
        this.unsetAreaNum = unsetAreaNum;
    }
}
