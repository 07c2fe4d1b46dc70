/*
 * Holds no fields: the body of the two-string constructor is empty, and the nested MarkerJA is an
 * empty type.
 */
package com.melmeria.nmp.event;

public class MarkerJ2 {

    public MarkerJ2(String name, String label) {

    }

    public static class MarkerJA {
    }
}
