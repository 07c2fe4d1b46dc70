/*
 * Wraps one SkuListBean in the field _source, which also serves as its key under name-based
 * mapping.
 */
package com.melmeria.nmp.sku.model;

import com.dalvolia.core.bean.StatusInfo;

public class SkuHitsBean  extends StatusInfo {

  private SkuListBean _source;

  public SkuListBean get_source() {
    return _source;
  }

  public void set_source(SkuListBean _source) {
    this._source = _source;
  }

}
