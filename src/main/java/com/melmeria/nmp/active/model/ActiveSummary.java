/*
 * Carries the reduced activity data nested in MyActiveItem: id, title, area, start time,
 * enrollment count, two cover image sizes, time state and sponsors. Its JSON keys match those of
 * the same fields in ActiveInfo, so both classes can parse the same fragment of a payload.
 */
package com.melmeria.nmp.active.model;

import com.melmeria.nmp.u.bean.OptionItem;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class ActiveSummary extends StatusInfo {
    private Integer id;
    private String title;
    private com.melmeria.nmp.area.Area area;
    @SerializedName("start_time") private String startTime;
    /**
     * An Integer, so it is null when absent; check it before unboxing.
     */
    @SerializedName("enroll_num") private Integer enrollNum;
    /**
     * cover_pic_80 and cover_pic_lg are two separate strings, and neither is derived from the
     * other here.
     */
    @SerializedName("cover_pic_80")  private String coverPicSm;
    @SerializedName("cover_pic_lg") private String coverPicLg;
    /**
     * A string code. ActiveInfo declares the TIME_STATE_ constants with the same String type for
     * comparing it.
     */
    @SerializedName("time_state") private String timeState;
    @SerializedName("sponsor_json")    private List<OptionItem> sponsor;

    public com.melmeria.nmp.area.Area getArea() {
        return area;
    }

    public String getCoverPicLg() {
        return coverPicLg;
    }

    public String getCoverPicSm() {
        return coverPicSm;
    }

    public Integer getEnrollNum() {
        return enrollNum;
    }

    public Integer getId() {
        return id;
    }

    public List<OptionItem> getSponsor() {
        return sponsor;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTimeState() {
        return timeState;
    }

    public String getTitle() {
        return title;
    }

    public void setArea(com.melmeria.nmp.area.Area area) {
        this.area = area;
    }

    public void setCoverPicLg(String coverPicLg) {
        this.coverPicLg = coverPicLg;
    }

    public void setCoverPicSm(String coverPicSm) {
        this.coverPicSm = coverPicSm;
    }

    public void setEnrollNum(Integer enrollNum) {
        this.enrollNum = enrollNum;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSponsor(List<OptionItem> sponsor) {
        this.sponsor = sponsor;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTimeState(String timeState) {
        this.timeState = timeState;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
