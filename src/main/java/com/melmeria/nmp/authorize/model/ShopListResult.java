package com.melmeria.nmp.authorize.model;

import java.util.List;

/**
 * One page of the authorized shops; next is the link of the following page, null on the last.
 */
public class ShopListResult {

    public Integer count;
    public String next;
    private List<AuthorizedShop> results;

    public List<AuthorizedShop> getResults() {
        return results;
    }
}
