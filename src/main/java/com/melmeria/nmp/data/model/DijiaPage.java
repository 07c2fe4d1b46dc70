/*
 * Wraps a list of Dijia rows bound from the response's "results" array; the list is null if that
 * key is absent.
 */
package com.melmeria.nmp.data.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.BaseBean;

import java.util.List;

public class DijiaPage extends BaseBean {

    @SerializedName("results")
    private List<Dijia> dijiaList;

    public List<Dijia> getDijiaList() {
        return dijiaList;
    }

    public void setDijiaList(List<Dijia> dijiaList) {
        this.dijiaList = dijiaList;
    }
}
