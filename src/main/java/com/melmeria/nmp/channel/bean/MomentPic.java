/*
 * Holds one image of a multi-image post as two URLs, bound from the pic_sm and pic_lg JSON keys,
 * with plain accessors and no validation.
 */
package com.melmeria.nmp.channel.bean;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class MomentPic extends StatusInfo {
    @SerializedName("pic_sm")
    private String picSm; // 小图
    @SerializedName("pic_lg")
    private String picLg; //  大图

    public String getPicSm() {
        return picSm;
    }

    public void setPicSm(String picSm) {
        this.picSm = picSm;
    }

    public String getPicLg() {
        return picLg;
    }

    public void setPicLg(String picLg) {
        this.picLg = picLg;
    }
}
