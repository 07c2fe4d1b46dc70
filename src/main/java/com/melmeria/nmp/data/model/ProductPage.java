/*
 * Wraps one product search page: the "results" array is bound into a Product list, next to a
 * searchInfo holding the query flag and remaining count.
 */
package com.melmeria.nmp.data.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.BaseBean;

import java.util.List;

public class ProductPage extends BaseBean {
    /**
     * Null if the response omits "info".
     */
    private searchInfo info;
    @SerializedName("results")
    private List<Product> productList;

    public searchInfo getInfo() {
        return info;
    }

    public List<Product> getProductList() {
        return productList;
    }


    public void setInfo(searchInfo info) {
        this.info = info;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }
}
