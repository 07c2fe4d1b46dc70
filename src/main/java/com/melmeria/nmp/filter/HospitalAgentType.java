/*
 * Lists the agent-type filter options with an integer key, a display label returned by toString,
 * and a checked flag held on each shared constant. DEFAULT uses the literal -1 and ALL the literal
 * 0; SL, DL, PD and CD take their keys from RequestCodes constants other than those
 * HospitalAgentScope uses.
 */
package com.melmeria.nmp.filter;

import com.melmeria.nmp.RequestCodes;

/**
 * 代理类型
 */

public enum HospitalAgentType {
    DEFAULT(-1, "业务类型"),
    ALL(0, "全部        "),
    SL(RequestCodes.RESULT_CODE_C, "医院上量"),
    DL(RequestCodes.RESULT_CODE_D, "医院代理"),
    PD(RequestCodes.RESULT_CODE_4, "省级代理"),
    CD(RequestCodes.RESULT_CODE_5, "市级代理");

    private Integer key;
    private String val;
    /**
     * Defaults to false; chengChecked inverts it and setIsChecked assigns it directly.
     */
    private boolean isChecked;

    HospitalAgentType(Integer key, String val) {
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
