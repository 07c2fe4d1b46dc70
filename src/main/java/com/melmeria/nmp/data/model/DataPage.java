/*
 * Holds one paged search result: each HitsBean in hits wraps a single DataPageNew record,
 * alongside page number, page size, maximum page and a TotalBean count. No annotations are used,
 * so JSON keys must match these field names exactly unless the Gson instance sets a naming policy.
 */
package com.melmeria.nmp.data.model;

import com.dalvolia.core.bean.BaseBean;

import java.util.List;

public class DataPage extends BaseBean {

    private List<HitsBean> hits;
    /**
     * The int paging fields stay 0 when their keys are missing, so 0 can mean absent as well as a
     * real zero.
     */
    private int maxPageNum;
    private int pageNum;
    private int pageSize;
    private TotalBean total;

    public List<HitsBean> getHits() {
        return hits;
    }

    public int getMaxPageNum() {
        return maxPageNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public TotalBean getTotal() {
        return total;
    }

    public void setHits(List<HitsBean> hits) {
        this.hits = hits;
    }

    public void setMaxPageNum(int maxPageNum) {
        this.maxPageNum = maxPageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(TotalBean total) {
        this.total = total;
    }
}
