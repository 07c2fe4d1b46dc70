/*
 * Flat record whose snake_case field names match the JSON keys, with no annotations. It has the
 * same fields and types as DataPageNew but extends StatusInfo. Only getters and setters.
 */
package com.melmeria.nmp.data.model;

import com.dalvolia.core.bean.StatusInfo;

public class SourceBean extends StatusInfo {

    /**
     * Id and name are separate flat fields; a missing area_id gives 0.
     */
    private int area_id;
    private String area_name;
    /**
     * An int, so the JSON value must be a whole number within int range or parsing fails.
     */
    private int convert_ratio;
    private String dosage_form;
    private String factory;
    private String name;
    /**
     * Kept as text, with no numeric parsing.
     */
    private String price;
    /**
     * A missing key gives 0.
     */
    private int related_skus_num;
    private String slug;
    private String source;
    private String specs;

    public int getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public int getConvert_ratio() {
        return convert_ratio;
    }

    public String getDosage_form() {
        return dosage_form;
    }

    public String getFactory() {
        return factory;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getRelated_skus_num() {
        return related_skus_num;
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

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setConvert_ratio(int convert_ratio) {
        this.convert_ratio = convert_ratio;
    }

    public void setDosage_form(String dosage_form) {
        this.dosage_form = dosage_form;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRelated_skus_num(int related_skus_num) {
        this.related_skus_num = related_skus_num;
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
