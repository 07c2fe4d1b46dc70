/*
 * Pairs each education-level option with an integer key and a display label, which toString
 * returns. The label is final, but setKey replaces the key on the single shared constant for every
 * caller.
 */
package com.melmeria.nmp.filter;

public enum EducationLevel {
    UNLIMITED(6,"学历不限"),
    UNDERDAZHUAN(1,"大专以下"),
    DAZHUAN(2,"大专"),
    BENKE(3,"本科"),
    SHUOSHI(4,"硕士"),
    BOSHI(5,"博士");

    private Integer key;
    private final String value;

    /**
     * @param key   key
     * @param value 学历
     */
    EducationLevel(Integer key ,String value) {
        this.key = key;
        this.value = value;
    }

    public Integer getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(Integer key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return value;

    }
}
