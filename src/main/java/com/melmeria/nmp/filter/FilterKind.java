package com.melmeria.nmp.filter;

/**
 * The groups of the product and agent filter panels; toString() is the title the panels show.
 */
public enum FilterKind {
    CATEGORY("产品类型"),
    IND("适应科室"),
    PRO("医保属性"),
    BUSINESS("业务类型");

    private final String title;

    FilterKind(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }
}
