/*
 * Gson model of one pending application: the applying shop, the product asked for, and the time
 * read from create_time. The id is what updateAuthState takes.
 */
package com.melmeria.nmp.authorize.model;

import com.melmeria.nmp.sku.model.Sku;
import com.google.gson.annotations.SerializedName;

/**
 * One pending application of a shop for one product.
 */
public class AuthorizeDetail {

    private Integer id;
    private AuthorizeShop shop;
    private Sku sku;
    @SerializedName("create_time")
    private String createTime;

    public Integer getId() {
        return id;
    }

    public AuthorizeShop getShop() {
        return shop;
    }

    public Sku getSku() {
        return sku;
    }

    public String getCreateTime() {
        return createTime;
    }
}
