/*
 * Maps work-experience filter options to integer keys and labels, and toString returns the label.
 * Keys run from -1 to 6 in declaration order.
 */
package com.melmeria.nmp.filter;

/**
 * 工作经验
 */

public enum WorkExperience {
    STUDENT(-1,"不限"),
    GRADUATE(0,"应届毕业生"),
    ONE( 1, "1年"),
    TWO( 2, "2年"),
    THREEFOUR(3,"3-4年"),
    FIVESEVEN(4,"5-7年"),
    EIGHTNINE(5,"8-9年"),
    UPTEN(6,"10年以上");

    private Integer key;
    private String value;

    /**
     * @param key   key
     * @param value 经验
     */
    WorkExperience(int key, final String value) {
        // The int argument is autoboxed into the Integer field; setKey can later replace it with
        // any Integer.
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
