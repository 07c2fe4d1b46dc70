/*
 * Holds one order as Gson parses it: creation time, order code, status and payment type codes,
 * price and subject, with plain accessors and no validation.
 */
package com.melmeria.nmp.active.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class ActiveOrder extends StatusInfo {
   @SerializedName("create_time") private String createTime;
   @SerializedName("order_code")private String orderCode;
   /**
    * Boxed Integer codes, so both are null when the JSON omits them, and unboxing them without a
    * check throws.
    */
   @SerializedName("order_status")private Integer orderStatus;
   @SerializedName("pay_type")private Integer payType;
   /**
    * The price is text, not a number, so any arithmetic needs parsing first. Its format is
    * whatever the JSON supplies.
    */
   private String price;
   private String subject;

    public String getCreateTime() {
        return createTime;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public Integer getPayType() {
        return payType;
    }

    public String getPrice() {
        return price;
    }

    public String getSubject() {
        return subject;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
