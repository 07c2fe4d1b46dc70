/*
 * Reply from updateBidding that adds the is_over flag to the StatusInfo fields; a missing key
 * reads as false.
 */
package com.melmeria.nmp.bidding.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class BiddingStatus extends StatusInfo {
  @SerializedName("is_over")
  public boolean isOver;

  public boolean isOver() {
    return isOver;
  }

  public void setOver(boolean over) {
    isOver = over;
  }
}
