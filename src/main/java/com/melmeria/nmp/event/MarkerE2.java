/*
 * Class with no fields; its three-argument constructor has an empty body.
 */
package com.melmeria.nmp.event;

public class MarkerE2 {

    public MarkerE2(String name, String label, boolean flag) {

    }
}
