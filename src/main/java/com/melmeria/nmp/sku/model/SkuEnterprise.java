/*
 * Holds a subset of Sku's fields under the same JSON keys, and Sku nests one of these under
 * enterprise_sku. Unlike Sku, none of its getters replace null, so name, pic, specs, adva and the
 * counts come back null when their keys are absent.
 */
package com.melmeria.nmp.sku.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class SkuEnterprise extends StatusInfo {
  private String adva;

  private Integer category;

  /**
   * This is a List, while the channels field on Sku is an ArrayList, so copying between the two
   * needs a conversion.
   */
  private List<Integer> channels;

  @SerializedName("comment_num")
  private Integer commentNum;

  @SerializedName("dosage_form")
  private String dosageForm;

  private String factory;

  private Integer id;

  /**
   * This field is public, as is upTime, so both dates can be reached without accessors.
   */
  @SerializedName("create_time")
  public java.util.Date createTime;

  private String name;

  private Integer otc;

  private String pic;

  private String specs;

  @SerializedName("view_num")
  private Integer viewNum;

  /**
   * Because this is a primitive boolean, an absent auth_ok reads false rather than null.
   */
  @SerializedName("auth_ok")
  private boolean authOk;

  @SerializedName("up_time")
  public java.util.Date upTime;

  /**
   * Returns null when adva was absent, whereas Sku.getAdva returns an empty string in the same
   * case.
   */
  public String getAdva() {
    return adva;
  }

  public Integer getCategory() {
    return category;
  }

  public List<Integer> getChannels() {
    return channels;
  }

  public Integer getCommentNum() {
    return commentNum;
  }

  public java.util.Date getCreateTime() {
    return createTime;
  }

  public String getDosageForm() {
    return dosageForm;
  }

  public String getFactory() {
    return factory;
  }

  public Integer getId() {
    return id;
  }

  /**
   * This can return null, unlike Sku.getName.
   */
  public String getName() {
    return name;
  }

  public Integer getOtc() {
    return otc;
  }

  public String getPic() {
    return pic;
  }

  public String getSpecs() {
    return specs;
  }

  public java.util.Date getUpTime() {
    return upTime;
  }

  /**
   * Returns null when view_num is missing, whereas Sku.getViewNum gives 0, so code moving values
   * between the two types should check for null here.
   */
  public Integer getViewNum() {
    return viewNum;
  }

  public boolean isAuthOk() {
    return authOk;
  }

  public void setAdva(String adva) {
    this.adva = adva;
  }

  public void setAuthOk(boolean authOk) {
    this.authOk = authOk;
  }

  public void setCategory(Integer category) {
    this.category = category;
  }

  public void setChannels(List<Integer> channels) {
    this.channels = channels;
  }

  public void setCommentNum(Integer commentNum) {
    this.commentNum = commentNum;
  }

  public void setCreateTime(java.util.Date createTime) {
    this.createTime = createTime;
  }

  public void setDosageForm(String dosageForm) {
    this.dosageForm = dosageForm;
  }

  public void setFactory(String factory) {
    this.factory = factory;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOtc(Integer otc) {
    this.otc = otc;
  }

  public void setPic(String pic) {
    this.pic = pic;
  }

  public void setSpecs(String specs) {
    this.specs = specs;
  }

  public void setUpTime(java.util.Date upTime) {
    this.upTime = upTime;
  }

  public void setViewNum(Integer viewNum) {
    this.viewNum = viewNum;
  }
}
