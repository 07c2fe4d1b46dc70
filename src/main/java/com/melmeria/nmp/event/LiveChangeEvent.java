package com.melmeria.nmp.event;

/**
 * The live room changed: its record name, channel and whether it is live.
 */
public class LiveChangeEvent {

    private final String record;
    private final String channel;
    private final boolean living;

    public LiveChangeEvent(String record, String channel, boolean living) {
        this.record = record;
        this.channel = channel;
        this.living = living;
    }

    public String getRecord() {
        return record;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isLiving() {
        return living;
    }
}
