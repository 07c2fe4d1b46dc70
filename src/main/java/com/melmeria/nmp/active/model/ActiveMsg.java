/*
 * Holds one board message as Gson reads it: create_time maps to createTime, and the author arrives
 * as a nested UserSummary.
 */
package com.melmeria.nmp.active.model;

import com.google.gson.annotations.SerializedName;
import com.melmeria.nmp.user.model.UserSummary;

/**
 * A message on an activity's message board.
 */
public class ActiveMsg {
    private String content;
    @SerializedName("create_time")
    private String createTime;
    private UserSummary user;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public UserSummary getUser() {
        return user;
    }
}
