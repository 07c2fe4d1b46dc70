/*
 * Plain contact record that implements Serializable instead of extending StatusInfo, so it can go
 * through Java serialization; every field is a String or Integer, both Serializable themselves.
 * Only skuName needs an annotation, for "sku_name"; the other fields match JSON keys by their own
 * names.
 */
package com.melmeria.nmp.company.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompanyContact implements Serializable {
	private String area;
	private String enterprise;
	private String nick;
	private String phone;
	/**
	 * sku and status are boxed, so a missing key leaves null rather than 0; unbox them only after
	 * a null check.
	 */
	private Integer sku;
	@SerializedName("sku_name")
	private String skuName;
	private Integer status;


    public String getArea() {
        return area;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public String getNick() {
        return nick;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getSku() {
        return sku;
    }

    public String getSkuName() {
        return skuName;
    }

    public Integer getStatus() {
        return status;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setEnterprise(String enterprise) {
        this.enterprise = enterprise;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSku(Integer sku) {
        this.sku = sku;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
