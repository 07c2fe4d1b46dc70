package com.dalvolia.core.bean;

import java.io.Serializable;

/**
 * Serializable holder of a status code, a state string and a detail message, all nullable;
 * GalleryImageInfo extends it.
 */
public class StatusInfo implements Serializable {
    protected String detail;
    protected String state;
    /**
     * Boxed Integer, so it stays null until setStatus is called.
     */
    protected Integer status;

    public StatusInfo() {
    }

    public StatusInfo(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    public String getState() {
        return state;
    }

    public Integer getStatus() {
        return status;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
