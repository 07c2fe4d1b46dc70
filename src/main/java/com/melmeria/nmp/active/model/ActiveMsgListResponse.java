/*
 * Maps the results array to a list of ActiveMsg. The field is public, so it can be read or
 * replaced directly as well as through the accessors.
 */
package com.melmeria.nmp.active.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.BaseResponse;

import java.util.List;

public class ActiveMsgListResponse  extends BaseResponse {
    @SerializedName("results") public List<ActiveMsg> ActiveMsgList;

    public List<ActiveMsg> getActiveMsgList() {
        return ActiveMsgList;
    }

    public void setActiveMsgList(List<ActiveMsg> activeMsgList) {
        ActiveMsgList = activeMsgList;
    }

}
