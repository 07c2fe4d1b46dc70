package com.melmeria.nmp.sku.model;

/**
 * Answer of uploadSkuPicV2: the id (and address) of the stored picture.
 */
public class SkuPicV2 {

    private Integer id;
    private String pic;

    public Integer getId() {
        return id;
    }
}
