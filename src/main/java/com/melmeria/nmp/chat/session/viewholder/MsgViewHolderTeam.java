/*
 * Shows a team invitation as "[邀你加入群聊] " plus the team name, and opens that team's chat on tap.
 * onItemClick first looks the team up synchronously. If the user is already a member, the chat
 * opens at once. Otherwise the holder applies to join and opens the chat only after the join
 * succeeds, showing a toast with the code or the exception if it fails.
 */
package com.melmeria.nmp.chat.session.viewholder;

import android.widget.Toast;

import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.chat.session.extension.TeamAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * Team invitation card: a tap joins the team (if not in it yet) and opens its chat.
 */
public class MsgViewHolderTeam extends MsgViewHolderTextCard {

    public MsgViewHolderTeam(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getCardText() {
        return "[邀你加入群聊] " + ((TeamAttachment) message.getAttachment()).getName();
    }

    @Override
    protected void onItemClick() {
        String tid = ((TeamAttachment) message.getAttachment()).getId();
        // A blocking lookup. A null result means the team is not known locally, which is handled
        // the same way as not being a member.
        Team team = NIMClient.getService(TeamService.class).queryTeamBlock(tid);
        if (team == null || !team.isMyTeam()) {
            NIMClient.getService(TeamService.class).applyJoinTeam(tid, null).setCallback(new RequestCallback<Team>() {
                @Override
                public void onSuccess(Team joined) {
                    SessionHelper.startTeamSession(context, tid);
                }

                @Override
                public void onFailed(int code) {
                    Toast.makeText(context, "加入群失败：code=" + code, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onException(Throwable exception) {
                    Toast.makeText(context, "加入群失败：" + exception, Toast.LENGTH_SHORT).show();
                }
            });
            // Returns here so the chat does not open before the join has completed.
            return;
        }
        SessionHelper.startTeamSession(context, tid);
    }
}
