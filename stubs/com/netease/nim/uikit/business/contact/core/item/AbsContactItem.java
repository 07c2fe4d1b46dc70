package com.netease.nim.uikit.business.contact.core.item;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
public abstract class AbsContactItem {
    public abstract int getItemType();

    public abstract String belongsGroup();
}
