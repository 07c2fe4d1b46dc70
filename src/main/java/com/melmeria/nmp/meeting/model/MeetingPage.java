/*
 * Gson model of one page of Meeting entries, with a count, next and previous links, and a list of
 * strings under advs. The fields are public and also have getters and setters, so both routes
 * reach the same values; the results key fills meetings.
 */
package com.melmeria.nmp.meeting.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class MeetingPage extends StatusInfo {
    /**
     * Boxed, so a missing count stays null rather than 0.
     */
    public Integer count;
    public String next;
    public String previous;
    @SerializedName("results")
    public List<Meeting> meetings;
    @SerializedName("advs")
    public List<String> advs;

    public List<String> getAdvs() {
        return advs;
    }

    public Integer getCount() {
        return count;
    }

    public List<Meeting> getMeetings() {
        return meetings;
    }

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }

    public void setAdvs(List<String> advs) {
        this.advs = advs;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setMeetings(List<Meeting> meetings) {
        this.meetings = meetings;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setPrevious(String previous) {
        this.previous = previous;
    }
}
