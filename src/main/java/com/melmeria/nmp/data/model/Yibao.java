/*
 * Holds one list entry that Gson fills from JSON, and YibaoPage lists these. getYibaoDisplay turns
 * the yibao flag into one of two fixed labels. The snake_case keys are mapped by annotation, and
 * the rest by field name.
 */
package com.melmeria.nmp.data.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class Yibao extends StatusInfo {

    /**
     * No annotation, so this binds the key "areaId", unlike the snake_case keys beside it; it
     * stays null if missing.
     */
    private Integer areaId;
    @SerializedName("dosage_form")
    private String dosageForm;
    /**
     * A String id here, while Product's id is an Integer.
     */
    private String id;
    private String name;
    @SerializedName("related_skus_num")
    private int relatedSkusNum;
    private String remark;
    @SerializedName("sequence_number")
    private String sequenceNumber;
    private String source;
    /**
     * Kept as a String here, whereas Dijia holds its types as an Integer code.
     */
    private String types;
    /**
     * False when the key is missing, in which case getYibaoDisplay returns the second label.
     */
    private boolean yibao;

    public Integer getAreaId() {
        return areaId;
    }

    public String getDosageForm() {
        return dosageForm;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getRelatedSkusNum() {
        return relatedSkusNum;
    }

    public String getRemark() {
        return remark;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public String getSource() {
        return source;
    }

    public String getTypes() {
        return types;
    }

    /**
     * Returns the first fixed label when yibao is true and the second otherwise, so it never
     * returns null.
     */
    public String getYibaoDisplay() {
        if (yibao)
            return "医保";
        else return "自费";
    }

    public boolean isYibao() {
        return yibao;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public void setDosageForm(String dosageForm) {
        this.dosageForm = dosageForm;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRelatedSkusNum(int relatedSkusNum) {
        this.relatedSkusNum = relatedSkusNum;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public void setYibao(boolean yibao) {
        this.yibao = yibao;
    }
}
