/*
 * Mutable holder for a list entry: a title, a Document model and a position, each set and read
 * through plain accessors.
 */
package com.melmeria.nmp.event;

import com.melmeria.nmp.mix.model.Document;

public class MixItem {
    /**
     * Boxed Integer, so it stays null until setPosition is called.
     */
    private Integer position ;
    private String title ;
    private Document model ;

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public Integer getPosition() {
        return position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Document getModel() {
        return model;
    }

    public void setModel(Document model) {
        this.model = model;
    }
}
