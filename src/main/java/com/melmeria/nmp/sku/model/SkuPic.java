/*
 * Describes one picture attached to a product, holding a path, an ad_pic value, an id and the
 * product id read from the key sku.
 */
package com.melmeria.nmp.sku.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class SkuPic extends StatusInfo {

    /**
     * This constructor sets only the path, which suits a picture that exists only locally. The id,
     * adPic and skuId fields stay null.
     */
    public SkuPic(String path) {
        this.path = path;
    }

    private String path;

    public String getAdPic() {
        return adPic;
    }

    public Integer getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public Integer getSkuId() {
        return skuId;
    }

    public void setAdPic(String adPic) {
        this.adPic = adPic;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSkuId(Integer skuId) {
        this.skuId = skuId;
    }

    @SerializedName("ad_pic")
    private String adPic;

    private Integer id;
    @SerializedName("sku")
    private Integer skuId;

    /**
     * This second constructor sets adPic and id and leaves path and skuId null. Callers choose
     * between the two constructors depending on which fields they need.
     */
    public SkuPic(String adPic, Integer id) {
        this.id = id;
        this.adPic = adPic;
    }

}
