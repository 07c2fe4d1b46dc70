package com.melmeria.nmp.authorize.model;

import java.util.List;

/**
 * One page of pending applications; next is the link of the following page, null on the last.
 */
public class AuthorizeApplyPage {

    public Integer count;
    public String next;
    private List<AuthorizeDetail> results;

    public List<AuthorizeDetail> getResults() {
        return results;
    }
}
