package com.melmeria.nmp.meeting.model;

/**
 * An advertisement merged into a fair's product ranking at row order_num.
 */
public class MeetingDetailAd {
    private String picture;
    private String visit_id;
    private int order_num;
    private int ad_type;

    public String getPicture() {
        return picture;
    }

    public String getVisit_id() {
        return visit_id;
    }

    public int getOrder_num() {
        return order_num;
    }

    public int getAd_type() {
        return ad_type;
    }
}
