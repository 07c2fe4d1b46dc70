/*
 * Holds a submitted enrollment as Gson reads it: its enroll_state code, the filled-in fields as
 * ActiveField entries, an int price and an array of Integer ticket values.
 */
package com.melmeria.nmp.active.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class EnrollDetail extends StatusInfo{
    @SerializedName("enroll_state") private String erollState;
    @SerializedName("enroll_column_value") private List<ActiveField> info;
    private int price;
    /**
     * price is a primitive int and defaults to 0 when absent, while tickets stays null. The getter
     * returns the array itself, so changes made through it reach this object.
     */
    private Integer[] tickets;

    public String getErollState() {
        return erollState;
    }

    public List<ActiveField> getInfo() {
        return info;
    }

    public int getPrice() {
        return price;
    }

    public Integer[] getTickets() {
        return tickets;
    }

    public void setErollState(String erollState) {
        this.erollState = erollState;
    }

    public void setInfo(List<ActiveField> info) {
        this.info = info;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setTickets(Integer[] tickets) {
        this.tickets = tickets;
    }
}
