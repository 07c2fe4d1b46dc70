package com.netease.nim.uikit.impl.cache;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.team.TeamProvider;
import com.netease.nimlib.sdk.team.model.Team;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
public class TeamDataCache {
    private static final TeamDataCache instance = new TeamDataCache();
    private final TeamProvider provider = new TeamProvider();

    public static TeamDataCache getInstance() {
        return instance;
    }

    public Team getTeamById(String id) {
        return provider.getTeamById(id);
    }

    public void fetchTeamById(String id, SimpleCallback<Team> callback) {
        provider.fetchTeamById(id, callback);
    }
}
