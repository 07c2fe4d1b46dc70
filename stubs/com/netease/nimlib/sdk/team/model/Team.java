/*
 * A class with setters here, where the SDK's Team is an interface; memberCount and myTeam change
 * only through these setters.
 */
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

/* Stand-in for the NetEase IM SDK (no served artifact holds the version the app calls): a local, in-process message store with the members the app calls. */
public class Team implements java.io.Serializable {
    private final String id;
    private String name;
    private final TeamTypeEnum type;
    private final String creator;
    private String icon;
    private String announcement;
    private int memberCount;
    private boolean myTeam;

    public Team(String id, String name, TeamTypeEnum type, String creator) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.creator = creator;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public TeamTypeEnum getType() { return type; }

    public String getCreator() { return creator; }

    public String getIcon() { return icon; }

    public void setIcon(String icon) { this.icon = icon; }

    public String getAnnouncement() { return announcement; }

    public void setAnnouncement(String announcement) { this.announcement = announcement; }

    public int getMemberCount() { return memberCount; }

    public void setMemberCount(int memberCount) { this.memberCount = memberCount; }

    public boolean isMyTeam() { return myTeam; }

    public void setMyTeam(boolean myTeam) { this.myTeam = myTeam; }
}
