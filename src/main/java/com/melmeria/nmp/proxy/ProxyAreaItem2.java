/*
 * Holds one entry returned by getFollowedAreas: an Area together with the biz_hospital value, plus
 * the fields inherited from StatusInfo.
 */
package com.melmeria.nmp.proxy;

import com.melmeria.nmp.area.Area;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class ProxyAreaItem2 extends StatusInfo {

    private Area area;

    /**
     * Boxed Integer, so it stays null when the key is missing from the response.
     */
    @SerializedName("biz_hospital")
    private Integer bizHospital;

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public Integer getBizHospital() {
        return bizHospital;
    }

    public void setBizHospital(Integer bizHospital) {
        this.bizHospital = bizHospital;
    }
}
