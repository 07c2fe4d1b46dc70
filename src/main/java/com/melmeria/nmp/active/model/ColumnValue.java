package com.melmeria.nmp.active.model;

import com.google.gson.annotations.SerializedName;

/**
 * One filled-in field of an enrolment: the field's name and the value given.
 */
public class ColumnValue {
    @SerializedName("attr_name")
    private String attrName;
    private String value;

    public String getAttrName() {
        return attrName;
    }

    public String getValue() {
        return value;
    }
}
