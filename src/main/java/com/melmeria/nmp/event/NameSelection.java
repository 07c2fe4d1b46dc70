/*
 * Pairs a name with a selected flag. The fields are package-private, so other classes in this
 * package can change them even though there are no setters.
 */
package com.melmeria.nmp.event;

public class NameSelection {

    boolean selected;
    String name;

    public NameSelection(String name, boolean selected) {
        this.selected = selected;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
