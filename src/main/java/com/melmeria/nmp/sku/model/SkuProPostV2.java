/*
 * Holds one per-area entry to be sent: an int area id, a price, several boolean flags and an int
 * zhongbiao value. Every field is a primitive, so none can be null. A fresh instance holds area 0,
 * price 0.0f and every flag false.
 */
package com.melmeria.nmp.sku.model;

import com.dalvolia.core.bean.StatusInfo;

public class SkuProPostV2 extends StatusInfo {

    /**
     * The area is a plain id here, whereas SkuPro holds the full Area object.
     */
    private int area;
    private boolean base;
    private boolean dijia;
    private boolean nongbao;
    /**
     * The price is a primitive float, so an unset price is indistinguishable from a price of 0.
     * Gson writes it out either way.
     */
    private float price;
    private boolean yibao;
    private int zhongbiao;

    public int getArea() {
        return area;
    }

    public float getPrice() {
        return price;
    }

    public int getZhongbiao() {
        return zhongbiao;
    }

    public boolean isBase() {
        return base;
    }

    public boolean isDijia() {
        return dijia;
    }

    public boolean isNongbao() {
        return nongbao;
    }

    public boolean isYibao() {
        return yibao;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setBase(boolean base) {
        this.base = base;
    }

    public void setDijia(boolean dijia) {
        this.dijia = dijia;
    }

    public void setNongbao(boolean nongbao) {
        this.nongbao = nongbao;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setYibao(boolean yibao) {
        this.yibao = yibao;
    }

    public void setZhongbiao(int zhongbiao) {
        this.zhongbiao = zhongbiao;
    }
}
