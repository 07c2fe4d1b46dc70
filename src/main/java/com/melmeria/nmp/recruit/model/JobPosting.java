/*
 * Holds one job posting as read by Gson: `@SerializedName` maps snake_case JSON keys onto the
 * fields, and the posting also carries a nested Area and UserProfile. Besides plain getters and
 * setters, four methods turn the numeric degree and jobType codes into display strings or list
 * positions. Those four switch on Integer fields, so the matching code must be set before they are
 * called.
 */
package com.melmeria.nmp.recruit.model;

import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.user.model.UserProfile;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class JobPosting extends StatusInfo {
    /**
     * Gson reads the JSON key named here; fields without the annotation, such as company, email or
     * mobile, are matched by their own field name.
     */
    @SerializedName("area")
    private Area area;
    @SerializedName("comment_num")
    private Integer commentNum;
    private String company;
    @SerializedName("create_time")
    public String createTime;
    private Integer degree;
    private String email;
    private Integer id;
    @SerializedName("job_desc")
    private String jobDesc;
    @SerializedName("job_exper")
    private String jobExper;
    @SerializedName("job_name")
    private String jobName;
    @SerializedName("job_type")
    private Integer jobType;
    private String mobile;
    @SerializedName("salary_max")
    private Integer salaryMax;
    @SerializedName("salary_min")
    private Integer salaryMin;
    private UserProfile user;
    @SerializedName("view_num")
    public Integer viewNum;

    public Area getArea() {
        return area;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public String getCompany() {
        return company;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getDegree() {
        return degree;
    }

    /**
     * Returns degree unchanged for codes 1 to 5 and 0 for anything else, so code 6, which
     * getDegreeName does label, also gives 0. The switch unboxes the Integer, so a null degree
     * throws NullPointerException.
     */
    public Integer getDegreeIndex() {
        Integer rtn = 0;
        switch (degree) {
            case 1:
                rtn = 1;
                break;
            case 2:
                rtn = 2;
                break;
            case 3:
                rtn = 3;
                break;
            case 4:
                rtn = 4;
                break;
            case 5:
                rtn = 5;
                break;
        }
        return rtn;
    }

    /**
     * Maps codes 1 to 6 to fixed Chinese labels and returns the empty string for any other code; a
     * null degree throws on unboxing, as in getDegreeIndex.
     */
    public String getDegreeName() {
        String desc = "";
        switch (degree) {
            case 1:
                desc = "大专以下";
                break;
            case 2:
                desc = "大专";
                break;
            case 3:
                desc = "本科";
                break;
            case 4:
                desc = "硕士";
                break;
            case 5:
                desc = "博士";
                break;
            case 6:
                desc = "学历不限";
                break;
        }
        return desc;
    }

    public String getEmail() {
        return email;
    }

    public Integer getId() {
        return id;
    }

    public String getJobDesc() {
        return jobDesc;
    }

    public String getJobExper() {
        return jobExper;
    }

    public String getJobName() {
        return jobName;
    }

    public Integer getJobType() {
        return jobType;
    }

    /**
     * Maps jobType codes 1 to 8 to fixed Chinese labels and any other code to the empty string;
     * case 8 needs no break because it is the last case. A null jobType throws
     * NullPointerException.
     */
    public String getJobTypeName() {
        String desc = "";
        switch (jobType) {
            case 1:
                desc = "临床销售";
                break;
            case 2:
                desc = "OTC销售";
                break;
            case 3:
                desc = "器械耗材";
                break;
            case 4:
                desc = "招商经理";
                break;
            case 5:
                desc = "主管/经理";
                break;
            case 6:
                desc = "其他";
                break;
            case 7:
                desc = "生产/研发";
                break;
            case 8:
                desc = "实习";
        }
        return desc;
    }

    /**
     * Position order differs from code order: codes 2, 3, 4 and 5 give 1 to 4, codes 7 and 8 give
     * 5 and 6, and code 6 gives 7. Code 1 and unknown codes give 0; for example jobType 7 yields 5
     * and jobType 1 yields 0.
     */
    public Integer getJobtypeIndex() {
        Integer rtn = 0;
        switch (jobType) {
            case 2:
                rtn = 1;
                break;
            case 3:
                rtn = 2;
                break;
            case 4:
                rtn = 3;
                break;
            case 5:
                rtn = 4;
                break;
            case 7:
                rtn = 5;
                break;
            case 8:
                rtn = 6;
                break;
            case 6:
                rtn = 7;
                break;
        }
        return rtn;
    }

    public String getMobile() {
        return mobile;
    }

    public Integer getSalaryMax() {
        return salaryMax;
    }

    public Integer getSalaryMin() {
        return salaryMin;
    }

    public UserProfile getUser() {
        return user;
    }

    public Integer getViewNum() {
        return viewNum;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDegree(Integer degree) {
        this.degree = degree;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setJobDesc(String jobDesc) {
        this.jobDesc = jobDesc;
    }

    public void setJobExper(String jobExper) {
        this.jobExper = jobExper;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public void setJobType(Integer jobType) {
        this.jobType = jobType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSalaryMax(Integer salaryMax) {
        this.salaryMax = salaryMax;
    }

    public void setSalaryMin(Integer salaryMin) {
        this.salaryMin = salaryMin;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }

    public void setViewNum(Integer viewNum) {
        this.viewNum = viewNum;
    }
}
