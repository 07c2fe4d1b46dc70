/*
 * Maps the results array to a list of MyActiveItem. The field is public and also reachable through
 * the getter and setter, and it stays null when results is absent.
 */
package com.melmeria.nmp.active.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.BaseResponse;

import java.util.List;

public class MyActiveListResponse extends BaseResponse {
    @SerializedName("results") public List<MyActiveItem> myActiveList;

    public List<MyActiveItem> getMyActiveList() {
        return myActiveList;
    }

    public void setMyActiveList(List<MyActiveItem> myActiveList) {
        this.myActiveList = myActiveList;
    }
}
