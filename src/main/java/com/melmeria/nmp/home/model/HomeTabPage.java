/*
 * Wraps one page of home tab entries decoded from JSON: the data key fills dataList, with page,
 * next and type alongside.
 */
package com.melmeria.nmp.home.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class HomeTabPage extends StatusInfo {
    /**
     * Public, yet also behind getNext and setNext, so a direct field write and a setter call
     * change the same value.
     */
    public String next;
    private Integer page;
    /**
     * Read from the JSON key data; stays null, not empty, when the key is missing.
     */
    @SerializedName("data")
    private List<HomeTabBean> dataList;
    private Integer type;

    public List<HomeTabBean> getDataList() {
        return dataList;
    }

    public String getNext() {
        return next;
    }

    public Integer getPage() {
        return page;
    }

    public Integer getType() {
        return type;
    }

    public void setDataList(List<HomeTabBean> dataList) {
        this.dataList = dataList;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
