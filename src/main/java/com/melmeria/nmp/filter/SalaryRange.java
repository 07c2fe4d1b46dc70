/*
 * Maps salary-range filter options to integer keys and slash-separated strings of a label followed
 * by two numbers; toString shows only the label.
 */
package com.melmeria.nmp.filter;

public enum SalaryRange {
    SALARY_DEFAUTL(-1,"不限/0/0"),
    SALARY1(0,"面议/-1/-1"),
    SALARY2(1,"3000以下/0/3000"),
    SALARY3(2,"3000-5000/3000/5000"),
    SALARY4(3,"5000-7000/5000/7000"),
    SALARY5(4,"7000-10000/7000/10000"),
    SALARY6(5,"10000-15000/10000/15000"),
    SALARY7(6,"15000-20000/15000/20000"),
    SALARY8(7,"20000-30000/20000/30000"),
    SALARY9(8,"30000-50000/30000/50000"),
    SALARY10(9,"50000以上/50000/-2");

    private Integer key;
    /**
     * Holds "label/first/second"; getValue returns the whole string unsplit.
     */
    private String value;

    /**
     * @param key   key
     * @param value 薪资
     */
    SalaryRange(Integer key, String value) {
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
        // split treats "/" as a regex that matches a literal slash, and index 0 is the text before
        // the first slash, so "3000-5000/3000/5000" yields "3000-5000". A value with no slash
        // comes back whole.
        return value.split("/")[0];
    }
}
