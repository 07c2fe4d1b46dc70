package com.melmeria.nmp.news.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of news; next is empty on the last page.
 */
public class NewsPage {
    @SerializedName("results")
    public List<News> newsList;
    public String next;
    public Integer count;

    public Integer getCount() {
        return count;
    }
}
