/*
 * Creates NIM teams from a list of account ids and handles the outcome in one place. Both public
 * entry points go through create. create names the team and sends the request; on success it posts
 * a NameSizePair event with the new team id and 0, opens the team chat, and then passes the result
 * to the caller's callback if one was given. On failure it shows a toast before passing the
 * failure on.
 */
package com.melmeria.nmp.chat.team;

import android.content.Context;
import android.widget.Toast;

import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.event.NameSizePair;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Creates a team of the picked accounts, tells the contacts screen to register it with the server
 * (NameSizePair(teamId, 0)) and opens its chat.
 */
public class TeamCreateHelper {

    /**
     * Creates a Normal team named "讨论组" and passes the caller's callback through.
     */
    public static void createNormalTeam(Context context, List<String> accounts, boolean isNeedBack, RequestCallback<CreateTeamResult> callback) {
        create(context, accounts, TeamTypeEnum.Normal, "讨论组", callback);
    }

    /**
     * Creates an Advanced team named "高级群". With no callback, only the toast or the opened chat
     * reports the outcome.
     */
    public static void createAdvancedTeam(Context context, List<String> accounts) {
        create(context, accounts, TeamTypeEnum.Advanced, "高级群", null);
    }

    private static void create(final Context context, List<String> accounts, TeamTypeEnum type, String name,
                               final RequestCallback<CreateTeamResult> callback) {
        HashMap<TeamFieldEnum, Serializable> fields = new HashMap<TeamFieldEnum, Serializable>();
        fields.put(TeamFieldEnum.Name, name);
        // A null account list becomes an empty one, so the request is still sent, with no
        // invitees.
        NIMClient.getService(TeamService.class).createTeam(fields, type, "", accounts == null ? new ArrayList<String>() : accounts)
                .setCallback(new RequestCallback<CreateTeamResult>() {
                    @Override
                    public void onSuccess(CreateTeamResult result) {
                        // The event is posted before the chat opens and before the caller's
                        // callback runs.
                        EventBus.getDefault().post(new NameSizePair(result.getTeam().getId(), 0));
                        SessionHelper.startTeamSession(context, result.getTeam().getId());
                        if (callback != null) callback.onSuccess(result);
                    }

                    @Override
                    public void onFailed(int code) {
                        Toast.makeText(context, "创建失败：code=" + code, Toast.LENGTH_SHORT).show();
                        if (callback != null) callback.onFailed(code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Toast.makeText(context, "创建失败", Toast.LENGTH_SHORT).show();
                        if (callback != null) callback.onException(exception);
                    }
                });
    }
}
