package com.melmeria.nmp.proxy;

import com.google.gson.annotations.SerializedName;

/**
 * One region of an agent (province, city or hospital) with its name and, for hospitals, the kind
 * of business (1 agency and volume, 2 agency, 3 volume).
 */
public class ProxyAreaItem {

    private Integer id;
    @SerializedName("area_name")
    private String areaName;
    @SerializedName("biz_hospital")
    private int bizHospital;

    public String getAreaName() {
        return areaName;
    }

    public int getBizHospital() {
        return bizHospital;
    }
}
