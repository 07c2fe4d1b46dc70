/*
 * A PagedResult page whose results array Gson reads into a list of Visit objects.
 */
package com.melmeria.nmp.mix.model;

import com.google.gson.annotations.SerializedName;

import com.dalvolia.core.bean.PagedResult;

import java.util.List;

public class VisitList extends PagedResult {

    @SerializedName("results")
    private List<Visit> visitList;

    /**
     * Null when the response carries no results key.
     */
    public List<Visit> getVisitList() {
        return visitList;
    }

    public void setVisitList(List<Visit> visitList) {
        this.visitList = visitList;
    }
}
