/*
 * Holds one member-pricing payload parsed by Gson: a list of fee options, a count, and the
 * personal-authentication fee entry, all typed as MemberFee.
 */
package com.melmeria.nmp.user.bean;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class MemberData extends StatusInfo {
    private List<MemberFee> fees;
    private Integer num;
    /**
     * The field name differs from its JSON key person_auth_data, so this annotation is what binds
     * the two.
     */
    @SerializedName("person_auth_data")
    private MemberFee perSonAuthData;

    public List<MemberFee> getFees() {
        return fees;
    }

    public Integer getNum() {
        return num;
    }

    public MemberFee getPerSonAuthData() {
        return perSonAuthData;
    }

    public void setFees(List<MemberFee> fees) {
        this.fees = fees;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setPerSonAuthData(MemberFee perSonAuthData) {
        this.perSonAuthData = perSonAuthData;
    }
}
