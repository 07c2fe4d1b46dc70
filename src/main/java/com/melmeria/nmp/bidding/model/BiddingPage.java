/*
 * One page of the bidding list as returned by listBiddings and listMyBiddings. It carries the
 * total count, the next and previous page references and the results list, plus page-level
 * left_bidding_num and bid_fee values that mirror fields also present on each Bidding.
 */
package com.melmeria.nmp.bidding.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class BiddingPage extends StatusInfo {
  public Integer count;
  public String next;
  public String previous;
  /**
   * The JSON key is results and only the Java name differs, so renaming this field needs the
   * annotation kept.
   */
  @SerializedName("results")
  public List<Bidding> tenderList;
  @SerializedName("left_bidding_num")
  private Integer leftBiddingNum;
  @SerializedName("bid_fee")
  private Float bidFee;

  public Float getBidFee() {
    return bidFee;
  }

  public Integer getCount() {
    return count;
  }

  public Integer getLeftBiddingNum() {
    return leftBiddingNum;
  }

  public String getNext() {
    return next;
  }

  public String getPrevious() {
    return previous;
  }

  public List<Bidding> getTenderList() {
    return tenderList;
  }

  public void setBidFee(Float bidFee) {
    this.bidFee = bidFee;
  }

  public void setCount(Integer count) {
    this.count = count;
  }

  public void setLeftBiddingNum(Integer leftBiddingNum) {
    this.leftBiddingNum = leftBiddingNum;
  }

  public void setNext(String next) {
    this.next = next;
  }

  public void setPrevious(String previous) {
    this.previous = previous;
  }

  public void setTenderList(List<Bidding> tenderList) {
    this.tenderList = tenderList;
  }
}
