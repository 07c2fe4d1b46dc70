/*
 * Holds one area entry with a bizHospital code, an area id and a province area id. The accessor
 * names differ from the field names, so the getter and setter pair for area_id is named getId and
 * setId.
 */
package com.melmeria.nmp.sku.model;

import com.dalvolia.core.bean.StatusInfo;

public class SkuProPost extends StatusInfo {

    /**
     * The field names are the keys a field-based mapper such as Gson reads and writes:
     * biz_hospital, area_id and prov_area_id. Bean-property tools would instead see bizHospital,
     * id and provAreaId.
     */
    private Integer biz_hospital;
    private int area_id;
    /**
     * Gson leaves null Integer fields out of its output by default, but area_id, being a
     * primitive, is always written, as 0 if it was never set.
     */
    private Integer prov_area_id;

    public Integer getBizHospital() {
        return biz_hospital;
    }

    // The id of this entry is its area id.
    public int getId() {
        return area_id;
    }

    public Integer getProvAreaId() {
        return prov_area_id;
    }

    public void setBizHospital(Integer biz_hospital) {
        this.biz_hospital = biz_hospital;
    }

    public void setId(int area_id) {
        this.area_id = area_id;
    }

    public void setProvAreaId(Integer prov_area_id) {
        this.prov_area_id = prov_area_id;
    }
}
