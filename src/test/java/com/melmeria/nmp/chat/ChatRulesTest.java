/*
 * Tests for the chat code under Robolectric. Each test signs a user in with
 * ChatTestSupport.signIn, edits records in the StandIn rule's backend store, and then drives the
 * SDK services, services or screens. Where the result arrives asynchronously, the test polls with
 * StandIn.waitFor. The cases are: custom attachments surviving storage and parsing, the avatar
 * refresh of a stored friend, a chat look-up that fails, a team the user quits, and a used-up
 * daily quota.
 */
package com.melmeria.nmp.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.activity.ChatUserDetailActivity;
import com.melmeria.nmp.chat.custom.helper.ChatDb;
import com.melmeria.nmp.chat.custom.model.ChatUser;
import com.melmeria.nmp.chat.custom.service.ChatApi;
import com.melmeria.nmp.chat.custom.service.ChatRotateService;
import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.chat.session.extension.CustomAttachParser;
import com.melmeria.nmp.chat.session.extension.DefaultCustomAttachment;
import com.melmeria.nmp.chat.session.extension.NickCardAttachment;
import com.melmeria.nmp.chat.team.activity.TeamMessageActivity2;
import com.melmeria.nmp.net.RetrofitClient;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testing.Screens;
import testing.StandIn;

