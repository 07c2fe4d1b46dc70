/*
 * Holds one list entry that Gson fills from JSON. The dosage_form, related_skus_num and
 * sequence_number keys are mapped by annotation, and the rest by field name. JiyaoPage carries a
 * list of these as its results. Only getters and setters, with no derived values.
 */
package com.melmeria.nmp.data.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class Jiyao extends StatusInfo {

    /**
     * An Integer id here, not an Area object as in Bid; it stays null when the key is missing.
     */
    private Integer area;
    private String classify;
    @SerializedName("dosage_form")
    private String dosageForm;
    private String name;
    /**
     * A primitive int, so a missing key yields 0, while area yields null.
     */
    @SerializedName("related_skus_num")
    private int relatedSkusNum;
    /**
     * Kept as a String, so values compare as text: for example "10" sorts before "9".
     */
    @SerializedName("sequence_number")
    private String sequenceNumber;
    private String slug;
    private String source;
    private String specs;

    public Integer getArea() {
        return area;
    }

    public String getClassify() {
        return classify;
    }

    public String getDosageForm() {
        return dosageForm;
    }

    public String getName() {
        return name;
    }

    public int getRelatedSkusNum() {
        return relatedSkusNum;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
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

    public void setArea(Integer area) {
        this.area = area;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setDosageForm(String dosageForm) {
        this.dosageForm = dosageForm;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRelatedSkusNum(int relatedSkusNum) {
        this.relatedSkusNum = relatedSkusNum;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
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
