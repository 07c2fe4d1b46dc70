package com.melmeria.nmp.sku.model;

/**
 * Body of submitProxyFeedback: the chat account that answered an agent application.
 */
public class SkuBack {

    private String accid;

    public void setAccid(String accid) {
        this.accid = accid;
    }
}
