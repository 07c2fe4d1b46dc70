/*
 * Gson model of share content for an expo and a product: the expo's description and name, the
 * product's name and picture, plus an id and a type. The four snake_case keys map onto camelCase
 * fields, while id and type match their keys directly.
 */
package com.melmeria.nmp.meeting.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class MeetingShare extends StatusInfo {

    @SerializedName("expo_desc")
    private String expoDesc;
    @SerializedName("expo_name")
    private String expoName;
    /**
     * Boxed, so it stays null when the key is absent, unlike a primitive int, which would read as
     * 0.
     */
    private Integer id;
    @SerializedName("sku_name")
    private String skuName;
    @SerializedName("sku_pic")
    private String skuPic;
    private String type;

    public String getExpoDesc() {
        return expoDesc;
    }

    public String getExpoName() {
        return expoName;
    }

    public Integer getId() {
        return id;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getSkuPic() {
        return skuPic;
    }

    public String getType() {
        return type;
    }

    public void setExpoDesc(String expoDesc) {
        this.expoDesc = expoDesc;
    }

    public void setExpoName(String expoName) {
        this.expoName = expoName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSkuPic(String skuPic) {
        this.skuPic = skuPic;
    }

    public void setType(String type) {
        this.type = type;
    }
}
