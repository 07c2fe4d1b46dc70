/*
 * Lists the agent-scope filter options, each with an integer key, a display label that toString
 * returns, and a checked flag stored on the shared enum constant. DEFAULT carries the literal key
 * -1 and ALL the literal key 0, while the other four keys are taken from RequestCodes.
 */
package com.melmeria.nmp.filter;

import com.melmeria.nmp.RequestCodes;

/**
 * 代理范围
 */

public enum HospitalAgentScope {
    DEFAULT(-1, "业务类型"),
    ALL(0, "全部        "),
    SL(RequestCodes.RESULT_CODE_E, "医院上量"),
    DL(RequestCodes.RESULT_CODE_F, "医院代理"),
    PD(RequestCodes.RESULT_CODE_G, "省级代理"),
    CD(RequestCodes.RESULT_CODE_H, "市级代理");

    private Integer key;
    private String val;
    /**
     * Defaults to false until chengChecked flips it or setIsChecked sets it; two chengChecked
     * calls restore the earlier state.
     */
    private boolean isChecked;

    HospitalAgentScope(Integer key, String val) {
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
