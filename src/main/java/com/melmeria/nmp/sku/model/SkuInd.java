/*
 * Holds a single Integer indication, which is null until set. The field is package-private.
 */
package com.melmeria.nmp.sku.model;

import com.dalvolia.core.bean.StatusInfo;

public class SkuInd extends StatusInfo {

  Integer indication;

  public Integer getIndication() {
    return indication;
  }

  public void setIndication(Integer indication) {
    this.indication = indication;
  }
}
