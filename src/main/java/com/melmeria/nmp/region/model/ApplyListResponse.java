package com.melmeria.nmp.region.model;

import com.dalvolia.core.bean.PageResult;

import java.util.List;

/**
 * The agent applications of a product (sku/api/proxy/apply/list).
 */
public class ApplyListResponse extends PageResult {
    private List<ApplyRecord> results;

    public List<ApplyRecord> getResults() {
        return results;
    }
}
