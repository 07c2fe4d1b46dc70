package com.melmeria.nmp.event;

/**
 * The contact list changed; Refresh asks the contacts screen to reload as well.
 */
public class ContactsEvent {

    public static class Refresh {
    }
}
