/*
 * Holds an ad message, an ad picture string and an Integer id. The keys ad_msg and ad_pic map to
 * camelCase fields, and ad_msg is the same key Sku maps to its own adMsg.
 */
package com.melmeria.nmp.sku.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class SkuAd extends StatusInfo {
  @SerializedName("ad_msg")
  private String adMsg;

  @SerializedName("ad_pic")
  private String adPic;

  private Integer id;

  public String getAdMsg() {
    return adMsg;
  }

  public String getAdPic() {
    return adPic;
  }

  public Integer getId() {
    return id;
  }

  public void setAdMsg(String adMsg) {
    this.adMsg = adMsg;
  }

  public void setAdPic(String adPic) {
    this.adPic = adPic;
  }

  public void setId(Integer id) {
    this.id = id;
  }
}
