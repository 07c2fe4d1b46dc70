/*
 * Describes one per-area entry for a product: the area and its province area, a price, two Integer
 * codes read from biz_hospital and biz_mode, several boolean flags, an int zhongbiao value, and
 * its own id and parent id. The fields mix primitives and wrappers. price, bizHospital and bizMode
 * are null when absent, while the ints default to 0 and the booleans to false. SkuProPostV2
 * carries the same flag set, but it holds the area as an int and the price as a primitive float.
 */
package com.melmeria.nmp.sku.model;

import com.melmeria.nmp.area.Area;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class SkuPro extends StatusInfo {

    /**
     * area and provArea are both full Area objects. They come from the keys area and prov_area
     * respectively, and either one can be null.
     */
    private Area area;
    private boolean base;
    /**
     * bizHospital and bizMode are Integer wrappers, so a missing value is null. Assigning either
     * one to an int unboxes it and throws NullPointerException when it is null.
     */
    @SerializedName("biz_hospital")
    private Integer bizHospital;
    @SerializedName("biz_mode")
    private Integer bizMode;
    private boolean dijia;
    private boolean finish;
    private int id;
    private boolean nongbao;
    /**
     * parentId is a primitive, so an entry with no parent reports 0 instead of null.
     */
    @SerializedName("parent_id")
    private int parentId;
    /**
     * The price is a nullable Float. An absent price therefore differs from 0.0f, which
     * SkuProPostV2 cannot express.
     */
    private Float price;
    @SerializedName("prov_area")
    private Area provArea;
    private boolean yibao;
    private int zhongbiao;

    public Area getArea() {
        return area;
    }

    public Integer getBizHospital() {
        return bizHospital;
    }

    public Integer getBizMode() {
        return bizMode;
    }

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public Float getPrice() {
        return price;
    }

    public Area getProvArea() {
        return provArea;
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

    public boolean isFinish() {
        return finish;
    }

    public boolean isNongbao() {
        return nongbao;
    }

    public boolean isYibao() {
        return yibao;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public void setBase(boolean base) {
        this.base = base;
    }

    public void setBizHospital(Integer bizHospital) {
        this.bizHospital = bizHospital;
    }

    public void setBizMode(Integer bizMode) {
        this.bizMode = bizMode;
    }

    public void setDijia(boolean dijia) {
        this.dijia = dijia;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNongbao(boolean nongbao) {
        this.nongbao = nongbao;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public void setProvArea(Area provArea) {
        this.provArea = provArea;
    }

    public void setYibao(boolean yibao) {
        this.yibao = yibao;
    }

    public void setZhongbiao(int zhongbiao) {
        this.zhongbiao = zhongbiao;
    }
}
