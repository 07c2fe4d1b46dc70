/*
 * Holds the order fields the server returns for starting a WeChat app payment, plus the status
 * fields inherited from StatusInfo. Gson maps the JSON keys order_code and package onto orderCode
 * and extraPackage, because package is a Java keyword. All other fields keep their own names. The
 * accessors get and set values without any checks.
 */
package com.melmeria.nmp.share;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

/**
 * 微信支付时，向微信后台传递的订单数据
 */
public class WXPayOrder extends StatusInfo {

    private String appid;

    @SerializedName("order_code")
    private String orderCode;

    private String noncestr;//随机字符串

    @SerializedName("package")
    private String extraPackage;

    /**
     * Boxed Long, so a partnerid missing from the JSON stays null instead of becoming 0.
     */
    private Long partnerid;//商户id

    private String prepayid;//预支付订单

    /**
     * Boxed for the same reason as partnerid: an absent timestamp reads back as null.
     */
    private Long timestamp;//时间戳

    private String sign;//签名

    public static final String TRADE_TYPE_APP = "APP";


    public String getAppid() {
        return appid;
    }

    public String getExtraPackage() {
        return extraPackage;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public Long getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setExtraPackage(String extraPackage) {
        this.extraPackage = extraPackage;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setPartnerid(Long partnerid) {
        this.partnerid = partnerid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
