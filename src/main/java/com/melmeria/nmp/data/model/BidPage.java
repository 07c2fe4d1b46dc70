/*
 * Wraps one page of a bid search response: the "results" array is bound into a list of Bid, next
 * to a hasFactory flag and a searchInfo holding the query flag and count.
 */
package com.melmeria.nmp.data.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.BaseBean;

import java.util.List;

public class BidPage extends BaseBean {

    /**
     * Comes from the "results" key; an absent key leaves the list null, not empty.
     */
    @SerializedName("results")
    private List<Bid> bidList;
    /**
     * No annotation, so this binds to the key "hasFactory" under default naming; a missing key
     * gives false.
     */
    private boolean hasFactory;
    private searchInfo info;

    public List<Bid> getBidList() {
        return bidList;
    }

    public searchInfo getInfo() {
        return info;
    }

    public boolean isHasFactory() {
        return hasFactory;
    }

    public void setBidList(List<Bid> bidList) {
        this.bidList = bidList;
    }

    public void setHasFactory(boolean hasFactory) {
        this.hasFactory = hasFactory;
    }

    public void setInfo(searchInfo info) {
        this.info = info;
    }
}
