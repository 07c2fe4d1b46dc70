/*
 * Groups three lists from one reply. Form fields come under data as ActiveField, the type used to
 * build enrollment rows. Role names come under ticket_roles, and ActiveActor entries under
 * ticket_data.
 */
package com.melmeria.nmp.active.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.ArrayList;
import java.util.List;

public class ActiveTicketResponse extends StatusInfo {
    /**
     * The fields are package-private and typed ArrayList, except cost, which is a List.
     */
    @SerializedName("data") ArrayList<ActiveField> result;
    @SerializedName("ticket_roles") ArrayList<String> actors;
    @SerializedName("ticket_data") List<ActiveActor> cost;

    public ArrayList<String> getActors() {
        return actors;
    }

    public List<ActiveActor> getCost() {
        return cost;
    }

    public ArrayList<ActiveField> getResult() {
        return result;
    }

    public void setActors(ArrayList<String> actors) {
        this.actors = actors;
    }

    public void setCost(List<ActiveActor> cost) {
        this.cost = cost;
    }

    public void setResult(ArrayList<ActiveField> result) {
        this.result = result;
    }
}
