package com.melmeria.nmp.data.model;

import com.dalvolia.core.bean.StatusInfo;

public class Dijia extends StatusInfo {

    private String dosageForm;
    private String name;
    /**
     * Boxed Integer, so it can be null. See getTypesDisplay.
     */
    private Integer types;

    public String getDosageForm() {
        return dosageForm;
    }

    public String getName() {
        return name;
    }

    public Integer getTypes() {
        return types;
    }

    /**
     * Maps the types code to a label: 1 and 2 get fixed labels, any other code gets "----". A null
     * types also gets "----".
     */
    public String getTypesDisplay() {
        switch (types == null ? 0 : types) {
            case 1:
                return "西药";
            case 2:
                return "中成药";
            default:
                return "----";
        }
    }

    public void setDosageForm(String dosageForm) {
        this.dosageForm = dosageForm;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTypes(Integer types) {
        this.types = types;
    }
}
