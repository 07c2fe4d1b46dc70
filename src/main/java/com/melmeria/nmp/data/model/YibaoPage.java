/*
 * Wraps one page of list results: the "results" array is bound into a Yibao list, next to a
 * searchInfo holding the query flag and count.
 */
package com.melmeria.nmp.data.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.BaseBean;

import java.util.List;

public class YibaoPage extends BaseBean {


    /**
     * Null if the response omits "info".
     */
    private searchInfo info;
    @SerializedName("results")
    private List<Yibao> yibaoList;

    public searchInfo getInfo() {
        return info;
    }

    public List<Yibao> getYibaoList() {
        return yibaoList;
    }

    public void setInfo(searchInfo info) {
        this.info = info;
    }

    public void setYibaoList(List<Yibao> yibaoList) {
        this.yibaoList = yibaoList;
    }
}
