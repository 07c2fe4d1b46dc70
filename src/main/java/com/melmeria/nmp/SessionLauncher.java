/*
 * Opens chat and team-info screens. Each method checks the session or team type and calls the
 * static start method of the matching activity. Any type a method does not handle opens nothing
 * and raises no error. startTeamInfo opens a screen only for teams already in TeamDataCache.
 */
package com.melmeria.nmp;

import android.app.Activity;
import android.content.Context;

import com.melmeria.nmp.chat.custom.activity.CustomP2PMessageActivity;
import com.melmeria.nmp.chat.team.activity.NmpAdvancedTeamInfoActivity;
import com.melmeria.nmp.chat.team.activity.TeamMessageActivity2;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.team.activity.NormalTeamInfoActivity;
import com.netease.nim.uikit.impl.cache.DataCacheManager;
import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

public final class SessionLauncher
{
    /**
     * Empties the UI kit's data caches in one call; this class keeps no cached state of its own.
     */
    public static void clearCache()
    {
        DataCacheManager.clearDataCache();
    }

    /**
     * A P2P session opens the UI kit's P2P screen. A Team session opens TeamMessageActivity2 with
     * a null back-to class. The anchor message is passed to either screen. Any other session type
     * matches neither branch and opens nothing.
     */
    public static void startSession(Context context, String id, SessionTypeEnum sessionType, SessionCustomization sessionCustomization, IMMessage anchor)
    {
        if (sessionType == SessionTypeEnum.P2P)
        {
            P2PMessageActivity.start(context, id, sessionCustomization, anchor);
            return;
        }
        else if (sessionType == SessionTypeEnum.Team)
        {
            TeamMessageActivity2.start(context, id, sessionCustomization, null, anchor);
        }
    }

    /**
     * Only the P2P branch uses title. For a Team session the title is dropped and the anchor is
     * null, so the screen opens just as startSession would with no anchor.
     */
    public static void startCustomSession(Context context, String id, String title, SessionTypeEnum sessionType, SessionCustomization sessionCustomization)
    {
        if (sessionType == SessionTypeEnum.P2P)
        {
            CustomP2PMessageActivity.start(context, id, title, sessionCustomization);
        }
        else
        {
            if (sessionType == SessionTypeEnum.Team)
            {
                TeamMessageActivity2.start(context, id, sessionCustomization, null, null);
            }
        }
    }

    /**
     * Unlike startSession, this lets the caller choose the back-to class for the team screen. A
     * non-Team type opens nothing.
     */
    public static void startTeamSession(Context context, String id, SessionTypeEnum sessionType, SessionCustomization sessionCustomization, Class<? extends Activity> backToClass, IMMessage anchor)
    {
        if (sessionType == SessionTypeEnum.Team)
        {
            TeamMessageActivity2.start(context, id, sessionCustomization, backToClass, anchor);
        }
    }

    public static void startTeamInfo(Context context, String id)
    {
        // The team is looked up only in the local cache. An id that is not cached makes the method
        // return without opening anything.
        Team team = TeamDataCache.getInstance().getTeamById(id);

        if (team == null)
        {
            return;
        }
        // Advanced teams get this app's own info screen and Normal teams get the UI kit's screen.
        // Any other team type opens nothing.
        if (team.getType() == TeamTypeEnum.Advanced)
        {
            NmpAdvancedTeamInfoActivity.start(context, id);
        }
        else if (team.getType() == TeamTypeEnum.Normal)
        {
            NormalTeamInfoActivity.start(context, id);
        }
    }
}
