/*
 * Holds one visit record from JSON: who visited (a UserSummary), what was visited (a VisitObject),
 * when, and whether it was read. id and lastTime are matched by field name.
 */
package com.melmeria.nmp.mix.model;

import com.melmeria.nmp.user.model.UserSummary;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class Visit extends StatusInfo {

    private Integer id;
    private String lastTime;
    /**
     * The JSON key is oread and the accessors are isoRead and setoRead; a missing key leaves the
     * value false.
     */
    @SerializedName("oread")
    private boolean oRead;
    @SerializedName("visit_obj")
    private VisitObject visitObj;
    private UserSummary visitor;

    public Integer getId() {
        return id;
    }

    public String getLastTime() {
        return lastTime;
    }

    public VisitObject getVisitObj() {
        return visitObj;
    }

    public UserSummary getVisitor() {
        return visitor;
    }

    public boolean isoRead() {
        return oRead;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setVisitObj(VisitObject visitObj) {
        this.visitObj = visitObj;
    }

    public void setVisitor(UserSummary visitor) {
        this.visitor = visitor;
    }

    public void setoRead(boolean oRead) {
        this.oRead = oRead;
    }
}
