/*
 * Gson model pairing two lists: Meeting entries read from the expo_skus key and MeetingSelectSku
 * entries read from skus. Either list stays null when its key is absent.
 */
package com.melmeria.nmp.meeting.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class MeetingMineSku extends StatusInfo {

    @SerializedName("expo_skus")
    private List<Meeting> expoSkus;
    private List<MeetingSelectSku> skus;

    public List<Meeting> getExpoSkus() {
        return expoSkus;
    }

    public List<MeetingSelectSku> getSkus() {
        return skus;
    }

    public void setExpoSkus(List<Meeting> expoSkus) {
        this.expoSkus = expoSkus;
    }

    public void setSkus(List<MeetingSelectSku> skus) {
        this.skus = skus;
    }

}
