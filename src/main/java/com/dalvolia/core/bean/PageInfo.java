package com.dalvolia.core.bean;

/**
 * A page of a paged list answer: count, and the links to the next and previous pages (null or
 * empty at the ends). The subclass holds the results.
 */
public class PageInfo extends StatusInfo {
    public int count;
    public String next;
    public String previous;
}
