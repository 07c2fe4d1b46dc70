/*
 * Gson model of a selectable product with a cover picture, factory, name, specs, uuid and two
 * flags. Only cover_pic is renamed; every other key matches its field name.
 */
package com.melmeria.nmp.meeting.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class MeetingSelectSku extends StatusInfo {
    @SerializedName("cover_pic")
    private String coverPic;

    private String factory;
    /**
     * Gson reads this from the key isInMeeting, which is the field name, while the accessors drop
     * the prefix: isInMeeting() and setInMeeting(). It defaults to false when the key is missing,
     * as suitable does.
     */
    private boolean isInMeeting;
    private String name;
    private String specs;
    private boolean suitable;
    private String uuid;

    public String getCoverPic() {
        return coverPic;
    }

    public String getFactory() {
        return factory;
    }

    public String getName() {
        return name;
    }

    public String getSpecs() {
        return specs;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isInMeeting() {
        return isInMeeting;
    }

    public boolean isSuitable() {
        return suitable;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public void setInMeeting(boolean inMeeting) {
        isInMeeting = inMeeting;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public void setSuitable(boolean suitable) {
        this.suitable = suitable;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
