/*
 * Lists sales-channel filter options, each with an integer key, a display label returned by
 * toString, and a checked flag stored on the shared constant. DEFAULT (-1) and ALL (0) have
 * literal keys, and the remaining seven draw theirs from RequestCodes. DEFAULT's label is the same
 * as ProductCategory.DEFAULT's.
 */
package com.melmeria.nmp.filter;

import com.melmeria.nmp.RequestCodes;

public enum  SalesChannel {
    DEFAULT(-1, "药械"),
    ALL(0, "全部"),

    LINCHUANG(RequestCodes.RESULT_CODE_I, "临床销售"),
    YAODIAN(RequestCodes.RESULT_CODE_J,"药店(OTC)"),
    YUANWAI(RequestCodes.RESULT_CODE_K, "院外药店"),
    ZHONGDUAN(RequestCodes.RESULT_CODE_L,"第三终端"),
    MINYING(RequestCodes.RESULT_CODE_M, "民营医院"),
    DIANSHANG(RequestCodes.RESULT_CODE_6,"电商"),
    QITA(RequestCodes.RESULT_CODE_7,"其他");

    private Integer key;
    private String val;
    /**
     * Starts false; chengChecked inverts it, so two calls cancel out, and setIsChecked assigns a
     * value directly.
     */
    private boolean isChecked=false;

    SalesChannel(Integer key, String val) {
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
