/*
 * Holds a page of product search hits along with the current page number, the highest page number
 * and a TotalBean. It extends PageInfo, so some paging state also lives in the parent class.
 */
package com.melmeria.nmp.sku.model;

import com.dalvolia.core.bean.PageInfo;

import java.util.List;

public class SkuPageBean extends PageInfo {

	public List<SkuHitsBean> hits;
	/**
	 * maxPageNum and pageNum are primitives that default to 0 when absent. A caller looping while
	 * pageNum is below maxPageNum will stop immediately on an unfilled page.
	 */
	private int maxPageNum;
	private int pageNum;
	private TotalBean total;

	public List<SkuHitsBean> getHits() {
		return hits;
	}

	public int getMaxPageNum() {
		return maxPageNum;
	}

	public int getPageNum() {
		return pageNum;
	}

	public TotalBean getTotal() {
		return total;
	}

	public void setHits(List<SkuHitsBean> hits) {
		this.hits = hits;
	}

	public void setMaxPageNum(int maxPageNum) {
		this.maxPageNum = maxPageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setTotal(TotalBean total) {
		this.total = total;
	}
}
