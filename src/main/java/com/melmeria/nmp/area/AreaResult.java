/*
 * Holds one page of areas decoded from JSON: the results array fills areaList, and the paging
 * fields come from PageResult.
 */
package com.melmeria.nmp.area;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.PageResult;

import java.util.List;

public class AreaResult extends PageResult {
    @SerializedName("results")
    public List<Area> areaList;

    public List<Area> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<Area> areaList) {
        this.areaList = areaList;
    }
}
