/*
 * Immutable bundle of an UpgradeInfo, an Android Uri and a boolean. The boolean passed as the
 * third constructor argument is the value isSelected returns.
 */
package com.melmeria.nmp.event;

import android.net.Uri;

import com.melmeria.nmp.mix.model.UpgradeInfo;

public class UriItem {

    private Uri uri;
    private UpgradeInfo item;
    private boolean flag;

    public UriItem(UpgradeInfo item, Uri uri, boolean flag) {
        this.item = item;
        this.uri = uri;
        this.flag = flag;
    }

    public Uri getUri() {
        return uri;
    }

    public UpgradeInfo getItem() {
        return item;
    }

    public boolean isSelected() {
        return flag;
    }
}
