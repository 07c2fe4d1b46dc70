/*
 * Holds the total count for a DataPage: an integer value plus a relation string that qualifies it,
 * both bound by field name.
 */
package com.melmeria.nmp.data.model;

import com.dalvolia.core.bean.StatusInfo;

public class TotalBean extends StatusInfo {

    private String relation;
    /**
     * A primitive int, so a missing key yields 0.
     */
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
