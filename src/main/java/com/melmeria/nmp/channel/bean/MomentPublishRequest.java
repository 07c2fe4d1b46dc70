package com.melmeria.nmp.channel.bean;

/**
 * Body of a new moment: text, comma-separated picture ids, circle area id (oa) and
 * comma-separated channel ids.
 */
public class MomentPublishRequest {
    private String content;
    private String pics;
    private Integer oa;
    private String channels;

    public void setContent(String content) {
        this.content = content;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public void setOa(Integer oa) {
        this.oa = oa;
    }

    public void setChannels(String channels) {
        this.channels = channels;
    }
}
