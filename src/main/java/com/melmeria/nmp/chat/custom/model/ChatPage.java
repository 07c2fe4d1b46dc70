package com.melmeria.nmp.chat.custom.model;

import com.dalvolia.core.bean.PageInfo;

import java.util.List;

/**
 * A page of chat/api/users/page: the user's contacts.
 */
public class ChatPage extends PageInfo {

    private List<ChatUser> results;

    public List<ChatUser> getResults() {
        return results;
    }
}
