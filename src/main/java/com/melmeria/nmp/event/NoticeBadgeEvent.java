package com.melmeria.nmp.event;

/**
 * Unread comment notices appeared (show=true) or were opened (show=false): the main screen shows
 * or hides the badge of the discovery tab.
 */
public class NoticeBadgeEvent {
    private final boolean show;

    public NoticeBadgeEvent(boolean show) {
        this.show = show;
    }
}
