/*
 * Response model that adds three lists to StatusInfo: SKU entries typed as SkuItem, plus city and
 * hospital counts whose element type is left open.
 */
package com.melmeria.nmp.region.model;

import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class SkuOverview extends StatusInfo {
    /**
     * With List<?>, callers can read elements only as Object and cannot add anything except null.
     */
    private List<?> city_nums;
    private List<SkuItem> sku_pros;
    private List<?> hospital_nums;

    public List<?> getCity_nums() {
        return city_nums;
    }

    public List<?> getHospital_nums() {
        return hospital_nums;
    }

    public List<SkuItem> getSku_pros() {
        return sku_pros;
    }

    public void setCity_nums(List<?> city_nums) {
        this.city_nums = city_nums;
    }

    public void setHospital_nums(List<?> hospital_nums) {
        this.hospital_nums = hospital_nums;
    }

    public void setSku_pros(List<SkuItem> sku_pros) {
        this.sku_pros = sku_pros;
    }
}
