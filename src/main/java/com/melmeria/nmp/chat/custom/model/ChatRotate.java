/*
 * Gson model for a status payload: the chatroom key fills live and be_visited fills beVisited. The
 * five boolean flags carry no SerializedName annotation.
 */
package com.melmeria.nmp.chat.custom.model;

import com.melmeria.nmp.chat.chatroom.model.ChatRoomLive;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class ChatRotate extends StatusInfo {

    @SerializedName("chatroom")
    private ChatRoomLive live;
    /**
     * Boxed, so it stays null when the payload omits it; check before unboxing.
     */
    @SerializedName("be_visited")
    private Integer beVisited;
    /**
     * Primitive booleans, so they read false when the payload omits them and their getters never
     * return null.
     */
    private boolean nfriend;
    private boolean afriend;
    private boolean dfriend;
    private boolean cnotify;
    private boolean nmsg;

    public ChatRoomLive getLive() {
        return live;
    }

    public void setLive(ChatRoomLive live) {
        this.live = live;
    }

    public Integer getBeVisited() {
        return beVisited;
    }

    public void setBeVisited(Integer beVisited) {
        this.beVisited = beVisited;
    }

    public boolean isNfriend() {
        return nfriend;
    }

    public void setNfriend(boolean nfriend) {
        this.nfriend = nfriend;
    }

    public boolean isAfriend() {
        return afriend;
    }

    public void setAfriend(boolean afriend) {
        this.afriend = afriend;
    }

    public boolean isDfriend() {
        return dfriend;
    }

    public void setDfriend(boolean dfriend) {
        this.dfriend = dfriend;
    }

    public boolean isCnotify() {
        return cnotify;
    }

    public void setCnotify(boolean cnotify) {
        this.cnotify = cnotify;
    }

    public boolean isNmsg() {
        return nmsg;
    }

    public void setNmsg(boolean nmsg) {
        this.nmsg = nmsg;
    }
}
