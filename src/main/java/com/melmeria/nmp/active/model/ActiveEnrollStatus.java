/*
 * Holds an enrollment status as Gson reads it: the enroll_state and time_state codes as strings,
 * the column values entered for the enrollment, and the ticket items attached to it.
 * @SerializedName maps each field to its JSON key, and plain getters and setters read and write
 * the fields with no checks.
 */
package com.melmeria.nmp.active.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class ActiveEnrollStatus extends StatusInfo {
    @SerializedName("enroll_state") private String enrollState;
    @SerializedName("time_state") private String timeState;
    /**
     * Stays null when the JSON has no enroll_column_value key, so callers must check before
     * iterating.
     */
    @SerializedName("enroll_column_value") private List<ColumnValue> columnValue;
    @SerializedName("enroll_tickets") private List<ProductItem> enrollTickets;

    public List<ColumnValue> getColumnValue() {
        return columnValue;
    }

    public String getEnrollState() {
        return enrollState;
    }

    public List<ProductItem> getEnrollTickets() {
        return enrollTickets;
    }

    public String getTimeState() {
        return timeState;
    }

    public void setColumnValue(List<ColumnValue> columnValue) {
        this.columnValue = columnValue;
    }

    public void setEnrollState(String enrollState) {
        this.enrollState = enrollState;
    }

    public void setEnrollTickets(List<ProductItem> enrollTickets) {
        this.enrollTickets = enrollTickets;
    }

    public void setTimeState(String timeState) {
        this.timeState = timeState;
    }
}
