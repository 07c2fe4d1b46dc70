/*
 * Robolectric tests of the settings screen and the feedback screen, each run against the backend
 * held by the StandIn rule. The @Before step logs in one account and then launches
 * SettingActivity, so every test starts from a signed-in session. tap acts only inside the
 * settings window; dialogs are reached through their own decor view. Each test drives the screen
 * by visible text or view id, then checks the backend store, AuthPrefs and NimStore, or the next
 * Intent the screen started.
 */
package com.melmeria.nmp.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.auth.activity.LoginActivity;
import com.melmeria.nmp.chat.team.activity.TeamMessageActivity2;
import com.melmeria.nmp.me.activity.FeedbackActivity;
import com.melmeria.nmp.me.activity.SettingActivity;
import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.dalvolia.core.WebActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import testing.Accounts;
import testing.Screens;
import testing.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: log out everywhere, the agreement and push pages, feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * JUnit applies the rule around each test, so every test gets a fresh backend store for the
     * assertions below to read.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();
    private Activity settings;

    @Before
    public void open() {
        // Login must come before the launch, so that SettingActivity opens with a session already
        // saved in AuthPrefs and NimStore.
        Accounts.login(app, "13800000001", "secret1");
        settings = Screens.launch(new Intent(app, SettingActivity.class));
    }

    /**
     * Searches only the settings window's view tree. A dialog lives in its own window, so the
     * tests tap its buttons through the dialog's decor view instead.
     */
    private void tap(String text) {
        Accounts.tap(settings.getWindow().getDecorView(), text);
    }

    @Test
    public void logoutEndsTheSessionEverywhere() {
        // This precondition proves that login filled NimStore, with the account id being "nmp"
        // plus the mobile. That makes the null check after logout meaningful.
        assertEquals("nmp13800000001", NimStore.account);
        Screens.swipeTo(settings.findViewById(R.id.btn_logout));        // below the other settings
        tap("退出登录");
        // Robolectric records the dialog opened last, so the confirmation has to be fetched right
        // after the tap that shows it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        Accounts.tap(confirm.getWindow().getDecorView(), "是的");
        // Logout is asynchronous. The test first waits until the user's backend record has lost
        // its token, and only then checks the local state.
        StandIn.waitFor(() -> !standIn.backend.store.find("users", "mobile", "13800000001").has("token"));
        assertFalse(new AuthPrefs(app).isLoggedIn());
        assertNull(new AuthPrefs(app).getNimLoginInfo());
        assertNull(NimStore.account);
        // getNextStartedActivity takes the queued Intent off the application's shadow, so this
        // reads the Intent to LoginActivity exactly once.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void agreementAndPushSettingsOpen() {
        tap("注册协议");
        Intent web = Screens.waitForNext(settings);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The agreement page is a WebActivity whose URL extra ends with the register path, with
        // the signed-in mobile as a query parameter.
        assertTrue(web.getStringExtra("com.dalvolia.core.extra.WEB_URL").endsWith("register?mobile=13800000001"));
        tap("推送设置");
        // Push settings first shows a dialog. Its button must open the system's app details page,
        // which the test checks by the Intent action.
        Accounts.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去开启");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Screens.waitForNext(settings).getAction());
    }

    @Test
    public void feedbackIsSent() {
        tap("意见反馈");
        // Robolectric never starts an activity by itself, so the Intent queued by the settings
        // screen is launched by hand.
        Activity feedback = Screens.launch(Screens.waitForNext(settings));
        View root = feedback.getWindow().getDecorView();
        Accounts.type(root, R.id.et_feedback, "希望增加药品对比");
        Accounts.tap(root, "提交");
        // The feedback screen finishes once it is done sending. The stored record is read only
        // after that point.
        StandIn.waitFor(feedback::isFinishing);
        assertEquals("希望增加药品对比", Accounts.last(standIn, "account_feedback", "mobile", "13800000001").get("content").getAsString());
    }

    @Test
    public void feedbackTeamLinkOpensTheChatOfAMemberWhoseTeamIsNotCached() {
        // Registers the current account as a member of team 10232231 in NimStore's member map. No
        // team with that id is added to the local team cache.
        Map<String, TeamMember> members = new HashMap<>();
        members.put(AppContextHolder.getAccount(), new TeamMember("10232231", AppContextHolder.getAccount()));
        NimStore.members.put("10232231", members);      // a member, while the local team cache lacks the team
        Activity feedback = Screens.launch(new Intent(app, FeedbackActivity.class));
        // The tip is a Spanned text with a clickable span. Its first span is invoked directly,
        // passing the tip view as the clicked view.
        TextView tip = feedback.findViewById(R.id.tv_tip);
        ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);
        Intent chat = Screens.waitForNext(feedback);
        assertEquals(TeamMessageActivity2.class.getName(), chat.getComponent().getClassName());
        // The chat for the team is opened with the team id in the "account" extra.
        assertEquals("10232231", chat.getStringExtra("account"));
    }

    @Test
    public void blankFeedbackIsNotSent() {
        Activity feedback = Screens.launch(new Intent(app, FeedbackActivity.class));
        // Whitespace-only input counts as blank. The screen must show a toast and stay open. With
        // null filters, Accounts.last must find no feedback record at all.
        Accounts.type(feedback.getWindow().getDecorView(), R.id.et_feedback, "   ");
        Accounts.tap(feedback.getWindow().getDecorView(), "提交");
        assertTrue(Accounts.toast().contains("不能反馈空内容"));
        assertFalse(feedback.isFinishing());
        assertNull(Accounts.last(standIn, "account_feedback", null, null));
    }
}
