/*
 * Body sent by createBidding and also the type its reply is parsed into, so id and createTime are
 * filled only from the server's response.
 */
package com.melmeria.nmp.bidding.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class BiddingPost extends StatusInfo {
  private Integer area;
  private String content;

  @SerializedName("create_time")
  String createTime;

  private Integer id;

  /**
   * Sets only what the client supplies, the text and the integer area id; there is no no-argument
   * constructor.
   */
  public BiddingPost(String content, Integer area) {
    this.content = content;
    this.area = area;
  }

  public Integer getArea() {
    return area;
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

  public void setArea(Integer area) {
    this.area = area;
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
}
