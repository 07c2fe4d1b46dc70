/*
 * Holds one bidding entry as parsed from the bidding endpoints, either alone (getBidding,
 * submitBiddingStatus) or inside the results of a BiddingPage. It has plain getters and setters
 * over JSON-mapped fields. Some fields are declared at the bottom of the class, which has no
 * effect on mapping because Gson matches fields by name.
 */
package com.melmeria.nmp.bidding.model;

import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.user.model.UserSummary;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class Bidding extends StatusInfo {

  /**
   * area and user are nested JSON objects parsed into Area and UserSummary, unlike BiddingPost,
   * where area is a plain integer id.
   */
  private Area area;
  @SerializedName("bid_fee")
  private Float bidFee;
  private String content;
  @SerializedName("create_time")
  private String createTime;
  private Integer id;
  /**
   * The only primitive field: if is_over is absent it reads as false, while the wrapper fields
   * stay null and must be checked before unboxing.
   */
  @SerializedName("is_over")
  private boolean isOver;

  public Area getArea() {
    return area;
  }

  public Float getBidFee() {
    return bidFee;
  }

  public String getContent() {
    return content;
  }

  public String getCreateTime() {
    return createTime;
  }

  public Integer getId() {
    return id;
  }

  public Integer getLeftBiddingNum() {
    return leftBiddingNum;
  }

  public Integer getNum() {
    return num;
  }

  public Integer getSkuNum() {
    return skuNum;
  }

  public UserSummary getUser() {
    return user;
  }

  public boolean isOver() {
    return isOver;
  }

  public void setArea(Area area) {
    this.area = area;
  }

  public void setBidFee(Float bidFee) {
    this.bidFee = bidFee;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public void setLeftBiddingNum(Integer leftBiddingNum) {
    this.leftBiddingNum = leftBiddingNum;
  }

  public void setNum(Integer num) {
    this.num = num;
  }

  public void setOver(boolean over) {
    isOver = over;
  }

  public void setSkuNum(Integer skuNum) {
    this.skuNum = skuNum;
  }

  public void setUser(UserSummary user) {
    this.user = user;
  }

  @SerializedName("left_bidding_num")
  private Integer leftBiddingNum;
  private Integer num;
  @SerializedName("sku_num")
  private Integer skuNum;
  private UserSummary user;
}
