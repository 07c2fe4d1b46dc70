/*
 * Same shape as ItemHolder: one Area, set once and read through getTarget.
 */
package com.melmeria.nmp.event;

import com.melmeria.nmp.area.Area;

public class ListHolder {

    private Area target;

    public ListHolder(Area target) {
        this.target = target;
    }

    public Area getTarget() {
        return target;
    }

}
