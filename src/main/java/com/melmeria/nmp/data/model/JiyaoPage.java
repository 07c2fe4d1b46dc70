package com.melmeria.nmp.data.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.BaseBean;

import java.util.List;

/**
 * One page of Jiyao items from "results", plus the query allowance in info.
 */
public class JiyaoPage extends BaseBean {

    private searchInfo info;
    @SerializedName("results")
    private List<Jiyao> jiyaoList;

    public searchInfo getInfo() {
        return info;
    }

    public List<Jiyao> getJiyaoList() {
        return jiyaoList;
    }

    public void setInfo(searchInfo info) {
        this.info = info;
    }

    public void setJiyaoList(List<Jiyao> jiyaoList) {
        this.jiyaoList = jiyaoList;
    }

}
