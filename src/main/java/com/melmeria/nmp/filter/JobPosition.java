/*
 * Maps job-position filter options to integer keys and labels. Both the key and the label can be
 * replaced through setters, which changes the single shared constant for all callers.
 */
package com.melmeria.nmp.filter;

/**
 * 工作岗位
 */

public enum JobPosition {
    DEFAULT(-1,"不限"),
    LINCHUANG(1,"临床销售"),
    OTCSALE(2,"OTC销售"),
    QIXIESALE(3,"器械耗材"),
    ZHAOSHANG(4,"招商经理"),
    ZHUGUAN(5,"主管/经理"),
    SHENGCHANYANFA(7,"生产/研发"),
    SHIXI(8,"实习"),
    /**
     * Declaration order is not key order: OTHERS has key 6 but follows SHIXI with key 8, and
     * GANGWEI with key -2 comes last, so values() order cannot stand in for key order.
     */
    OTHERS(6,"其他"),
    GANGWEI(-2, "岗位");

    private Integer key;
    private String value;

    /**
     * @param key   key
     * @param value 岗位
     */
    JobPosition(Integer key, final String value) {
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

    public void setValue(String value) {
        this.value = value;
    }


    @Override
    public String toString() {
        return value;
    }
}
