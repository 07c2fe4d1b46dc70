/*
 * Pairs a channel id with a subscribed flag; the constructor sets both and the two getters read
 * them back.
 */
package com.melmeria.nmp.moments.channel;

public class ChannelSubscription {

    Integer channelId;

    boolean subscribed;

    public ChannelSubscription(Integer channelId, boolean subscribed) {
        this.channelId = channelId;
        this.subscribed = subscribed;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public boolean isSubscribed() {
        return subscribed;
    }
}
