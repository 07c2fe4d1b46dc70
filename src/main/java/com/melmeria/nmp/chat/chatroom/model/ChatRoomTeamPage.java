/*
 * Paged Gson response that reads the JSON "results" array into a list of ChatRoomTeam, alongside
 * whatever PageInfo declares. The list stays null when the key is absent, and the getter returns
 * the field itself.
 */
package com.melmeria.nmp.chat.chatroom.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.PageInfo;

import java.util.List;

public class ChatRoomTeamPage extends PageInfo {
    @SerializedName("results")
    private List<ChatRoomTeam> roomTeamList;
    
    public List<ChatRoomTeam> getRoomTeamList() {
        return roomTeamList;
    }
    
    public void setRoomTeamList(List<ChatRoomTeam> roomTeamList) {
        this.roomTeamList = roomTeamList;
    }
}
