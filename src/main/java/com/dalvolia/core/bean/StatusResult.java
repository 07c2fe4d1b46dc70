/*
 * Serializable pair of a nullable status code and a detail message, with constructors for both,
 * for the detail alone, or for neither.
 */
package com.dalvolia.core.bean;

import java.io.Serializable;

public class StatusResult implements Serializable {
    protected String detail;
    protected Integer status;

    /**
     * Parameter order is status then detail.
     */
    public StatusResult(Integer status, String detail) {
        this.detail = detail;
        this.status = status;
    }

    public StatusResult() {
    }

    public StatusResult(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    public Integer getStatus() {
        return status;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
