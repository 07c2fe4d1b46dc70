/*
 * Holds the details of a product proxy message: a product id, name and picture, plus areas and
 * order. Unlike most models in this package, it does not extend StatusInfo.
 */
package com.melmeria.nmp.sku.model;

public class SkuProxyMsg {

    /**
     * The areas value is a single String rather than a list. Any splitting of it into separate
     * areas is left to the caller.
     */
    private String areas;
    private String order;
    private Integer skuId;
    private String skuName;
    private String skuPic;

    public String getAreas() {
        return areas;
    }

    public String getOrder() {
        return order;
    }

    public Integer getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getSkuPic() {
        return skuPic;
    }

    public void setAreas(String areas) {
        this.areas = areas;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setSkuId(Integer skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSkuPic(String skuPic) {
        this.skuPic = skuPic;
    }
}
