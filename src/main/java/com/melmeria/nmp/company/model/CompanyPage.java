/*
 * Page wrapper over PageResult that maps the JSON "results" array to List<Company>; companyList is
 * public, so code can read or replace it without the accessors.
 */
package com.melmeria.nmp.company.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.PageResult;

import java.util.List;

public class CompanyPage extends PageResult {
    @SerializedName("results")
    public List<Company> companyList;

    public List<Company> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<Company> companyList) {
        this.companyList = companyList;
    }
}
