/*
 * Maps the results array to a public list of ActiveOrder, with no accessors.
 */
package com.melmeria.nmp.active.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.BaseResponse;

import java.util.List;

public class OrderListResponse extends BaseResponse {
   @SerializedName("results") public List<ActiveOrder> orderList;
}
