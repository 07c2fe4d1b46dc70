/*
 * Immutable holder of one Area reference, returned as given by getTarget.
 */
package com.melmeria.nmp.event;

import com.melmeria.nmp.area.Area;

public class ItemHolder {

    private Area target;

    public ItemHolder(Area target) {
        this.target = target;
    }

    public Area getTarget() {
        return target;
    }
}