import static com.melmeria.nmp.chat.ChatTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Rules the chat jobs rest on: custom payloads, a failed account look-up, a team the user left. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {
    /**
     * As a JUnit rule, it is built fresh for every test, so each test gets its own backend store
     * to edit and the waitFor helper to poll with.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void customMessagesComeBackFromTheStoreAsTheirOwnClasses() {
        signIn(standIn, "e1001");
        NickCardAttachment card = new NickCardAttachment("nmp13800000003", "王五", "e1003", "", "杭州");
        NIMClient.getService(MsgService.class).sendMessage(
                MessageBuilder.createCustomMessage("nmp13800000002", SessionTypeEnum.P2P, "名片", card), false);
        List<IMMessage> stored = NIMClient.getService(MsgService.class).queryMessageListBlock("nmp13800000002", SessionTypeEnum.P2P);
        // The cast throws if the store hands back any class other than NickCardAttachment for this
        // custom message, so the cast alone checks that the parser picked the right class.
        NickCardAttachment back = (NickCardAttachment) stored.get(0).getAttachment();
        // A different instance means the nick and eid checked below were carried through the
        // stored form rather than read off the object that was sent.
        assertNotSame(card, back);
        assertEquals("王五", back.getNick());
        assertEquals("e1003", back.getEid());

        CustomAttachParser parser = new CustomAttachParser();
        // An unknown type number such as 99 still yields a DefaultCustomAttachment, which keeps
        // the number and the raw JSON of the data object as its content.
        DefaultCustomAttachment unknown = (DefaultCustomAttachment) parser.parse("{\"type\":99,\"data\":{\"a\":1}}");
        assertEquals(99, unknown.getType());
        assertEquals("{\"a\":1}", unknown.getContent());
        // Text that is not JSON gives null rather than an exception.
        assertNull(parser.parse("not json"));
    }

    @Test
    public void aFriendStoredWithoutAvatarIsSavedAgainWithHisNewOne() {
        signIn(standIn, "e1001");
        com.google.gson.JsonObject him = standIn.backend.store.find("users", "eid", "e1002");
        // The removed element is kept so that the same avatar value can be put back later and
        // compared at the end.
        com.google.gson.JsonElement avatar = him.remove("avatar");                  // 李经理 has no avatar yet
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        ChatDb db = new ChatDb(app);
        // One start command (flags 0, startId 1) makes the service fill the chat database; the
        // wait lasts until e1002's row exists, which is while his record still has no avatar.
        Robolectric.buildService(ChatRotateService.class).create().startCommand(0, 1);
        StandIn.waitFor(() -> db.getChatUserByTarget("e1002") != null);           // he is stored without one
        him.add("avatar", avatar);                                                // then sets one
        AuthPrefs prefs = AuthPrefs.create(app);
        // Fetches the same user through ChatApi with the saved auth header and account;
        // blockingFirst makes the call synchronous before the save.
        ChatUser target = RetrofitClient.getInstance().create2(ChatApi.class)
                .getChatUserTarget(prefs.getAuthHeader(), "e1002", prefs.getAccount()).blockingFirst();
        db.saveChatUserTarget(target);                                            // as agreeing to him saves him
        // The row must now hold the restored avatar, so saveChatUserTarget has to overwrite the
        // earlier row that had none.
        assertEquals(avatar.getAsString(), db.getUserByEid("e1002").getAvatar());
    }

    @Test
    public void aUserWithoutAnAccountOpensNoChat() {
        signIn(standIn, "e1001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The look-up for this eid fails; the wait covers the asynchronous reply, whose only
        // visible result is the retry toast, and no chat screen is started.
        SessionHelper.startP2PSessionByEid(host, "e9999");
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请重试！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aTeamTheUserLeftShowsTheInvalidTeamTip() {
        signIn(standIn, "e1001");
        // Joining team 9003 first makes the opened team screen start with the invalid-team tip
        // hidden.
        NIMClient.getService(TeamService.class).applyJoinTeam("9003", null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SessionHelper.startTeamSession(host, "9003");
        // startTeamSession only records an intent on the host; the test builds
        // TeamMessageActivity2 from it so that the screen is live when the team is quit.
        Intent next = shadowOf(host).getNextStartedActivity();
        TeamMessageActivity2 team = Robolectric.buildActivity(TeamMessageActivity2.class, next).setup().get();
        assertEquals(View.GONE, team.findViewById(R.id.invalid_team_tip).getVisibility());

        // The tip is checked straight after quitting, with no waiting, so the screen must react to
        // the quit synchronously.
        NIMClient.getService(TeamService.class).quitTeam("9003");
        assertEquals(View.VISIBLE, team.findViewById(R.id.invalid_team_tip).getVisibility());
        assertEquals("您已不在该群", ((android.widget.TextView) team.findViewById(R.id.invalid_team_tip_text)).getText().toString());
    }

    @Test
    public void aUsedUpDailyQuotaOffersSharingInsteadOfTheChat() {
        signIn(standIn, "e1001");
        // Every sku record then has an up_time, copied from its create_time where it had none.
        for (com.google.gson.JsonObject sku : standIn.backend.store.list("sku_skus")) {
            if (!sku.has("up_time")) sku.add("up_time", sku.get("create_time"));
        }
        // Three views by e1001 of other targets, dated today in ISO form, make the proxy views
        // counted for today's quota.
        for (String other : new String[]{"x1", "x2", "x3"}) {
            com.google.gson.JsonObject view = new com.google.gson.JsonObject();
            view.addProperty("viewer", "e1001");
            view.addProperty("target", other);
            view.addProperty("day", java.time.LocalDate.now().toString());
            standIn.backend.store.insert("chat_proxy_views", view);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatUserDetailActivity.startChatUserDetailActivity(host, "e1002", "agent");
        // Screens.launch builds the profile activity that startChatUserDetailActivity asked for.
        Activity profile = Screens.launch(shadowOf(host).getNextStartedActivity());
        // The button works once the header (name, then the button's action) and the agency detail
        // (which hides the agency tab of a user without categories) have both come in.
        StandIn.waitFor(() -> Screens.texts(profile).contains("一次性输液器") && Screens.texts(profile).contains("李经理")
                && !Screens.texts(profile).contains("代理需求"));
        // With the quota gone, tapping 发消息 must give the install toast and start no activity, so
        // no chat opens.
        Screens.click(profile.getWindow().getDecorView(), "发消息");
        StandIn.waitFor(() -> "请先安装微信客户端！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(profile).getNextStartedActivity());
    }
}
