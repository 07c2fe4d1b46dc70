/*
 * Holds an advertisement's JSON data as Gson maps it: the keys update_time, btn_color and ad_img
 * fill updateTime, btnColor and img, on top of whatever StatusInfo holds.
 */
package com.melmeria.nmp.mix.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class AdInfo extends StatusInfo {

    /**
     * All three stay strings; nothing here parses the time or the color.
     */
    @SerializedName("update_time")
    private String updateTime;
    @SerializedName("btn_color")
    private String btnColor;
    @SerializedName("ad_img")
    private String img;

    public String getBtnColor() {
        return btnColor;
    }

    public String getImg() {
        return img;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setBtnColor(String btnColor) {
        this.btnColor = btnColor;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
