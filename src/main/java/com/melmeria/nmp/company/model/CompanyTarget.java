package com.melmeria.nmp.company.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The latest thing a company published ("sku", "hiring" or "enterprisenews") and when.
 */
public class CompanyTarget implements Serializable {
    private String types;
    /** ISO date-time text; compared as text to order changes by recency. */
    @SerializedName("update_time")
    private String updateTime;

    public String getTypes() {
        return types;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
