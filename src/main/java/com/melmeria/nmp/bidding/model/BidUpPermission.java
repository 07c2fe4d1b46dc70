/*
 * Reply from getUpStatus that adds two flags, read from has_bid_up_permission and
 * needs_share_bid_up, to the common StatusInfo fields.
 */
package com.melmeria.nmp.bidding.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class BidUpPermission extends StatusInfo {

  /**
   * Primitive booleans, so a key missing from the JSON leaves the flag false.
   */
  @SerializedName("has_bid_up_permission")
  private boolean hasBidUpPermission;
  @SerializedName("needs_share_bid_up")
  private boolean needsShareBidUp;

  public boolean isHasBidUpPermission() {
    return hasBidUpPermission;
  }

  public boolean isNeedsShareBidUp() {
    return needsShareBidUp;
  }

  public void setHasBidUpPermission(boolean hasBidUpPermission) {
    this.hasBidUpPermission = hasBidUpPermission;
  }

  public void setNeedsShareBidUp(boolean needsShareBidUp) {
    this.needsShareBidUp = needsShareBidUp;
  }
}
