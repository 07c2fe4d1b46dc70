/*
 * getText never returns normally: throw null raises a NullPointerException on every call.
 */
package com.melmeria.nmp.event;

public class Provider {

    public String getText() {
        throw null;
    }

}
