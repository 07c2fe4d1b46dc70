/* Stand-in for the NetEase IM SDK (no served artifact holds the version the app calls): a local, in-process message store with the members the app calls. */
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TeamService {
    private static final int TEAM_NOT_EXIST = 803;

    public InvocationFuture<CreateTeamResult> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type, String postscript, List<String> accounts) {
        Object name = fields == null ? null : fields.get(TeamFieldEnum.Name);
        // The postscript, which is the invitation note in the SDK, is ignored here. The id is ten
        // hex characters cut from a random UUID rather than an id issued by the server.
        Team team = new Team(UUID.randomUUID().toString().replace("-", "").substring(0, 10), name == null ? null : name.toString(), type, NimStore.account);
        NimStore.teams.put(team.getId(), team);
        join(team, NimStore.account);
        if (accounts != null) {
            // Each listed account joins at once, with no invitation to accept, and every join
            // fires the team and member update observers.
            for (String a : accounts) join(team, a);
        }
        return InvocationFuture.of(new CreateTeamResult(team));
    }

    /** The stand-in has no team server: joining a team it does not hold yet creates it. */
    public InvocationFuture<Team> applyJoinTeam(String tid, String postscript) {
        Team team = NimStore.teams.get(tid);
        if (team == null) {
            team = new Team(tid, tid, TeamTypeEnum.Advanced, "");
            NimStore.teams.put(tid, team);
        }
        join(team, NimStore.account);
        return InvocationFuture.of(team);
    }

    public InvocationFuture<Void> acceptInvite(String tid, String inviter) {
        // The inviter is ignored here: accepting only joins the local team, creating it if it is
        // unknown, where the SDK answers an actual invitation.
        applyJoinTeam(tid, null);
        return InvocationFuture.of(null);
    }

    public InvocationFuture<Void> quitTeam(String tid) {
        Team team = NimStore.teams.get(tid);
        if (team == null) return new InvocationFuture<Void>(null, TEAM_NOT_EXIST);
        Map<String, TeamMember> map = NimStore.members.get(tid);
        TeamMember me = map == null ? null : map.get(NimStore.account);
        if (me != null && me.isInTeam()) {
            me.setInTeam(false);
            team.setMemberCount(team.getMemberCount() - 1);
        }
        team.setMyTeam(false);
        NimStore.notify(NimStore.teamRemoveObservers, team);
        return InvocationFuture.of(null);
    }

    private static void join(Team team, String account) {
        Map<String, TeamMember> map = NimStore.members.get(team.getId());
        if (map == null) {
            map = new LinkedHashMap<String, TeamMember>();
            NimStore.members.put(team.getId(), map);
        }
        TeamMember member = map.get(account);
        if (member == null || !member.isInTeam()) {
            member = new TeamMember(team.getId(), account);
            map.put(account, member);
            team.setMemberCount(team.getMemberCount() + 1);
        }
        if (account != null && account.equals(NimStore.account)) team.setMyTeam(true);
        List<Team> changed = new ArrayList<Team>();
        changed.add(team);
        NimStore.notify(NimStore.teamUpdateObservers, changed);
        List<TeamMember> joined = new ArrayList<TeamMember>();
        joined.add(member);
        NimStore.notify(NimStore.memberUpdateObservers, joined);
    }

    public InvocationFuture<List<Team>> queryTeamList() {
        return InvocationFuture.of(queryTeamListBlock());
    }

    public List<Team> queryTeamListBlock() {
        List<Team> mine = new ArrayList<Team>();
        for (Team t : NimStore.teams.values()) {
            if (t.isMyTeam()) mine.add(t);
        }
        return mine;
    }

    public InvocationFuture<Team> queryTeam(String tid) {
        Team team = NimStore.teams.get(tid);
        return new InvocationFuture<Team>(team, team == null ? TEAM_NOT_EXIST : 200);
    }

    public Team queryTeamBlock(String tid) {
        return NimStore.teams.get(tid);
    }

    public int queryTeamCountByTypeBlock(TeamTypeEnum type) {
        int count = 0;
        for (Team t : queryTeamListBlock()) {
            if (t.getType() == type) count++;
        }
        return count;
    }

    public InvocationFuture<TeamMember> queryTeamMember(String tid, String account) {
        return InvocationFuture.of(queryTeamMemberBlock(tid, account));
    }

    public TeamMember queryTeamMemberBlock(String tid, String account) {
        Map<String, TeamMember> map = NimStore.members.get(tid);
        return map == null ? null : map.get(account);
    }

    public InvocationFuture<List<TeamMember>> queryMemberList(String tid) {
        Map<String, TeamMember> map = NimStore.members.get(tid);
        List<TeamMember> list = new ArrayList<TeamMember>();
        if (map != null) {
            for (TeamMember m : map.values()) {
                if (m.isInTeam()) list.add(m);
            }
        }
        return InvocationFuture.of(list);
    }
}
