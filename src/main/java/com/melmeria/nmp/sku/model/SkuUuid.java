package com.melmeria.nmp.sku.model;

/**
 * Answer of publishSkuV2: the uuid the server gave the new product.
 */
public class SkuUuid {

    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
