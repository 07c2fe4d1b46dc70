/*
 * Describes one product publication type option, made of an OTC code, a category code, a type
 * label and a selection flag that starts as false.
 */
package com.melmeria.nmp.sku.model;

public class SkuPubType {
    /**
     * Note the parameter order: OTC comes first and then category, which is the reverse of the
     * field order below. Swapping the two arguments would compile silently, because both are
     * Integer.
     */
    public SkuPubType(Integer OTC, Integer category, String type) {
        this.category = category;
        this.OTC = OTC;
        this.type = type;
    }

    private Integer category;

    private Integer OTC;

    private String type;

    /**
     * This is the only state that setSelect changes after construction, so a list of these objects
     * can track which option is currently chosen.
     */
    private boolean isSelect = false;

    public Integer getCategory() {
        return category;
    }

    public Integer getOTC() {
        return OTC;
    }

    public String getType() {
        return type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setOTC(Integer OTC) {
        this.OTC = OTC;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setType(String type) {
        this.type = type;
    }
}
