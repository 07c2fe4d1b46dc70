/*
 * Holds an agree string and three Integers, conunt, id and skuId, each of which is null until set.
 */
package com.melmeria.nmp.sku.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class SkuInvest extends StatusInfo {
  private String agree;

  private Integer conunt;

  private Integer id;
  /**
   * Only skuId is renamed: the key sku_id fills it, while agree, conunt and id use their field
   * names as keys.
   */
  @SerializedName(value = "sku_id")
  private Integer skuId;

  public String getAgree() {
    return agree;
  }

  public Integer getConunt() {
    return conunt;
  }

  public Integer getId() {
    return id;
  }

  public Integer getSkuId() {
    return skuId;
  }

  public void setAgree(String agree) {
    this.agree = agree;
  }

  public void setConunt(Integer conunt) {
    this.conunt = conunt;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public void setSkuId(Integer skuId) {
    this.skuId = skuId;
  }
}
