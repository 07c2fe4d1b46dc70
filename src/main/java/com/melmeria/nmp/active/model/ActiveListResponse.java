/*
 * Maps the results array of a BaseResponse-derived reply to a list of ActiveInfo. The list is null
 * if results is absent.
 */
package com.melmeria.nmp.active.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.BaseResponse;

import java.util.List;

public class ActiveListResponse extends BaseResponse {
    @SerializedName("results") private List<ActiveInfo> activeList;

    public  List<ActiveInfo> getActiveList(){
        return activeList;
    }

    public void setActiveList(List<ActiveInfo> activeList){
        this.activeList = activeList;
    }

}
