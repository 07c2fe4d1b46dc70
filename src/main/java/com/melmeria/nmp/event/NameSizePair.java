/*
 * Immutable pair of a String name and an int size, both set by the constructor.
 */
package com.melmeria.nmp.event;

public class NameSizePair {

    private String name;
    private int size;

    public NameSizePair(String name, int size) {
        this.name = name;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }
}
