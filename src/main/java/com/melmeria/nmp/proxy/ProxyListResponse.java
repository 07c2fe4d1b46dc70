package com.melmeria.nmp.proxy;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the agent list (getProxyList); next is the link of the following page, null on
 * the last one.
 */
public class ProxyListResponse {

    public Integer count;
    public String next;
    @SerializedName("results")
    private List<ProxyProfile> proxyList;

    public List<ProxyProfile> getProxyList() {
        return proxyList;
    }
}
