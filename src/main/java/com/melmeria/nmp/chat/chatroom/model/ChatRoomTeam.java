/*
 * Gson-mapped bean for one chat room team, on top of whatever StatusInfo carries, with plain
 * getters and setters and no validation. About half the fields map by @SerializedName to lowercase
 * keys such as "tid" and "maxusers". The rest carry no annotation and are matched by their own
 * field names. Numeric settings are boxed Integers that read as null when their key is absent.
 */
package com.melmeria.nmp.chat.chatroom.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class ChatRoomTeam extends StatusInfo {
    
    /**
     * No annotation here, so the JSON key is the field name itself. Renaming this field, icon,
     * intro, mute, owner or size changes which key gets parsed.
     */
    private String announcement;
    /**
     * The mode fields hold raw integer codes that this class never interprets or range-checks.
     */
    @SerializedName("beinvitemode")
    private Integer beInviteMode;
    private String icon;
    private String intro;
    @SerializedName("invitemode")
    private Integer inviteMode;
    @SerializedName("joinmode")
    private Integer joinMode;
    /**
     * Nothing ties maxUsers to size, so size may exceed it, or either may be null.
     */
    @SerializedName("maxusers")
    private Integer maxUsers;
    /**
     * Primitive, so an absent "mute" key reads as false.
     */
    private boolean mute;
    private String owner;
    private Integer size;
    /**
     * The team id comes from "tid" and the name from "tname".
     */
    @SerializedName("tid")
    private String teamId;
    @SerializedName("tname")
    private String teamName;
    @SerializedName("upcustommode")
    private Integer upCustomMode;
    
    public String getAnnouncement() {
        return announcement;
    }
    
    public Integer getBeInviteMode() {
        return beInviteMode;
    }
    
    public String getIcon() {
        return icon;
    }
    
    public String getIntro() {
        return intro;
    }
    
    public Integer getInviteMode() {
        return inviteMode;
    }
    
    public Integer getJoinMode() {
        return joinMode;
    }
    
    public Integer getMaxUsers() {
        return maxUsers;
    }
    
    public String getOwner() {
        return owner;
    }
    
    public Integer getSize() {
        return size;
    }
    
    public String getTeamId() {
        return teamId;
    }
    
    public String getTeamName() {
        return teamName;
    }
    
    public Integer getUpCustomMode() {
        return upCustomMode;
    }
    
    public boolean isMute() {
        return mute;
    }
    
    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }
    
    public void setBeInviteMode(Integer beInviteMode) {
        this.beInviteMode = beInviteMode;
    }
    
    public void setIcon(String icon) {
        this.icon = icon;
    }
    
    public void setIntro(String intro) {
        this.intro = intro;
    }
    
    public void setInviteMode(Integer inviteMode) {
        this.inviteMode = inviteMode;
    }
    
    public void setJoinMode(Integer joinMode) {
        this.joinMode = joinMode;
    }
    
    public void setMaxUsers(Integer maxUsers) {
        this.maxUsers = maxUsers;
    }
    
    public void setMute(boolean mute) {
        this.mute = mute;
    }
    
    public void setOwner(String owner) {
        this.owner = owner;
    }
    
    public void setSize(Integer size) {
        this.size = size;
    }
    
    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
    
    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }
    
    public void setUpCustomMode(Integer upCustomMode) {
        this.upCustomMode = upCustomMode;
    }
}
