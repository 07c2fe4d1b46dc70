package com.netease.nim.uikit.business.contact.core.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
/* With exclude false only the given ids are shown; with true they are left out. */
public class ContactIdFilter implements Serializable {
    private final ArrayList<String> ids;
    private final boolean exclude;

    public ContactIdFilter(List<String> ids, boolean exclude) {
        this.ids = ids == null ? new ArrayList<String>() : new ArrayList<String>(ids);
        this.exclude = exclude;
    }

    public List<String> getIds() {
        return ids;
    }

    public boolean isExclude() {
        return exclude;
    }

    /** True when the account is filtered out. */
    public boolean filter(String account) {
        return exclude == ids.contains(account);
    }
}
