/*
 * Holds one product record with a nested Category, a nested Factory and a map of extra string
 * values; ProductPage lists these as its results. Only related_skus_num carries an annotation, and
 * the other keys match the field names.
 */
package com.melmeria.nmp.data.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.HashMap;

public class Product extends StatusInfo {

    private Category category;
    /**
     * Gson builds a HashMap here, so the key order of the JSON object is not kept. Each value must
     * be a JSON primitive, because a nested object or array cannot be read as a String.
     */
    private HashMap<String, String> extras;
    /**
     * A nested Factory object with name and auth flag, unlike SkuShort, which keeps factory as
     * plain text.
     */
    private Factory factory;
    /**
     * Boxed Integer, so it is null when the key is missing.
     */
    private Integer id;
    private String license;
    private String name;
    @SerializedName("related_skus_num")
    private int relatedSkusNum;
    private String specs;

    public Category getCategory() {
        return category;
    }

    /**
     * Returns the stored map itself, so edits made through it change this object.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    public Factory getFactory() {
        return factory;
    }

    public Integer getId() {
        return id;
    }

    public String getLicense() {
        return license;
    }

    public String getName() {
        return name;
    }

    public int getRelatedSkusNum() {
        return relatedSkusNum;
    }

    public String getSpecs() {
        return specs;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    public void setFactory(Factory factory) {
        this.factory = factory;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRelatedSkusNum(int relatedSkusNum) {
        this.relatedSkusNum = relatedSkusNum;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }
}
