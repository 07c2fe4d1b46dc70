/*
 * Gson-mapped message record over StatusInfo, read from the create_time, sku_name and user_name
 * keys. Its fields have package access, so code in this package can read them without the getters,
 * and createTime stays an unparsed String.
 */
package com.melmeria.nmp.company.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class ProxyMessage2 extends StatusInfo {
    @SerializedName("create_time")
    String createTime;
    @SerializedName("sku_name")
    String skuName;
    @SerializedName("user_name")
    String userName;

    public String getCreateTime() {
        return createTime;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getUserName() {
        return userName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
