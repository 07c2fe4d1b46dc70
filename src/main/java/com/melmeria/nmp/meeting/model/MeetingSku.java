/*
 * Gson model linking an id and a type string to a Sku from the sku package; Meeting holds a list
 * of these under skus.
 */
package com.melmeria.nmp.meeting.model;

import com.melmeria.nmp.sku.model.Sku;
import com.dalvolia.core.bean.StatusInfo;

public class MeetingSku extends StatusInfo {

    private Integer id;
    private Sku sku;
    private String type;

    public Integer getId() {
        return id;
    }

    public Sku getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSku(Sku sku) {
        this.sku = sku;
    }

    public void setType(String type) {
        this.type = type;
    }
}
