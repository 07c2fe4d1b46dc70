/*
 * Pairs two strings, accid and area, without annotations, so any name-based mapping uses those
 * field names as keys.
 */
package com.melmeria.nmp.sku.model;

import com.dalvolia.core.bean.StatusInfo;

public class ProxyMessage extends StatusInfo {
  private String accid;
  private String area;

  public String getAccid() {
    return accid;
  }

  public String getArea() {
    return area;
  }

  public void setAccid(String accid) {
    this.accid = accid;
  }

  public void setArea(String area) {
    this.area = area;
  }
}
