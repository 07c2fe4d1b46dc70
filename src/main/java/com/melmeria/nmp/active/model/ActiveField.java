/*
 * Describes one enrollment form field: its label from attr_name, whether it may be left empty, and
 * the entered value. ActiveJoinIncludeView reads it to build and validate a row.
 */
package com.melmeria.nmp.active.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class ActiveField extends StatusInfo {
    /**
     * This class has no accessor for id.
     */
    private Integer id;
    @SerializedName("attr_name") private String field;
    @SerializedName("is_null") private boolean isNull;//为true时该属性可不填(选填)
    @SerializedName("value")private String result;

    public String getField() {
        return field;
    }

    public String getResult() {
        return result;
    }

    public boolean isNull() {
        return isNull;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setNull(boolean aNull) {
        isNull = aNull;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
