/*
 * Pairs a relation string with an integer value on top of StatusInfo's status fields; both stay
 * null and zero until set.
 */
package com.melmeria.nmp.sku.model;

import com.dalvolia.core.bean.StatusInfo;

public class TotalBean extends StatusInfo {

    /**关系*/
    private String relation;

    private int value;

    public String getRelation() {
        return relation;
    }

    public int getValue() {
        return value;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
