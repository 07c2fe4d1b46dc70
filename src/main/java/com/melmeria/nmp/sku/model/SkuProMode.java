/*
 * Groups a list of SkuProPost area entries under a single mode string.
 */
package com.melmeria.nmp.sku.model;

import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class SkuProMode extends StatusInfo {

    /**
     * The list is stored and returned as the same reference, so changes a caller makes to it show
     * up here.
     */
    private List<SkuProPost> areas;
    private String mode;

    public List<SkuProPost> getAreas() {
        return areas;
    }

    public String getMode() {
        return mode;
    }

    public void setAreas(List<SkuProPost> areas) {
        this.areas = areas;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
