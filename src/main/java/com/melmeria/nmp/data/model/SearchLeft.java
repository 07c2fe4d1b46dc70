/*
 * Holds query availability: a boolean from is_query_able and a count from left_query_num, the same
 * JSON keys that searchInfo binds.
 */
package com.melmeria.nmp.data.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class SearchLeft extends StatusInfo {

    @SerializedName("is_query_able")
    private boolean isQueryaAble;
    /**
     * Integer, so a missing count stays null and is distinct from 0.
     */
    @SerializedName("left_query_num")
    private Integer leftQuerNum;

    public Integer getLeftQuerNum() {
        return leftQuerNum;
    }

    public boolean isQueryaAble() {
        return isQueryaAble;
    }

    public void setLeftQuerNum(Integer leftQuerNum) {
        this.leftQuerNum = leftQuerNum;
    }

    /**
     * Under JavaBean boolean naming, the setter drops the "is" prefix and assigns the field
     * directly.
     */
    public void setQueryaAble(boolean queryaAble) {
        isQueryaAble = queryaAble;
    }
}
