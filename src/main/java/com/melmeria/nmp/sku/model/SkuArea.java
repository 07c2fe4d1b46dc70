/*
 * Groups one province Area with lists of city and hos Area values and a province selection flag,
 * and is always built around a given province.
 */
package com.melmeria.nmp.sku.model;

import com.melmeria.nmp.area.Area;
import com.dalvolia.core.bean.StatusInfo;

import java.util.ArrayList;
import java.util.List;

public class SkuArea extends StatusInfo {
  private List<Area> city;

  private List<Area> hos;

  private Area prov;

  private boolean isSelectProv = false;

  /**
   * Starts both lists empty rather than null, so callers can add to getCity() or getHos() straight
   * away. A later setCity or setHos call with null undoes that.
   */
  public SkuArea(Area prov) {
    this.prov = prov;
    city = new ArrayList<>();
    hos = new ArrayList<>();
  }

  public List<Area> getCity() {
    return city;
  }

  public List<Area> getHos() {
    return hos;
  }

  public Area getProv() {
    return prov;
  }

  public boolean isSelectProv() {
    return isSelectProv;
  }

  public void setCity(List<Area> city) {
    this.city = city;
  }

  public void setHos(List<Area> hos) {
    this.hos = hos;
  }

  public void setIsSelectProv(boolean isSelectProv) {
    this.isSelectProv = isSelectProv;
  }

  public void setProv(Area prov) {
    this.prov = prov;
  }
}
