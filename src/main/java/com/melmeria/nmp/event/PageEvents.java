package com.melmeria.nmp.event;

/**
 * Bus markers about whole pages.
 */
public class PageEvents {
    /** Asks an open page to finish. */
    public static class FinishEvent {
    }
}
