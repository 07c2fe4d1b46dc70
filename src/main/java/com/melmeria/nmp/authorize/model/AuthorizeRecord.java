package com.melmeria.nmp.authorize.model;

import com.melmeria.nmp.sku.model.Sku;

/**
 * One authorization: a product a shop may sell, with its state (1 applied, 2 agreed, 3 rejected).
 */
public class AuthorizeRecord {

    private Integer id;
    private Integer state;
    private Sku sku;

    public Integer getId() {
        return id;
    }

    public Sku getSku() {
        return sku;
    }
}
