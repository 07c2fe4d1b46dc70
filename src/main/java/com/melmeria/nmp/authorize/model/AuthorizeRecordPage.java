package com.melmeria.nmp.authorize.model;

import java.util.List;

/**
 * One page of the authorized products of one shop; next is the link of the following page, null on the last.
 */
public class AuthorizeRecordPage {

    public Integer count;
    public String next;
    private List<AuthorizeRecord> results;

    public List<AuthorizeRecord> getResults() {
        return results;
    }
}
