package com.melmeria.nmp.meeting.model;

/**
 * The head of a trade fair venue: its logo and the answer status.
 */
public class MeetingDetail {
    private String logo;
    private Integer status;

    public String getLogo() {
        return logo;
    }

    public Integer getStatus() {
        return status;
    }
}
