package com.melmeria.nmp.data.model;

import com.dalvolia.core.bean.BaseBean;

import java.util.List;

/**
 * A page of products related to a data record (data/api/relatedskus).
 */
public class SkuShortPage extends BaseBean {
    private List<SkuShort> results;

    public List<SkuShort> getResults() {
        return results;
    }
}
