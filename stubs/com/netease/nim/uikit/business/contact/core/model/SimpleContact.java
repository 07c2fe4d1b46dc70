package com.netease.nim.uikit.business.contact.core.model;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
public class SimpleContact implements IContact {
    private final String id;
    private final int type;
    private final String name;

    public SimpleContact(String id, int type, String name) {
        this.id = id;
        this.type = type;
        this.name = name;
    }

    @Override
    public String getContactId() {
        return id;
    }

    @Override
    public int getContactType() {
        return type;
    }

    @Override
    public String getDisplayName() {
        return name;
    }
}
