/*
 * Lists product-category filter options with an integer key, a display label returned by toString,
 * and a checked flag per shared constant. DEFAULT (-1) and ALL (0) have literal keys, and every
 * other key is drawn from RequestCodes. BOTH_OTC uses the same RequestCodes.RESULT_CODE_18 as
 * DrugCategoryFilter.BOTH_OTC, whereas DrugCategoryFilter gives its other options literal keys, so
 * matching constants in the two enums need not share a key.
 */
package com.melmeria.nmp.filter;

import com.melmeria.nmp.RequestCodes;

/**
 * 产品类别 药械
 */

public enum ProductCategory {
    DEFAULT(-1, "药械"),
    ALL(0, "全部"),

    DRUG(RequestCodes.RESULT_CODE_1, "药品"),
    INSTRUMENT(RequestCodes.RESULT_CODE_2, "器械"),
    OTC(RequestCodes.RESULT_CODE_17, "OTC"),
    NO_OTC(RequestCodes.RESULT_CODE_16, "处方药"),
    BOTH_OTC(RequestCodes.RESULT_CODE_18, "处方药、OTC"),
    SUPPLIES(RequestCodes.RESULT_CODE_10, "耗材"),
    FOOD(RequestCodes.RESULT_CODE_11, "食品"),
    HEALTH_PRODUCTS(RequestCodes.RESULT_CODE_12, "保健品"),
    COSMETICS(RequestCodes.RESULT_CODE_13, "化妆品"),
    MEDICAL_SERVICE(RequestCodes.RESULT_CODE_14, "医疗服务"),
    OTHER(RequestCodes.RESULT_CODE_15, "其他");

    private Integer key;
    private String val;
    /**
     * Starts false; chengChecked flips it and setIsChecked assigns it, so its value depends on
     * every earlier call made on this constant.
     */
    private boolean isChecked=false;

    ProductCategory(Integer key, String val) {
        this.val = val;
        this.key = key;
    }

    public void chengChecked() {
        isChecked = !isChecked;
    }

    public Integer getKey() {
        return key;
    }

    public String getVal() {
        return val;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setKey(Integer key) {
        this.key = key;
    }

    public void setVal(String val) {
        this.val = val;
    }

    @Override
    public String toString() {
        return val;
    }

}
