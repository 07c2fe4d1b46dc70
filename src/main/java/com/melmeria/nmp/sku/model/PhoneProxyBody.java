/*
 * Carries a sku string, an int area and an int client. Both constructors set client to 3, and only
 * setClient changes it afterwards.
 */
package com.melmeria.nmp.sku.model;

import com.dalvolia.core.bean.StatusInfo;

public class PhoneProxyBody extends StatusInfo {

  private String sku;
  private int area;
  private int client;

  public PhoneProxyBody(String sku, int area) {
    this.sku = sku;
    this.area = area;
    client = 3;
  }

  public int getArea() {
    return area;
  }

  public int getClient() {
    return client;
  }

  public String getSku() {
    return sku;
  }

  public void setArea(int area) {
    this.area = area;
  }

  public void setClient(int client) {
    this.client = client;
  }

  public void setSku(String sku) {
    this.sku = sku;
  }

  /**
   * Leaves area at its default of 0, so a body built this way has area 0 unless setArea is called.
   */
  public PhoneProxyBody(String sku) {
    this.sku = sku;
    client = 3;
  }
}
