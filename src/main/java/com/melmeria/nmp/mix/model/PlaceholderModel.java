/*
 * Every call to value throws a NullPointerException, as throwing null does.
 */
package com.melmeria.nmp.mix.model;

public class PlaceholderModel {
    public int value() {
        throw null;
    }
}
