package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

/* Stand-in for the NetEase IM SDK (no served artifact holds the version the app calls): a local, in-process message store with the members the app calls. */
public class TeamServiceObserver {
    public void observeTeamUpdate(Observer<List<Team>> observer, boolean register) {
        NimStore.register(NimStore.teamUpdateObservers, observer, register);
    }

    public void observeTeamRemove(Observer<Team> observer, boolean register) {
        NimStore.register(NimStore.teamRemoveObservers, observer, register);
    }

    public void observeMemberUpdate(Observer<List<TeamMember>> observer, boolean register) {
        NimStore.register(NimStore.memberUpdateObservers, observer, register);
    }
}
