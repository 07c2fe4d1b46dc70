/*
 * Wraps a list of SkuProPost entries in a single object, which a mapper writes under the key list.
 */
package com.melmeria.nmp.sku.model;

import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class SkuProPosts extends StatusInfo {

    /**
     * The constructor stores the caller's list reference directly, without copying it.
     */
    public SkuProPosts(List<SkuProPost> list) {
        this.list = list;
    }

    private List<SkuProPost> list;

    public List<SkuProPost> getList() {
        return list;
    }

    public void setList(List<SkuProPost> list) {
        this.list = list;
    }
}
