/*
 * Wraps the Channel list passed to the constructor and returns that same list reference from
 * getItems.
 */
package com.melmeria.nmp.event;

import com.melmeria.nmp.channel.bean.Channel;
import java.util.List;

public class MessageList {
    private List<Channel> items ;
    public MessageList(List<Channel> de){
        this.items = de;
    }

    public List<Channel> getItems() {
        return items;
    }
}
