/*
 * Pairs an ActiveSummary under the key activity with an enroll_state code and a UserSummary under
 * the key enrollment. Gson fills all three, and plain accessors read and replace them.
 */
package com.melmeria.nmp.active.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class MyActiveItem extends StatusInfo {
    private ActiveSummary activity;
    @SerializedName("enroll_state") private String enrollState;
    /**
     * The type is written fully qualified, so the class imports nothing from the user package.
     */
    private com.melmeria.nmp.user.model.UserSummary enrollment;

    public ActiveSummary getActivity() {
        return activity;
    }

    public String getEnrollState() {
        return enrollState;
    }

    public com.melmeria.nmp.user.model.UserSummary getEnrollment() {
        return enrollment;
    }

    public void setActivity(ActiveSummary activity) {
        this.activity = activity;
    }

    public void setEnrollState(String enrollState) {
        this.enrollState = enrollState;
    }

    public void setEnrollment(com.melmeria.nmp.user.model.UserSummary enrollment) {
        this.enrollment = enrollment;
    }
}
