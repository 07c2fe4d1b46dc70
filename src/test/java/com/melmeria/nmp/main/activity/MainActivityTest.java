/*
 * Robolectric tests of MainActivity for a logged-in user. logIn writes the account, token and user
 * record into AuthPrefs, and gives the same token to the backend user, before the activity is
 * built. The tests switch tabs by tapping their labels and advance the main looper until backend
 * data appears. They also deliver incoming messages through the NIM message service to raise the
 * unread badge, force a kick-out status, and press back twice. The tests rely on user being the
 * store's own record, so server-side changes such as removing the token show through it.
 */
package com.melmeria.nmp.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.readystatesoftware.viewbadger.BadgeView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Comparator;

import testing.Screens;
import testing.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen of a logged-in user: its five tabs on the stand-in's data, unread badge, kick-out, back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final StandIn standIn = new StandIn();

    private JsonObject user;
    private MainActivity main;

    @Before
    public void logIn() {
        // Puts the token on the backend user so that the server accepts the token that AuthPrefs
        // will send.
        user = standIn.backend.store.find("users", "mobile", "13800000001");
        user.addProperty("token", "token-main");
        AuthPrefs prefs = new AuthPrefs(RuntimeEnvironment.getApplication());
        prefs.setAccount("13800000001");
        prefs.setToken("token-main");
        // The saved user is parsed from the same record, so the nick on the Me tab matches the
        // store.
        prefs.setAuthUser(new Gson().fromJson(user, UserInfo2.class));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper (and its clock) until a text on screen contains text. */
    private void waitShown(String text) {
        // StandIn.waitFor fails with an AssertionError on timeout; it is rethrown carrying the
        // texts then on screen, so a failure shows what was visible instead.
        try {
            StandIn.waitFor(() -> {
                // Moves the looper clock forward 100 ms on each poll, so delayed posts run as well
                // as queued tasks.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return Screens.texts(main).stream().anyMatch(t -> t.contains(text));
            });
        } catch (AssertionError e) {
            throw new AssertionError(text + " not shown: " + Screens.texts(main));
        }
    }

    /** The field of the collection's newest object (by create_time when it has one). */
    private String newest(String collection, String field) {
        // Takes the maximum create_time compared as strings; objects without one compare as the
        // empty string and lose. get() throws if the collection is empty.
        return standIn.backend.store.list(collection).stream()
                .max(Comparator.comparing((JsonObject o) -> o.has("create_time") ? o.get("create_time").getAsString() : ""))
                .get().get(field).getAsString();
    }

    @Test
    public void eachTabShowsTheBackendData() {
        waitShown(standIn.backend.store.find("home_notices", "area", 0).get("title").getAsString());   // shown in every area
        Screens.click(main.getWindow().getDecorView(), "会场");
        waitShown(newest("expos", "title"));
        Screens.click(main.getWindow().getDecorView(), "发现");
        waitShown(newest("moments", "content"));
        Screens.click(main.getWindow().getDecorView(), "我的");
        waitShown(user.get("nick").getAsString());
        // A message from another account makes that sender appear in the Messages tab, where the
        // sender is found by the nick stored for that accid.
        NIMClient.getService(MsgService.class).receive(
                MessageBuilder.createTextMessage("nmp13800000002", SessionTypeEnum.P2P, "你好"));
        Screens.click(main.getWindow().getDecorView(), "消息");
        waitShown(standIn.backend.store.find("users", "accid", "nmp13800000002").get("nick").getAsString());
    }

    @Test
    public void homeHintShowsOnceAndATapClosesIt() {
        String hint = main.getString(R.string.hint_home);
        waitShown(hint);
        Screens.click(main.getWindow().getDecorView(), hint);
        // Tapping the hint must remove it from the screen.
        assertFalse(Screens.texts(main).contains(hint));

        // A second MainActivity must not show the hint again: it waits for the home notice, then 2
        // s more of looper time, so that a delayed hint would have had time to appear.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitShown(standIn.backend.store.find("home_notices", "area", 0).get("title").getAsString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(Screens.texts(main).contains(hint));
    }

    @Test
    public void incomingMessageShowsUnreadBadge() {
        NIMClient.getService(MsgService.class).receive(
                MessageBuilder.createTextMessage("nmp13800000002", SessionTypeEnum.P2P, "你好"));
        shadowOf(Looper.getMainLooper()).idle();
        // One received P2P message must give an unread count of 1.
        assertEquals(Integer.valueOf(1), main.getUnreadCount());
        // The badge is taken as the second child of the chat icon's parent.
        BadgeView badge = (BadgeView) ((android.view.ViewGroup) main.findViewById(R.id.iv_chat).getParent()).getChildAt(1);
        assertEquals("1", badge.getText().toString());
        assertTrue(badge.isShown());
    }

    @Test
    public void kickOutEndsTheSessionAndOpensLogin() {
        // A KICKOUT status for this account must start LoginActivity on the application and clear
        // the local login.
        NIMClient.setStatus("nmp13800000001", StatusCode.KICKOUT);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.melmeria.nmp.auth.activity.LoginActivity", next.getComponent().getClassName());
        assertFalse(new AuthPrefs(RuntimeEnvironment.getApplication()).isLoggedIn());
        StandIn.waitFor(() -> !user.has("token"));   // the server logout (/clogout) has landed, not in the next test
    }

    @Test
    public void backReturnsToHomeThenLeavesForTheLauncher() {
        Screens.click(main.getWindow().getDecorView(), "我的");
        // The first back from the Me tab returns to page 0; the second sends a CATEGORY_HOME
        // intent. The activity finishes in neither case.
        main.onBackPressed();
        assertEquals(0, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }
}
