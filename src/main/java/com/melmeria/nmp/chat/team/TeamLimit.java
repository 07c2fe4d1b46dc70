package com.melmeria.nmp.chat.team;

import com.dalvolia.core.bean.StatusInfo;

/**
 * Answer of user/api/groupchat/mine: how many teams the user has made and may make.
 */
public class TeamLimit extends StatusInfo {

    private int count;
    private int limit;

    public int getCount() {
        return count;
    }

    public int getLimit() {
        return limit;
    }
}
