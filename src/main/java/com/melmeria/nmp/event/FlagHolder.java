/*
 * Immutable carrier of one boolean, read back through isActive.
 */
package com.melmeria.nmp.event;

public class FlagHolder {

    private boolean active;

    public FlagHolder(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
