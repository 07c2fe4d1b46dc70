/*
 * Holds a list of ProxyMessage entries next to whatever the StatusInfo superclass carries, with
 * accessors only.
 */
package com.melmeria.nmp.sku.model;

import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class CompanySkuProxy extends StatusInfo {

  private List<ProxyMessage> message;

  public List<ProxyMessage> getMessage() {
    return message;
  }

  public void setMessage(List<ProxyMessage> message) {
    this.message = message;
  }
}
