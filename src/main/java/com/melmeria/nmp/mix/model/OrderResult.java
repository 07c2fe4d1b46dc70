/*
 * Holds an order call's JSON result for Gson: message, plus the order_code and order_status keys
 * mapped to orderCode and orderStatus.
 */
package com.melmeria.nmp.mix.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class OrderResult extends StatusInfo {

    private String message;
    @SerializedName("order_code")
    private String orderCode;
    @SerializedName("order_status")
    private Integer orderStatus;

    /**
     * Builds a result in code with only the status set; message and orderCode start as null.
     */
    public OrderResult(Integer status) {
        this.orderStatus = status;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }
}
