package com.netease.nimlib.sdk.team.model;

/* Stand-in for the NetEase IM SDK (no served artifact holds the version the app calls): a local, in-process message store with the members the app calls. */
public class TeamMember implements java.io.Serializable {
    private final String tid;
    private final String account;
    private boolean inTeam = true;

    public TeamMember(String tid, String account) {
        this.tid = tid;
        this.account = account;
    }

    public String getTid() { return tid; }

    public String getAccount() { return account; }

    public boolean isInTeam() { return inTeam; }

    public void setInTeam(boolean inTeam) { this.inTeam = inTeam; }
}
