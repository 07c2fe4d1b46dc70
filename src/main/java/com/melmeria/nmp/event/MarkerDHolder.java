/*
 * Outer class with no members besides the empty nested type MarkerDA.
 */
package com.melmeria.nmp.event;

public class MarkerDHolder {
    public static class MarkerDA {
    }
}
