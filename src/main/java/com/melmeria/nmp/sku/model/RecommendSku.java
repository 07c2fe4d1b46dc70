/*
 * Holds six strings and an int type with plain accessors. The getters hand back null for unset
 * strings, while Sku substitutes empty strings.
 */
package com.melmeria.nmp.sku.model;

import com.dalvolia.core.bean.StatusInfo;

public class RecommendSku extends StatusInfo{

  private String avatar;
  /**
   * These field names are already in snake case, so keys such as cover_pic and dosage_form match
   * them by name, without the SerializedName annotations Sku uses for keys spelled the same way.
   */
  private String cover_pic;
  private String dosage_form;
  private String factory;
  private String name;
  /**
   * Because type is an int, it reads 0 when never set.
   */
  private int type;
  private String uuid;

  public String getAvatar() {
    return avatar;
  }

  public String getCover_pic() {
    return cover_pic;
  }

  public String getDosage_form() {
    return dosage_form;
  }

  public String getFactory() {
    return factory;
  }

  public String getName() {
    return name;
  }

  public int getType() {
    return type;
  }

  public String getUuid() {
    return uuid;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public void setCover_pic(String cover_pic) {
    this.cover_pic = cover_pic;
  }

  public void setDosage_form(String dosage_form) {
    this.dosage_form = dosage_form;
  }

  public void setFactory(String factory) {
    this.factory = factory;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }
}
