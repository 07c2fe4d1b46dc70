/*
 * Pairs two lists decoded from JSON, proxy profiles from the proxys key and SKUs from the skus
 * key, with plain accessors and no logic.
 */
package com.melmeria.nmp.home.model;

import com.melmeria.nmp.proxy.ProxyProfile;
import com.melmeria.nmp.sku.model.Sku;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class NewPub extends StatusInfo {
    /**
     * Package-private fields, so code in the same package can read them without the getters.
     */
    @SerializedName("proxys")
    List<ProxyProfile> proxys;
    @SerializedName("skus")
    List<Sku> skus;

    public List<ProxyProfile> getProxys() {
        return proxys;
    }

    public List<Sku> getSkus() {
        return skus;
    }

    public void setProxys(List<ProxyProfile> proxys) {
        this.proxys = proxys;
    }

    public void setSkus(List<Sku> skus) {
        this.skus = skus;
    }
}
