package com.netease.nim.uikit.business.contact.core.model;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
public interface IContact {
    String getContactId();

    int getContactType();

    String getDisplayName();
}
