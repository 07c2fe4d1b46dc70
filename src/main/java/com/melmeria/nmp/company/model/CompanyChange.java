/*
 * Serializable holder for one company row, filled only by Gson since it has getters and no
 * setters. Besides the id, name and logo, it carries the nested CompanyTarget and a second group
 * of product fields (uuid, specs, adva, pic).
 */
package com.melmeria.nmp.company.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of the company updates feed: the company and its latest published item.
 */
public class CompanyChange implements Serializable {
    private Integer id;
    private String name;
    /**
     * Gson reads this field and companyTarget from the snake_case JSON keys logo_url and
     * target_obj. The other fields use their own names as keys.
     */
    @SerializedName("logo_url")
    private String logoUrl;
    @SerializedName("target_obj")
    private CompanyTarget companyTarget;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * Gson leaves this null when the JSON has no target_obj, so callers should check it before
     * reading the type or update time.
     */
    public CompanyTarget getCompanyTarget() {
        return companyTarget;
    }

    // As a product of CompanySummary.getSkus()
    private String uuid;
    private String specs;
    private String adva;
    private String pic;

    public String getUuid() {
        return uuid;
    }

    public String getSpecs() {
        return specs;
    }

    public String getAdva() {
        return adva;
    }

    public String getPic() {
        return pic;
    }
}
