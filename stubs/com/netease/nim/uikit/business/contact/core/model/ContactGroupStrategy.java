package com.netease.nim.uikit.business.contact.core.model;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;

import java.util.LinkedHashMap;
import java.util.Map;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
public class ContactGroupStrategy {
    private final Map<String, String> titles = new LinkedHashMap<String, String>();

    public void add(String group, int order, String title) {
        titles.put(group, title);
    }

    public String belongs(AbsContactItem item) {
        return item.belongsGroup();
    }

    public String getTitle(String group) {
        return titles.get(group);
    }
}
