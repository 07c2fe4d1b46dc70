/*
 * Immutable holder of one Area reference, passed in and returned unchanged by getTarget.
 */
package com.melmeria.nmp.event;

import com.melmeria.nmp.area.Area;

public class DetailHolder {

    private Area target;

    public DetailHolder(Area target) {
        this.target = target;
    }

    public Area getTarget() {
        return target;
    }
}
