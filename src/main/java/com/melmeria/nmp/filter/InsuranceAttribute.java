/*
 * Lists the medical-insurance attribute filter options, each with an integer key, a display label
 * returned by toString, and a checked flag kept on the shared constant. DEFAULT alone has a
 * literal key, -1; every other key, including ALL's, comes from RequestCodes.
 */
package com.melmeria.nmp.filter;

import com.melmeria.nmp.RequestCodes;

/**
 * 产品医保属性
 */

public enum InsuranceAttribute {
    DEFAULT(-1, "医保属性"),
    ALL(RequestCodes.RESULT_CODE_0, "全部"),
    YIBAO(RequestCodes.RESULT_CODE_N, "医保"),
    BASE(RequestCodes.RESULT_CODE_O, "基药"),
    ZHONGBIAO(RequestCodes.RESULT_CODE_P, "中标"),
    DIJIA(RequestCodes.RESULT_CODE_Q, "低价药    "),
    NONGBAO(RequestCodes.RESULT_CODE_R, "农保");

    private Integer key;
    private String val;
    /**
     * Each constant starts unchecked; chengChecked inverts the flag, so calling it twice returns
     * the constant to its prior state, while setIsChecked assigns it outright.
     */
    private boolean isChecked=false;

    InsuranceAttribute(Integer key, String val) {
        this.key = key;
        this.val = val;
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
