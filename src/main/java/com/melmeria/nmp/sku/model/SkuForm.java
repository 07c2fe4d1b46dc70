/*
 * Carries nine sku attributes, a subset of Sku's fields that shares its JSON keys, with accessors
 * only. The getters come first and the fields are declared at the end.
 */
package com.melmeria.nmp.sku.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class SkuForm extends StatusInfo {
  public String getAdva() {
    return adva;
  }

  public Integer getCategory() {
    return category;
  }

  public String getChargeCode() {
    return chargeCode;
  }

  public String getDosageForm() {
    return dosageForm;
  }

  public String getFactory() {
    return factory;
  }

  public String getName() {
    return name;
  }

  public Integer getOtc() {
    return otc;
  }

  public String getPatent() {
    return patent;
  }

  public String getSpecs() {
    return specs;
  }

  public void setAdva(String adva) {
    this.adva = adva;
  }

  public void setCategory(Integer category) {
    this.category = category;
  }

  public void setChargeCode(String chargeCode) {
    this.chargeCode = chargeCode;
  }

  public void setDosageForm(String dosageForm) {
    this.dosageForm = dosageForm;
  }

  public void setFactory(String factory) {
    this.factory = factory;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOtc(Integer otc) {
    this.otc = otc;
  }

  public void setPatent(String patent) {
    this.patent = patent;
  }

  public void setSpecs(String specs) {
    this.specs = specs;
  }

  /**
   * Every field here is an object type, so each getter returns null for anything not set.
   */
  private String adva;
  private Integer category;
  /**
   * Only charge_code and dosage_form differ from their field names. The other seven fields use
   * their field names as keys.
   */
  @SerializedName("charge_code")
  private String chargeCode;
  @SerializedName("dosage_form")
  private String dosageForm;
  private String factory;
  private String name;
  /**
   * otc is an Integer, as in Sku, so an unset value reads null rather than 0.
   */
  private Integer otc;
  private String patent;
  private String specs;
}
