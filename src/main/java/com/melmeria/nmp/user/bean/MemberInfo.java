/*
 * Wraps the member-info response: a status code plus two MemberData parts, personal and results,
 * either of which stays null when the JSON lacks it.
 */
package com.melmeria.nmp.user.bean;

import com.dalvolia.core.bean.StatusInfo;

public class MemberInfo extends StatusInfo {
    private Integer code;//状态码
    private MemberData personal;
    private MemberData results;

    /**
     * This is the only constructor, so code that creates an instance itself must supply a code,
     * while Gson can still build one without calling it.
     */
    public MemberInfo(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    public MemberData getPersonal() {
        return personal;
    }

    public MemberData getResults() {
        return results;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setPersonal(MemberData personal) {
        this.personal = personal;
    }

    public void setResults(MemberData results) {
        this.results = results;
    }
}
