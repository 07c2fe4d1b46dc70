package com.melmeria.nmp.active.model;

/**
 * One choice of the activity list's filter popup: a type filter (name, type id) or a time filter
 * (name, time value sent to the server); isSelect marks the current choice.
 */
public class ActivePopItem {
    private String name;
    private int type;
    private String time;
    private boolean isSelect;

    public ActivePopItem(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public ActivePopItem(String name, String time) {
        this.name = name;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
