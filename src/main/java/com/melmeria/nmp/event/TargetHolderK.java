/*
 * Immutable holder for one Area, set by the constructor and read by getTarget.
 */
package com.melmeria.nmp.event;

import com.melmeria.nmp.area.Area;

public class TargetHolderK {

    private Area target;

    public TargetHolderK(Area target) {
        this.target = target;
    }

    public Area getTarget() {
        return target;
    }
}
