/*
 * Groups a proxy's covered areas by level into province, city and hospital lists of ProxyAreaItem.
 * ProxyDetail's proxy_areas key decodes into it.
 */
package com.melmeria.nmp.proxy;

import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class ProxyRegions extends StatusInfo {

	private List<ProxyAreaItem> provinces;

	private List<ProxyAreaItem> citys;

	private List<ProxyAreaItem> hospitals;


	public List<ProxyAreaItem> getCitys() {
		return citys;
	}

	public List<ProxyAreaItem> getHospitals() {
		return hospitals;
	}

	public List<ProxyAreaItem> getProvinces() {
		return provinces;
	}

	public void setCitys(List<ProxyAreaItem> citys) {
		this.citys = citys;
	}

	public void setHospitals(List<ProxyAreaItem> hospitals) {
		this.hospitals = hospitals;
	}

	public void setProvinces(List<ProxyAreaItem> provinces) {
		this.provinces = provinces;
	}
}
