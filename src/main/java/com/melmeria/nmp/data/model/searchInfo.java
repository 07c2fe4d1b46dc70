/*
 * Holds query availability read from is_query_able and left_query_num. BidPage, JiyaoPage,
 * ProductPage and YibaoPage each hold one as their info field.
 */
package com.melmeria.nmp.data.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class searchInfo extends StatusInfo {

    @SerializedName("is_query_able")
    private boolean isQueryAble;
    /**
     * Integer, so a missing count is null rather than 0.
     */
    @SerializedName("left_query_num")
    private Integer leftQueryNum;

    public Integer getLeftQueryNum() {
        return leftQueryNum;
    }

    public boolean isQueryAble() {
        return isQueryAble;
    }

    public void setLeftQueryNum(Integer leftQueryNum) {
        this.leftQueryNum = leftQueryNum;
    }

    /**
     * The setter is named without the "is" prefix and assigns isQueryAble directly.
     */
    public void setQueryAble(boolean queryAble) {
        isQueryAble = queryAble;
    }
}
