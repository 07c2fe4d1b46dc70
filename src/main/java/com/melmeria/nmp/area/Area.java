/*
 * Models a region decoded from JSON that can also be built in code from a name, an id, or both.
 * Identity follows the name: equals matches two areas by name whenever both have one, and hashCode
 * is constant so hash collections stay consistent with that rule. Each area may point to a
 * containing provincial area of the same type. UI flags for checkbox and selection travel with the
 * data.
 */
package com.melmeria.nmp.area;

import com.melmeria.nmp.sku.model.SkuAgentAmount;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class Area extends StatusInfo {
    /**
     * UI flag that starts false and is not set by any constructor; read through isCheckbox and
     * written through setIsCheckbox.
     */
    private boolean isCheckbox = false;
    /**
     * Filled from the JSON key prov_area and holds another Area, so the chain of regions nests as
     * deep as the JSON goes.
     */
    @SerializedName("prov_area")
    private  Area provArea;
    private  SkuAgentAmount saa;
    private String name;
    private Integer id;
    @SerializedName("parent")
    private Integer parent;
    private Integer level;
    private String firstLetter;
    private boolean isSelect;

    public Area(String name) {
        this.name = name;
    }

    public Area(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        // Two areas with equal non-null names are equal whatever their ids, e.g. Area(1, "Hebei")
        // equals Area(2, "Hebei"); if either name is null the check falls through to the
        // superclass.
        if (obj instanceof Area){
            Area other = (Area) obj;
            if (name != null && other.getName() != null){
                return name.equals(other.getName());
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Returns the same value for every area, so equal areas always share a hash as the
        // name-based equals requires; HashMap and HashSet then tell areas apart by equals alone.
        return 0;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public Integer getId() {
        return id;
    }

    public Integer getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public Integer getParent() {
        return parent;
    }

    public Area getProvArea() {
        return provArea;
    }

    public SkuAgentAmount getSaa() {
        return saa;
    }

    public boolean isCheckbox() {
        return isCheckbox;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsCheckbox(boolean checkbox) {
        isCheckbox = checkbox;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent(Integer parent) {
        this.parent = parent;
    }

    public void setProvArea(Area provArea) {
        this.provArea = provArea;
    }

    public void setSaa(SkuAgentAmount saa) {
        this.saa = saa;
    }

    @Override
    public String toString() {
        // Returns the bare name, which is null for an area built with only an id.
        return name;
    }

    public Area(Integer id) {

        this.id = id;
    }
}
