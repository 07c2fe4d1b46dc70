package com.melmeria.nmp.event;

/**
 * Chat events: contacts were added.
 */
public class ChatEvents {

    public static class ContactsAddedEvent {
    }
}
