/*
 * Immutable wrapper around one int count, set once by the constructor.
 */
package com.melmeria.nmp.event;

public class CountValue {
    private int count;

    public CountValue(int count){
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
