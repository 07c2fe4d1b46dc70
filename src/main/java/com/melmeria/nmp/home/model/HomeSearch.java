/*
 * Holds the text of a search; setContent returns the same object so calls chain, as in new
 * HomeSearch().setContent(text).
 */
package com.melmeria.nmp.home.model;

public class HomeSearch {
    private String content; //String 搜索内容
    public String getContent() {
        return content;
    }

    public HomeSearch setContent(String content) {
        this.content = content;
        return this;
    }

}
