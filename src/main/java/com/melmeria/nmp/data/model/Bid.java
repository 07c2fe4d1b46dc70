/*
 * Holds one bid-price entry that Gson fills from JSON, and BidPage lists these under its "results"
 * key. Fields with @SerializedName bind to the snake_case key named there, and the rest bind to
 * their own field names. It nests an Area object and an array of Category objects. It has only
 * plain getters and setters, with no checks or derived values.
 */
package com.melmeria.nmp.data.model;

import com.melmeria.nmp.area.Area;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.BaseBean;

public class Bid extends BaseBean{

    private Area area;
    /**
     * Kept as a String, so the text from the JSON is stored unparsed, and any caller needing a
     * number must parse it.
     */
    @SerializedName("convert_ratio")
    private String convertRatio;
    @SerializedName("dosage_form")
    private String dosageForm;
    private String factory;
    private String more;
    private String name;
    /**
     * Stored as text as sent, with no numeric parsing or currency handling.
     */
    private String price;
    /**
     * The JSON key is plural while the field is singular, and its value must be an array of
     * objects shaped like Category; a missing key leaves this null rather than an empty array.
     */
    @SerializedName("related_enterprises")
    private Category[] relatedEnterprise;
    /**
     * A primitive int, so a missing key yields 0, not null.
     */
    @SerializedName("related_skus_num")
    private int relatedSkusNum;
    private String slug;
    private String source;
    private String specs;

    public Area getArea() {
        return area;
    }

    public String getConvertRatio() {
        return convertRatio;
    }

    public String getDosageForm() {
        return dosageForm;
    }

    public String getFactory() {
        return factory;
    }

    public String getMore() {
        return more;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Returns the stored array itself, so changes to its elements show through this object.
     */
    public Category[] getRelatedEnterprise() {
        return relatedEnterprise;
    }

    public int getRelatedSkusNum() {
        return relatedSkusNum;
    }

    public String getSlug() {
        return slug;
    }

    public String getSource() {
        return source;
    }

    public String getSpecs() {
        return specs;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public void setConvertRatio(String convertRatio) {
        this.convertRatio = convertRatio;
    }

    public void setDosageForm(String dosageForm) {
        this.dosageForm = dosageForm;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRelatedEnterprise(Category[] relatedEnterprise) {
        this.relatedEnterprise = relatedEnterprise;
    }

    public void setRelatedSkusNum(int relatedSkusNum) {
        this.relatedSkusNum = relatedSkusNum;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }
}
