/*
 * Response model for one SKU entry, extending StatusInfo with boolean flags, a zhongbiao count, an
 * id, a price and a nested Area that holds only a name.
 */
package com.melmeria.nmp.region.model;

import com.dalvolia.core.bean.StatusInfo;

public class SkuItem  extends StatusInfo {
    /**
     * Area has no setter or constructor argument, so its name can only be filled by
     * reflection-based parsing and otherwise stays null.
     */
    public static class Area{
        private String name;

        public String getName() {
            return name;
        }
    }
    /**
     * Primitive fields default to false or 0, so a missing value cannot be told apart from an
     * explicit false or 0.
     */
    private boolean yibao;
    private boolean is_agent;
    private boolean base;
    /**
     * price is typed Object, so callers must check its runtime type before using it as a number or
     * text.
     */
    private Object price;
    private int zhongbiao;
    private boolean nongbao;
    private int id;
    /**
     * area may be null, so getArea().getName() needs a null check first.
     */
    private Area area;
    private boolean dijia;

    public Area getArea() {
        return area;
    }

    public int getId() {
        return id;
    }

    public Object getPrice() {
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

    public boolean isIs_agent() {
        return is_agent;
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

    public void setDijia(boolean dijia) {
        this.dijia = dijia;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_agent(boolean is_agent) {
        this.is_agent = is_agent;
    }

    public void setNongbao(boolean nongbao) {
        this.nongbao = nongbao;
    }

    public void setPrice(Object price) {
        this.price = price;
    }

    public void setYibao(boolean yibao) {
        this.yibao = yibao;
    }

    public void setZhongbiao(int zhongbiao) {
        this.zhongbiao = zhongbiao;
    }
}
