/*
 * Gson page wrapper over PageResult whose JSON "results" array deserializes into a list of
 * CompanyChange; the list stays null when that key is missing.
 */
package com.melmeria.nmp.company.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.PageResult;

import java.util.List;

public class CompanyChangePage extends PageResult {
	
	@SerializedName("results")
	private List<CompanyChange> companyChanges;
	

	public List<CompanyChange> getCompanyChanges() {
		return companyChanges;
	}

	public void setCompanyChanges(List<CompanyChange> companyChanges) {
		this.companyChanges = companyChanges;
	}
}
