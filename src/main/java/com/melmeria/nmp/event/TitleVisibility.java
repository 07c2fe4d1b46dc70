/*
 * Each constructor sets only one field: the boolean form leaves title null, and the String form
 * leaves visible false.
 */
package com.melmeria.nmp.event;

public class TitleVisibility {

    private boolean visible;
    private String title;

    public TitleVisibility(boolean visible){
        this.visible = visible;
    }

    public TitleVisibility(String title){
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }
}
