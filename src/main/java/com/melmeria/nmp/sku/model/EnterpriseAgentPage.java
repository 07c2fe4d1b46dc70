package com.melmeria.nmp.sku.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of agent applications to an enterprise (of one product or of all its products); next
 * is the link of the following page (null on the last).
 */
public class EnterpriseAgentPage {

    private Integer count;
    private String next;
    @SerializedName("results")
    private List<EnterpriseAgentMessage> enterpriseAgentList;

    public String getNext() {
        return next;
    }

    public List<EnterpriseAgentMessage> getEnterpriseAgentList() {
        return enterpriseAgentList;
    }
}
