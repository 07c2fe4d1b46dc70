/*
 * Immutable pair of a Moment and an Integer index; the index is boxed, so it may be null.
 */
package com.melmeria.nmp.event;

import com.melmeria.nmp.channel.bean.Moment;

public class TargetIndex {

    private Moment target;
    private Integer index;

    public TargetIndex(Moment target, Integer index) {
        this.target = target;
        this.index = index;
    }

    public Integer getIndex() {
        return index;
    }

    public Moment getTarget() {
        return target;
    }

}
