/*
 * Comment payload used as the request body for postComment and updateBidding and as the
 * postComment reply, mapping content, is_over, object_id, obj_id and pid.
 */
package com.melmeria.nmp.bidding.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class CommentBody extends StatusInfo {

  private String content;

  public String getContent() {
    return content;
  }

  public Integer getIsOver() {
    return isOver;
  }

  public Integer getObjectId() {
    return objectId;
  }

  public Integer getOjId() {
    return ojId;
  }

  public Integer getPid() {
    return pid;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setIsOver(Integer isOver) {
    this.isOver = isOver;
  }

  public void setObjectId(Integer objectId) {
    this.objectId = objectId;
  }

  public void setOjId(Integer ojId) {
    this.ojId = ojId;
  }

  public void setPid(Integer pid) {
    this.pid = pid;
  }

  /**
   * Unlike in Bidding and BiddingStatus, is_over is an Integer here, so it may be null; object_id
   * and obj_id are separate JSON keys kept in separate fields.
   */
  @SerializedName("is_over")
  Integer isOver;
  @SerializedName("object_id")
  Integer objectId;
  @SerializedName("obj_id")
  Integer ojId;

  private Integer pid;
}
