package com.dalvolia.core.bean;

/**
 * Base of the server's paged answers: {count, next, previous, results} plus the status/detail of
 * StatusInfo. A blank next means the last page.
 */
public class BaseResponse extends StatusInfo {
    public Integer count;
    public String next;
    public String previous;

    public Integer getCount() {
        return count;
    }

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }
}
