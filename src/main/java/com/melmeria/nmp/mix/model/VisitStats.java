/*
 * Holds two visit counters read from the view_count and proxy_count keys, and can also be built
 * directly through the two-argument constructor.
 */
package com.melmeria.nmp.mix.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class VisitStats extends StatusInfo {
    /**
     * Both are primitive ints, so a count can never be null here.
     */
    @SerializedName("view_count") private int viewCount;
    @SerializedName("proxy_count") private int proxyCount;

    public VisitStats(int viewCount, int proxyCount) {
        this.viewCount = viewCount;
        this.proxyCount = proxyCount;
    }

    public int getProxyCount() {
        return proxyCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setProxyCount(int proxyCount) {
        this.proxyCount = proxyCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }
}
