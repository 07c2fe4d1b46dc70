/*
 * Groups an int id, a SkuShort, an AgentMessage and a list of Area values, with plain accessors
 * and no logic.
 */
package com.melmeria.nmp.sku.model;

import com.melmeria.nmp.area.Area;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class EnterpriseAgentMessage extends StatusInfo {

  private int id;
  private SkuShort sku;
  /**
   * The JSON key sku_proxy fills skuProxy. The annotation on proxyArea names the same key as the
   * field, so renaming that field keeps the key unchanged.
   */
  @SerializedName("sku_proxy") private AgentMessage skuProxy;
  @SerializedName("proxyArea") private List<Area> proxyArea;

  public int getId() {
    return id;
  }

  public List<Area> getProxyArea() {
    return proxyArea;
  }

  public SkuShort getSku() {
    return sku;
  }

  public AgentMessage getSkuProxy() {
    return skuProxy;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setProxyArea(List<Area> proxyArea) {
    this.proxyArea = proxyArea;
  }

  public void setSku(SkuShort sku) {
    this.sku = sku;
  }

  public void setSkuProxy(AgentMessage skuProxy) {
    this.skuProxy = skuProxy;
  }
}
