/*
 * Paged manager listing over PageResult: "results" fills managerList with ManagerInfo items,
 * "prov_list" fills a list of provinces, and three totals arrive alongside them.
 */
package com.melmeria.nmp.company.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.PageResult;
import com.dalvolia.core.bean.StatusInfo;

import java.util.ArrayList;
import java.util.List;

public class ManagerAreaPage extends PageResult {
	
	/**
	 * The city, hospital and province totals are kept as Strings, exactly as the JSON gives them,
	 * so parse them before any arithmetic, e.g. Integer.parseInt(getCityNum()).
	 */
	@SerializedName("city_num")
    private String cityNum;
	@SerializedName("host_num")
    private String hospitalNum;
	/**
	 * Declared as ArrayList, so the setter accepts only that concrete type; each element is a
	 * ManagerProvince holding an id and a name.
	 */
	@SerializedName("prov_list")
	private ArrayList<ManagerProvince> managerAreas;
    @SerializedName("results")
    public List<ManagerInfo> managerList;
	@SerializedName("prov_num")
    private String provinceNum;


	public String getCityNum() {
		return cityNum;
	}

	public String getHospitalNum() {
		return hospitalNum;
	}

	public ArrayList<ManagerProvince> getManagerAreas() {
		return managerAreas;
	}

	public List<ManagerInfo> getManagerList() {
		return managerList;
	}

	public String getProvinceNum() {
		return provinceNum;
	}

	public void setCityNum(String cityNum) {
		this.cityNum = cityNum;
	}

	public void setHospitalNum(String hospitalNum) {
		this.hospitalNum = hospitalNum;
	}

	public void setManagerAreas(ArrayList<ManagerProvince> managerAreas) {
		this.managerAreas = managerAreas;
	}

	public void setManagerList(List<ManagerInfo> managerList) {
		this.managerList = managerList;
	}

	public void setProvinceNum(String provinceNum) {
		this.provinceNum = provinceNum;
	}

	/**
	 * Non-static inner class: building one in Java needs an enclosing page instance, and its boxed
	 * id stays null if the key is missing.
	 */
	public class ManagerProvince extends StatusInfo{
		private Integer id;
		private String name;

		public Integer getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
