package com.melmeria.nmp.sku.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of personal agent applications of a product; next is the link of the following page
 * (null on the last).
 */
public class PersonalAgentPage {

    private Integer count;
    private String next;
    @SerializedName("results")
    private List<AgentMessage> agentList;

    public String getNext() {
        return next;
    }

    public List<AgentMessage> getAgentList() {
        return agentList;
    }
}
