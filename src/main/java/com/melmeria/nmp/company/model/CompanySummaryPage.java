/*
 * Page wrapper over PageResult whose public companyList receives the JSON "results" array as
 * CompanySummary items; the list is null when that key is absent.
 */
package com.melmeria.nmp.company.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.PageResult;

import java.util.List;

public class CompanySummaryPage extends PageResult {
    @SerializedName("results")
    public List<CompanySummary> companyList;

    public List<CompanySummary> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<CompanySummary> companyList) {
        this.companyList = companyList;
    }
}
