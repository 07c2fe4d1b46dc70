package com.netease.nim.uikit.api.model.team;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
/* Passes the SDK's team and member events on to the kit's observers. */
public class TeamChangedObservable {
    private final List<TeamDataChangedObserver> teamObservers = new ArrayList<TeamDataChangedObserver>();
    private final List<TeamMemberDataChangedObserver> memberObservers = new ArrayList<TeamMemberDataChangedObserver>();

    private final Observer<List<Team>> update = new Observer<List<Team>>() {
        @Override
        public void onEvent(List<Team> teams) {
            for (TeamDataChangedObserver o : new ArrayList<TeamDataChangedObserver>(teamObservers)) o.onUpdateTeams(teams);
        }
    };
    private final Observer<Team> remove = new Observer<Team>() {
        @Override
        public void onEvent(Team team) {
            for (TeamDataChangedObserver o : new ArrayList<TeamDataChangedObserver>(teamObservers)) o.onRemoveTeam(team);
        }
    };
    private final Observer<List<TeamMember>> members = new Observer<List<TeamMember>>() {
        @Override
        public void onEvent(List<TeamMember> list) {
            for (TeamMemberDataChangedObserver o : new ArrayList<TeamMemberDataChangedObserver>(memberObservers)) o.onUpdateTeamMember(list);
        }
    };

    public synchronized void registerTeamDataChangedObserver(TeamDataChangedObserver o, boolean register) {
        if (register && !teamObservers.contains(o)) teamObservers.add(o);
        if (!register) teamObservers.remove(o);
        hook();
    }

    public synchronized void registerTeamMemberDataChangedObserver(TeamMemberDataChangedObserver o, boolean register) {
        if (register && !memberObservers.contains(o)) memberObservers.add(o);
        if (!register) memberObservers.remove(o);
        hook();
    }

    /* Registers with the SDK service of the current init (a new init makes new services). */
    private void hook() {
        TeamServiceObserver sdk = NIMClient.getService(TeamServiceObserver.class);
        sdk.observeTeamUpdate(update, true);
        sdk.observeTeamRemove(remove, true);
        sdk.observeMemberUpdate(members, true);
    }
}
