/*
 * Holds one row of per-area detail for a managed product: an id, an OptionItem area and an agree
 * value kept as text.
 */
package com.melmeria.nmp.sku.model;

import com.melmeria.nmp.u.bean.OptionItem;
import com.dalvolia.core.bean.StatusInfo;

public class SkuManageDetail extends StatusInfo{

    /**
     * This value is a String rather than a boolean, so callers compare its text and receive null
     * when the key is absent.
     */
    private String agree;

    private OptionItem area;

    private Integer id;

    public String getAgree() {
        return agree;
    }

    public OptionItem getArea() {
        return area;
    }

    public Integer getId() {
        return id;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public void setArea(OptionItem area) {
        this.area = area;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
