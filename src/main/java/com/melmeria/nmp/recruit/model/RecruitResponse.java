/*
 * Gson response wrapper: the "results" JSON array becomes a list of JobPosting, alongside whatever
 * fields BaseResponse declares.
 */
package com.melmeria.nmp.recruit.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.BaseResponse;

import java.util.List;

public class RecruitResponse extends BaseResponse {
    @SerializedName("results")
    public List<JobPosting> recruitList;

    public List<JobPosting> getRecruitList() {
        return recruitList;
    }

    public void setRecruitList(List<JobPosting> recruitList) {
        this.recruitList = recruitList;
    }
}
