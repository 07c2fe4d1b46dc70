/*
 * Describes one managed product record: the enterprise it belongs to, its id, a count, the nested
 * Sku, and a count keyed as unset_num in the data. Integer wrappers are used throughout, so any
 * value absent from the data stays null instead of becoming 0.
 */
package com.melmeria.nmp.sku.model;

import com.melmeria.nmp.u.bean.OptionItem;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class SkuManage extends StatusInfo {
    private OptionItem enterprise;

    private Integer id;

    private Integer num;

    private Sku sku;

    @SerializedName("unset_num")
    Integer unsetNum;

    public OptionItem getEnterprise() {
        return enterprise;
    }

    public Integer getId() {
        return id;
    }

    public Integer getNum() {
        return num;
    }

    public Sku getSku() {
        return sku;
    }

    public Integer getUnsetNum() {
        return unsetNum;
    }

    public void setEnterprise(OptionItem enterprise) {
        this.enterprise = enterprise;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setSku(Sku sku) {
        this.sku = sku;
    }

    public void setUnsetNum(Integer unsetNum) {
        this.unsetNum = unsetNum;
    }
}
