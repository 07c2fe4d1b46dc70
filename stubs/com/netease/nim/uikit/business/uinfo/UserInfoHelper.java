package com.netease.nim.uikit.business.uinfo;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
/* The stand-in has no user profile service: a user's name is the account. */
public class UserInfoHelper {
    public static String getUserName(String account) {
        return account;
    }

    public static String getUserTitleName(String id, SessionTypeEnum type) {
        if (type == SessionTypeEnum.P2P) {
            return id != null && id.equals(NimUIKit.getAccount()) ? "我的电脑" : getUserName(id);
        }
        if (type == SessionTypeEnum.Team) {
            Team team = TeamDataCache.getInstance().getTeamById(id);
            return team == null ? id : team.getName();
        }
        return id;
    }

    /* Names never change in the stand-in (no profile service), so there is nothing to tell an observer. */
    public static void registerObserver(UserInfoObservable.UserInfoObserver observer) {
    }

    public static void unregisterObserver(UserInfoObservable.UserInfoObserver observer) {
    }
}
