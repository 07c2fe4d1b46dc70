/*
 * Maps each product-category filter choice to an integer key and a display label, and keeps a
 * checked flag on each constant that callers can flip or set. Because each enum constant exists
 * once, the flag and any key or label replaced through the setters are seen by every caller
 * holding that constant.
 */
package com.melmeria.nmp.filter;

import com.melmeria.nmp.RequestCodes;

/**
 * 产品类别
 */

public enum DrugCategoryFilter {
    ALL(0, "全部"),
    INSTRUMENT(3, "器械"),
    OTC(2, "OTC"),
    NO_OTC(1, "处方药"),
    BOTH_OTC(RequestCodes.RESULT_CODE_18, "处方药、OTC"),
    SUPPLIES(4, "耗材"),
    FOOD(5, "食品"),
    HEALTH_PRODUCTS(6, "保健品"),
    COSMETICS(7, "化妆品"),
    MEDICAL_SERVICE(8, "医疗服务"),
    OTHER(9, "其他");

    private Integer key;
    private String val;
    /**
     * Starts false; only chengChecked, which flips it, and setIsChecked change it afterwards.
     */
    private boolean isChecked = false;

    DrugCategoryFilter(Integer key, String val) {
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
