/*
 * Carries one response page of products together with optional side data. The page holds the total
 * count, the next and previous links, the main results list, a list of similar items, an
 * enterprise list, a shop banner, the owning user and visit statistics. Several lists are mapped
 * from keys whose names differ from the fields through @SerializedName. Most fields are public and
 * also have accessors, so values can be read or written either directly or through the getters and
 * setters, and both paths see the same state.
 */
package com.melmeria.nmp.sku.model;

import com.melmeria.nmp.mix.model.VisitStats;
import com.melmeria.nmp.user.model.UserSummary;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class SkuPage extends StatusInfo{

    /**
     * The count is an Integer, so it is null when absent. The next and previous fields hold the
     * paging links as plain strings, and each stays null when there is no page in that direction.
     */
    public Integer count;
    public String next;
    public String previous;
    @SerializedName("shop_pic")
    public String shopBanner;
    @SerializedName("results")
    public List<Sku> skuList;
    /**
     * The similars list is separate from the main results list. Each stays null on its own when
     * its key is missing.
     */
    @SerializedName("similars")
    public List<Sku> skuSimilarList;
    public UserSummary user;

    @SerializedName("enterprise_sku")
    public List<Sku> enterpriseList;

    /**
     * This field is read from the key extra, unlike the public fields around it. It is private and
     * reachable only through getExtra and setExtra.
     */
    private VisitStats extra;

    /**
     * Both authorization flags come from the short keys has_auz and has_new_auz. They start as
     * false and stay false when the key is missing.
     */
    @SerializedName("has_auz")
    private boolean hasAuthorization = false;
    @SerializedName("has_new_auz")
    private boolean hasNewAuthorization = false;

    public Integer getCount() {
        return count;
    }

    public List<Sku> getEnterpriseList() {
        return enterpriseList;
    }

    public VisitStats getExtra() {
        return extra;
    }

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }

    public String getShopBanner() {
        return shopBanner;
    }

    public List<Sku> getSkuList() {
        return skuList;
    }

    public List<Sku> getSkuSimilarList() {
        return skuSimilarList;
    }

    public UserSummary getUser() {
        return user;
    }

    public boolean isHasAuthorization() {
        return hasAuthorization;
    }

    public boolean isHasNewAuthorization() {
        return hasNewAuthorization;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setEnterpriseList(List<Sku> enterpriseList) {
        this.enterpriseList = enterpriseList;
    }

    public void setExtra(VisitStats extra) {
        this.extra = extra;
    }

    public void setHasAuthorization(boolean hasAuthorization) {
        this.hasAuthorization = hasAuthorization;
    }

    public void setHasNewAuthorization(boolean hasNewAuthorization) {
        this.hasNewAuthorization = hasNewAuthorization;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setPrevious(String previous) {
        this.previous = previous;
    }

    public void setShopBanner(String shopBanner) {
        this.shopBanner = shopBanner;
    }

    public void setSkuList(List<Sku> skuList) {
        this.skuList = skuList;
    }

    public void setSkuSimilarList(List<Sku> skuSimilarList) {
        this.skuSimilarList = skuSimilarList;
    }

    public void setUser(UserSummary user) {
        this.user = user;
    }
}
