/*
 * Immutable wrapper around a single int offset fixed at construction.
 */
package com.melmeria.nmp.event;

public class Offset {
    private int offset ;
    public Offset(int offset){
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }
}
