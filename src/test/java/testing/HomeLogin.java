package testing;

import android.content.Context;

import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.user.api2.LoginHelper;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.netease.nim.uikit.api.NimUIKit;

import java.lang.reflect.Field;

/** Logs a user of the backend stand-in in and stores the session the way the start does. */
public class HomeLogin {
    public static UserInfo2 logIn(Context context, String mobile, String password) {
        UserInfo2 user = LoginHelper.login(context, mobile, password).blockingFirst();
        AuthPrefs prefs = new AuthPrefs(context);
        prefs.setAccount(mobile);
        prefs.setToken(user.getToken());
        prefs.setAuthUser(user);
        prefs.setLoggedIn(true);
        NimUIKit.setAccount(user.getAccid());                 // the IM account, as the start sets it
        return user;
    }

    /** ButterKnife's tap debouncer is one static flag, re-enabled by a post that a closed view never runs. */
    public static void allowTaps() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
