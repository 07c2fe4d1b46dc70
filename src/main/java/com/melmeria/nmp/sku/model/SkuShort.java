/*
 * Holds a short product record: an id, a name, a specification and two further strings, all set at
 * once through the constructor and changeable one at a time through setters. It extends
 * StatusInfo, so it also carries any status fields that base class defines.
 */
package com.melmeria.nmp.sku.model;

import com.dalvolia.core.bean.StatusInfo;

public class SkuShort extends StatusInfo {

    private String uuid;

    /**商品名称*/
    private String name;

    /**规格*/
    private String specs;

    private String adva;

    private String pic;

    /**
     * Takes all five values in field order and checks none of them, so nulls are stored as given.
     */
    public SkuShort(String uuid, String name, String specs, String adva, String pic) {
        this.uuid = uuid;
        this.name = name;
        this.specs = specs;
        this.adva = adva;
        this.pic = pic;
    }

    public String getAdva() {
        return adva;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getSpecs() {
        return specs;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAdva(String adva) {
        this.adva = adva;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
