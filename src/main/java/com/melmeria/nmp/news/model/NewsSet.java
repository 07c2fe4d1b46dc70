/*
 * Response model that adds two lists of News, local and official, to StatusInfo's status fields.
 */
package com.melmeria.nmp.news.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class NewsSet extends StatusInfo {
    private List<News> local;
    /**
     * Gson fills this list from the JSON key spelled "offical", so the Java name and the payload
     * key differ.
     */
    @SerializedName("offical")
    private List<News> official;

    public List<News> getLocal() {
        return local;
    }

    public List<News> getOfficial() {
        return official;
    }

    public void setLocal(List<News> local) {
        this.local = local;
    }

    public void setOfficial(List<News> official) {
        this.official = official;
    }

}
