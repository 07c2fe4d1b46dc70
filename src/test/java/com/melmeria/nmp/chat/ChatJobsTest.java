/*
 * Exercises the chat features under Robolectric against the StandIn rule's backend store and the
 * IM SDK services obtained through NIMClient.getService. Most tests first call signIn for e1001,
 * then open a screen the way the app does: through SessionHelper, a start helper, or a tapped row.
 * They read back the next started intent, the messages queryMessageListBlock returns, the dialogs
 * ShadowDialog reports, or rows in the store. row() and tapListRow() climb from a found text to
 * its clickable parent or its list row, while findEditText() goes down to the first EditText.
 * syncFriends() runs ChatRotateService once and waits for the friend cache to fill.
 */
package com.melmeria.nmp.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.melmeria.nmp.R;
import com.melmeria.nmp.chat.custom.activity.ChatUserDetailActivity;
import com.melmeria.nmp.chat.custom.activity.ChatUserSettingActivity;
import com.melmeria.nmp.chat.custom.activity.ContactActivity;
import com.melmeria.nmp.chat.custom.activity.CustomP2PMessageActivity;
import com.melmeria.nmp.chat.custom.activity.EditOrNewQuickWordsActivity;
import com.melmeria.nmp.chat.custom.activity.NoticeListActivity;
import com.melmeria.nmp.chat.custom.activity.RemarkActivity;
import com.melmeria.nmp.chat.custom.helper.ChatDb;
import com.melmeria.nmp.chat.custom.helper.ChatUserCache;
import com.melmeria.nmp.chat.custom.service.ChatApi;
import com.melmeria.nmp.chat.custom.service.ChatIntentService;
import com.melmeria.nmp.chat.custom.service.ChatRotateService;
import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.chat.session.activity.MessageHistoryActivity;
import com.melmeria.nmp.chat.session.extension.CustomAttachParser;
import com.melmeria.nmp.chat.session.extension.NickCardAttachment;
import com.melmeria.nmp.chat.session.extension.ProxyAttachment;
import com.melmeria.nmp.chat.session.extension.ShopAttachment;
import com.melmeria.nmp.chat.session.extension.SkuAttachment;
import com.melmeria.nmp.chat.session.extension.TeamAttachment;
import com.melmeria.nmp.chat.session.viewholder.MsgViewHolderSkuNew;
import com.melmeria.nmp.chat.team.activity.TeamMessageActivity;
import com.melmeria.nmp.chat.team.activity.TeamMessageActivity2;
import com.melmeria.nmp.contact.model.ContactList;
import com.melmeria.nmp.main.activity.MainActivity;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.sku.activity.SkuSelectActivity;
import com.melmeria.nmp.sku.model.Sku;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

import testing.Screens;
import testing.StandIn;

import static com.melmeria.nmp.chat.ChatTestSupport.receive;
import static com.melmeria.nmp.chat.ChatTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat's jobs, each reached the way the app reaches it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * The IM account of the seeded user 13800000002, which the tests pair with eid e1002.
     */
    private static final String PEER = "nmp13800000002";

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Climbs from a text view to the nearest ancestor with a click listener. If none has one, the
     * climb passes the root and fails with an exception rather than returning null.
     */
    private static View row(View text) {
        View v = text;
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    /** Taps the list row holding this view, as a touch on a ListView row does. */
    private static void tapListRow(View text) {
        // Stops at the direct child of the AdapterView; getPositionForView maps that child to its
        // adapter position, so the click reports the same position and id that a real touch would.
        View v = text;
        while (!(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
    }

    private CustomP2PMessageActivity openChatWithPeer() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The start is given eid e1002 rather than an account, and the wait allows for the intent
        // arriving after this call returns.
        SessionHelper.startP2PSessionByEid(host, "e1002");
        StandIn.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CustomP2PMessageActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CustomP2PMessageActivity.class, next).setup().get();
    }

    @Test
    public void messageTabListsRecentChatsWithDigestAndUnreadCountVisitorsAndOpensAChat() {
        signIn(standIn, "e1001");
        // The received card is what the chat list's digest is expected to show as [名片：王五].
        receive(PEER, "名片", new NickCardAttachment("nmp13800000003", "王五", "e1003", "", "杭州"));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        StandIn.waitFor(() -> Screens.find(root, "[名片：王五]") != null);

        Screens.click(root, "消息");                                        // the Message tab opens on 意向客户: who visited me
        View visits = main.findViewById(R.id.lv_visit);
        StandIn.waitFor(() -> Screens.texts(visits).contains("李经理"));
        // The avatar is searched for inside the name's parent, so it is that row's avatar.
        View avatar = ((View) Screens.find(visits, "李经理").getParent()).findViewById(R.id.avar);
        // The width is bounded by 48 dp in pixels: at density 1.0 the limit is 48 px, and at 2.0
        // it is 96 px.
        assertTrue("avatar " + avatar.getWidth() + "px", avatar.getWidth() > 0 && avatar.getWidth() <= 48 * main.getResources().getDisplayMetrics().density);   // a row's avatar, not the screen's width
        View chatRow = row(Screens.find(root, "[名片：王五]"));
        // One unread message, the card just received, so the row shows the count 1.
        assertNotNull(Screens.find(chatRow, "1"));
        chatRow.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PEER, next.getStringExtra("account"));

        Screens.click(root, "消息");
        Screens.click(root, "通讯录");                                      // the list's contacts entry
        assertEquals(ContactActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Screens.click(root, "企业动态");                                    // and its company updates entry
        assertEquals(com.melmeria.nmp.company.activity.CompanyChangesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneToOneChatSendsTextAndShowsThePeersCertification() {
        signIn(standIn, "e1001");
        // Marking e1002 as a manager makes his chat's toolbar show the certification subtitle.
        standIn.backend.store.find("users", "eid", "e1002").addProperty("is_manager", true);
        CustomP2PMessageActivity chat = openChatWithPeer();
        Toolbar toolbar = chat.findViewById(R.id.toolbar);
        StandIn.waitFor(() -> "该用户是示例平台认证招商经理，放心沟通".equals(String.valueOf(toolbar.getSubtitle())));
        // The first EditText in the tree is taken to be the message input.
        EditText input = findEditText(chat.getWindow().getDecorView());
        input.setText("您好，想了解代理政策");
        Screens.click(chat.getWindow().getDecorView(), "发送");
        StandIn.waitFor(() -> Screens.find(chat.getWindow().getDecorView(), "您好，想了解代理政策") != null);
        List<IMMessage> sent = NIMClient.getService(MsgService.class).queryMessageListBlock(PEER, SessionTypeEnum.P2P);
        // The last message in the session is the one just sent.
        assertEquals("您好，想了解代理政策", sent.get(sent.size() - 1).getContent());
        // The input is expected to be cleared after sending.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void officialTeamRoomIsJoinedGreetedAndOpened() {
        signIn(standIn, "e1001");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        StandIn.waitFor(() -> Screens.find(root, "华东医药代理交流群") != null);

        // 加入群 is clicked inside the group's own row, so the right group is joined.
        Screens.click((View) Screens.find(root, "华东医药代理交流群").getParent(), "加入群");
        assertTrue(NIMClient.getService(TeamService.class).queryTeamBlock("9001").isMyTeam());
        // Joining is expected to post one greeting message into the team session.
        assertEquals(1, NIMClient.getService(MsgService.class).queryMessageListBlock("9001", SessionTypeEnum.Team).size());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TeamMessageActivity2.class.getName(), next.getComponent().getClassName());

        TeamMessageActivity2 team = Robolectric.buildActivity(TeamMessageActivity2.class, next).setup().get();
        // The title is the team id followed by the member count: joining alone gives 9001(1人).
        assertEquals("9001(1人)", String.valueOf(team.getTitle()));
        findEditText(team.getWindow().getDecorView()).setText("大家好");
        Screens.click(team.getWindow().getDecorView(), "发送");
        // The greeting plus the message just sent make two.
        assertEquals(2, NIMClient.getService(MsgService.class).queryMessageListBlock("9001", SessionTypeEnum.Team).size());
    }

    @Test
    public void theAppsOwnTeamChatOpensWithTheTeamsTitle() {
        signIn(standIn, "e1001");
        // Applying to join first makes e1001 a member, so the invalid-team tip should stay hidden.
        NIMClient.getService(TeamService.class).applyJoinTeam("9001", null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TeamMessageActivity.start(host, "9001", null, null);
        Activity team = Screens.launch(shadowOf(host).getNextStartedActivity());
        assertEquals("9001(1人)", String.valueOf(team.getTitle()));
        assertEquals(View.GONE, team.findViewById(R.id.message_activity_invalid_team_tip).getVisibility());   // a member: no tip
    }

    @Test
    public void teamChatsToolbarItemOpensItsHistory() {
        signIn(standIn, "e1001");
        NIMClient.getService(TeamService.class).applyJoinTeam("9001", null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SessionHelper.startTeamSession(host, "9001");
        Activity team = Screens.launch(shadowOf(host).getNextStartedActivity());
        ((Toolbar) team.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.chat, 0);   // 聊天记录
        assertEquals(MessageHistoryActivity.class.getName(), shadowOf(team).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactsListTheFriendsTheRotateServiceSynced() {
        signIn(standIn, "e1001");
        // The contacts screen lists the friends the rotate service stored, so it must run first.
        syncFriends();

        Activity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        View root = contacts.getWindow().getDecorView();
        StandIn.waitFor(() -> Screens.find(root, PEER) != null);
        // These fixed entries are expected above the friends.
        assertTrue(Screens.texts(root).containsAll(java.util.Arrays.asList("新的朋友", "我的群聊", "客户", "黑名单")));
        tapListRow(Screens.find(root, PEER));
        Intent next = shadowOf(contacts).getNextStartedActivity();
        assertEquals(ChatUserDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void contactSettingsPutsThePeerOnTheBlacklist() {
        signIn(standIn, "e1001");
        syncFriends();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is started with the peer's eid, name and IM account.
        ChatUserSettingActivity.chatUserSettingStartActivity(host, "e1002", "李经理", PEER);

        Activity settings = Robolectric.buildActivity(ChatUserSettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View root = settings.getWindow().getDecorView();
        StandIn.waitFor(() -> settings.findViewById(R.id.ll_black).getVisibility() == View.VISIBLE
                && ((android.widget.Switch) settings.findViewById(R.id.switch_add_friend)).isChecked()   // his profile came: a friend
                && Screens.texts(root).containsAll(java.util.Arrays.asList("聊天记录", "清空聊天记录", "设置备注", "添加到通讯录", "加入黑名单", "加入黑名单后，将不再收到对方消息")));
        // The avatar itself has no click listener, so the climb finds the clickable row that holds
        // it.
        row(settings.findViewById(R.id.iv_chat_avatar)).performClick();                 // the avatar opens the profile
        assertEquals(ChatUserDetailActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        Screens.click(root, "聊天记录");
        assertEquals(MessageHistoryActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        Screens.click(root, "设置备注");
        assertEquals(RemarkActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // A message is received first, so clearing has something to remove and the emptiness check
        // means something.
        receive(PEER, "您好", null);
        Screens.click(root, "清空聊天记录");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> NIMClient.getService(MsgService.class).queryMessageListBlock(PEER, SessionTypeEnum.P2P).isEmpty());
        // The switch may sit below the visible area, so it is scrolled into view first; each
        // confirming dialog is answered with its positive button.
        Screens.swipeTo(settings.findViewById(R.id.switch_put_black)).performClick();   // the switch toggles
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JsonObject relation = standIn.backend.store.find("chat_relations", "owner", "e1001");
        // After the blacklist is confirmed, the relation's black field is expected to read "to".
        StandIn.waitFor(() -> "to".equals(relation.get("black").getAsString()));
        Screens.find(root, "添加到通讯录").performClick();                              // a friend: unchecking deletes him
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Compared by reference: the very JsonObject found earlier must be gone from the list, not
        // merely a row with other fields.
        StandIn.waitFor(() -> standIn.backend.store.list("chat_relations").stream().noneMatch(r -> r == relation));
    }

    @Test
    public void contactSettingsSwitchesKeepTheStateWhenADialogIsCancelled() {
        signIn(standIn, "e1001");
        syncFriends();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatUserSettingActivity.chatUserSettingStartActivity(host, "e1002", "李经理", PEER);
        Activity settings = Robolectric.buildActivity(ChatUserSettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        StandIn.waitFor(() -> settings.findViewById(R.id.ll_black).getVisibility() == View.VISIBLE
                && ((android.widget.Switch) settings.findViewById(R.id.switch_add_friend)).isChecked());   // his profile came: a friend
        android.widget.Switch friend = settings.findViewById(R.id.switch_add_friend);
        // Answering "delete him?" with the negative button must leave the friend switch checked.
        friend.performClick();                                                        // delete him? cancel
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Draining the main looper lets any queued switch update run before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(friend.isChecked());
        android.widget.Switch black = settings.findViewById(R.id.switch_put_black);
        Screens.swipeTo(black).performClick();                                        // blacklist him? back key
        // cancel() acts like the back key, with neither button pressed.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!black.isChecked());
    }

    @Test
    public void quickPhraseIsSentFromTheChatAndANewOneIsSaved() {
        signIn(standIn, "e1001");
        CustomP2PMessageActivity chat = openChatWithPeer();
        View root = chat.getWindow().getDecorView();
        openQuickPhrases(root);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The seeded phrase is tapped as a list row and then sent with btn_complete.
        tapListRow(Screens.find(dialog.getWindow().getDecorView(), "产品资料已发送，请查收。"));
        dialog.findViewById(R.id.btn_complete).performClick();
        List<IMMessage> sent = NIMClient.getService(MsgService.class).queryMessageListBlock(PEER, SessionTypeEnum.P2P);
        assertEquals("产品资料已发送，请查收。", sent.get(sent.size() - 1).getContent());

        // Only 快捷回复 is clicked this time; the wait requires a dialog other than the first one.
        Screens.click(root, "快捷回复");
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != dialog
                && Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "产品资料已发送，请查收。") != null);
        // edit_tv leaves the chat for the phrase list screen, which shows the second seeded phrase
        // too.
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_tv).performClick();
        Activity list = Screens.launch(shadowOf(chat).getNextStartedActivity());
        assertNotNull(Screens.find(list.getWindow().getDecorView(), "您好，请问有什么可以帮您？"));
        list.findViewById(R.id.tv_add_words).performClick();
        EditOrNewQuickWordsActivity edit = (EditOrNewQuickWordsActivity) Screens.launch(shadowOf(list).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.et_words)).setText("明天上午发货");
        // The menu item saves the new phrase, and the list screen is expected to show it without
        // being reopened.
        shadowOf(edit).clickMenuItem(R.id.menu_edit);
        StandIn.waitFor(() -> Screens.find(list.getWindow().getDecorView(), "明天上午发货") != null);
        // A new phrase is stored with the signed-in user's eid as its owner.
        assertEquals("e1001", standIn.backend.store.find("chat_phrases", "phrase", "明天上午发货").get("owner").getAsString());
    }

    @Test
    public void twoQuickPhrasesDeletedInARowAreBothGone() throws InterruptedException {
        signIn(standIn, "e1001");
        CustomP2PMessageActivity chat = openChatWithPeer();
        View root = chat.getWindow().getDecorView();
        openQuickPhrases(root);
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_tv).performClick();
        Activity list = Screens.launch(shadowOf(chat).getNextStartedActivity());
        android.widget.ListView phrases = list.findViewById(R.id.lv_quickwords_edit);
        // Two seeded phrases, which the store is expected to hold with ids 1 and 2.
        assertEquals(2, phrases.getAdapter().getCount());
        // the second row's delete is tapped while the first one's answer is still on its way
        phrases.getChildAt(0).findViewById(R.id.tvDelete).performClick();
        // The loop goes on while phrase 1 is still in the store or the main looper is idle, so it
        // ends once the backend has deleted it but the answer's callback is still queued; after 10
        // s it gives up.
        long end = System.currentTimeMillis() + 10_000;
        while ((standIn.backend.store.byId("chat_phrases", 1) != null
                || shadowOf(android.os.Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // The list has not refreshed yet, so child 1 is still the second phrase.
        phrases.getChildAt(1).findViewById(R.id.tvDelete).performClick();
        StandIn.waitFor(() -> standIn.backend.store.byId("chat_phrases", 2) == null && phrases.getAdapter().getCount() == 0);
    }

    /** The chat's 快捷回复 dialog, once its phrases are listed. */
    private static void openQuickPhrases(View root) {
        // 快捷回复 is only reached through the + panel, so both clicks are needed.
        Screens.click(root, "+");
        Screens.click(root, "快捷回复");
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "产品资料已发送，请查收。") != null);
    }

    private void syncFriends() {
        // startCommand(0, 1) delivers one start with no flags and start id 1.
        Robolectric.buildService(ChatRotateService.class).create().startCommand(0, 1);
        StandIn.waitFor(() -> {
            List<?> friends = ChatUserCache.getInstance().getChatUserFriendList();
            // The cache can be null before the first sync; if e1001 has no friends in the store,
            // this condition never holds.
            return friends != null && !friends.isEmpty();
        });
    }

    /** Picks the account in the kit's contact selector and returns its result to the screen that asked. */
    private static void pickContact(Activity asker, String account) {
        // Consumes the asker's pending intent, so callers must not read it first.
        Intent request = shadowOf(asker).getNextStartedActivity();
        Activity selector = Screens.launch(request);
        tapListRow(Screens.find(selector.getWindow().getDecorView(), account));
        Screens.click(selector.getWindow().getDecorView(), "确定");
        // Robolectric does not carry results between separately built activities, so the
        // selector's code and intent are handed to the asker by hand.
        shadowOf(asker).receiveResult(request, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    @Test
    public void nameCardIsSentFromTheChatAndOpensTheProfile() {
        signIn(standIn, "e1001");
        syncFriends();
        CustomP2PMessageActivity chat = openChatWithPeer();
        View root = chat.getWindow().getDecorView();
        Screens.click(root, "+");
        Screens.click(root, "名片");
        pickContact(chat, PEER);
        // The card is sent only after a confirming AlertDialog, which appears after the pick.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        StandIn.waitFor(() -> !NIMClient.getService(MsgService.class).queryMessageListBlock(PEER, SessionTypeEnum.P2P).isEmpty());
        List<IMMessage> sent = NIMClient.getService(MsgService.class).queryMessageListBlock(PEER, SessionTypeEnum.P2P);
        // The last sent message carries the card for the peer, e1002.
        NickCardAttachment card = (NickCardAttachment) sent.get(sent.size() - 1).getAttachment();
        assertEquals("e1002", card.getEid());
        StandIn.waitFor(() -> Screens.find(root, "李经理") != null);
        // Tapping the card in the chat opens that user's profile.
        row(Screens.find(root, "李经理")).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatUserDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anAgentsCardInAChatOpensHisProfile() {
        signIn(standIn, "e1001");
        // An agent's card for e1003 is received before the chat opens, so it is part of the
        // history.
        receive(PEER, "代理", new ProxyAttachment("王医生", "e1003", "", "杭州"));
        CustomP2PMessageActivity chat = openChatWithPeer();
        View root = chat.getWindow().getDecorView();
        StandIn.waitFor(() -> Screens.find(root, "王医生") != null);
        row(Screens.find(root, "王医生")).performClick();
        StandIn.waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        // The profile is started for the card's eid, e1003.
        assertEquals("e1003", shadowOf(chat).getNextStartedActivity().getStringExtra("eid"));
    }

    @Test
    public void aFriendWhoDeletesMeLeavesMyFriendsAtTheNextRotate() {
        signIn(standIn, "e1001");
        syncFriends();
        // Giving e1002 a token lets the next call authenticate as him.
        standIn.backend.store.find("users", "eid", "e1002").addProperty("token", "token-e1002");   // 李经理, on his phone
        // blockingFirst waits for the delete to finish before the next rotate runs.
        RetrofitClient.getInstance().create2(ChatApi.class).deleteChatUser("Token  token-e1002", "e1001", "13800000002").blockingFirst();
        Robolectric.buildService(ChatRotateService.class).create().startCommand(0, 1);
        ChatDb db = new ChatDb(org.robolectric.RuntimeEnvironment.getApplication());
        // After the rotate, e1002's stored flag must no longer be "both", meaning the friendship
        // is no longer mutual.
        StandIn.waitFor(() -> !"both".equals(db.getChatUserByTarget("e1002").getFlag()));
    }

    @Test
    public void findFriendsShowsTheFoundUserAndMessagesAFriend() {
        signIn(standIn, "e1001");
        syncFriends();
        Activity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        StandIn.waitFor(() -> Screens.find(contacts.getWindow().getDecorView(), "新的朋友") != null);
        tapListRow(Screens.find(contacts.getWindow().getDecorView(), "新的朋友"));
        Activity find = Screens.launch(shadowOf(contacts).getNextStartedActivity());
        View root = find.getWindow().getDecorView();
        ((EditText) find.findViewById(R.id.edit_findFriends)).setText("13800000002");
        find.findViewById(R.id.tv_friendSearch).performClick();
        StandIn.waitFor(() -> Screens.find(root, "李经理") != null);
        Screens.click(root, "发消息");
        StandIn.waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
        assertEquals(CustomP2PMessageActivity.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myTeamsCreatesATeamOfPickedFriendsAndRegistersIt() {
        signIn(standIn, "e1001");
        syncFriends();
        Activity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        StandIn.waitFor(() -> Screens.find(contacts.getWindow().getDecorView(), "我的群聊") != null);
        tapListRow(Screens.find(contacts.getWindow().getDecorView(), "我的群聊"));
        Activity teams = Screens.launch(shadowOf(contacts).getNextStartedActivity());
        teams.findViewById(R.id.add_team).performClick();
        // Picking the peer creates a team of e1001 plus the peer, hence two members.
        pickContact(teams, PEER);

        List<com.netease.nimlib.sdk.team.model.Team> mine = NIMClient.getService(TeamService.class).queryTeamListBlock();
        assertEquals(1, mine.size());
        assertEquals(2, mine.get(0).getMemberCount());
        assertEquals(TeamMessageActivity2.class.getName(), shadowOf(teams).getNextStartedActivity().getComponent().getClassName());
        // The new team is expected to be registered in the store's chat_groups under its IM id.
        StandIn.waitFor(() -> standIn.backend.store.find("chat_groups", "group_id", mine.get(0).getId()) != null);
        assertNotNull(Screens.find(teams.getWindow().getDecorView(), "高级群"));
    }

    @Test
    public void productCardIsSentFromTheChat() {
        signIn(standIn, "e1001");
        CustomP2PMessageActivity chat = openChatWithPeer();
        View root = chat.getWindow().getDecorView();
        Screens.click(root, "+");
        Screens.click(root, "产品");
        Intent request = shadowOf(chat).getNextStartedActivity();
        assertEquals(SkuSelectActivity.class.getName(), request.getComponent().getClassName());
        // Only id and name are set; the result extras mimic what SkuSelectActivity returns.
        Sku sku = new Sku();
        sku.setId(7);
        sku.setName("阿莫西林胶囊");
        shadowOf(chat).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("sku", sku).putExtra("eid", "e1001").putExtra("nick", "张药师").putExtra("userType", 1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> Screens.find(root, "阿莫西林胶囊") != null);
        List<IMMessage> sent = NIMClient.getService(MsgService.class).queryMessageListBlock(PEER, SessionTypeEnum.P2P);
        // Nothing else was sent in this session, so the card is message 0.
        assertEquals(7, ((SkuAttachment) sent.get(0).getAttachment()).getId().intValue());
    }

    @Test
    public void aProductCardFromANewerAppShowsItsProduct() {
        signIn(standIn, "e1001");
        // Type 5 is the product card, parsed here with a version field newer than this test's
        // other cards.
        receive(PEER, "产品", new CustomAttachParser().parse("{\"type\":5,\"data\":{\"id\":7,\"name\":\"阿莫西林胶囊\","
                + "\"view_num\":0,\"proxy_num\":0,\"auth_type\":0,\"version\":4.9}}"));   // sent by app version 4.9
        CustomP2PMessageActivity chat = openChatWithPeer();
        StandIn.waitFor(() -> Screens.find(chat.getWindow().getDecorView(), "阿莫西林胶囊") != null);
    }

    @Test
    public void aProductPictureLandsOnItsOwnRowAtTheRowsWidth() throws InterruptedException {
        signIn(standIn, "e1001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CustomAttachParser parser = new CustomAttachParser();
        // The picture is a drawable bundled with the app, so it can load without network access.
        String card = "{\"type\":5,\"data\":{\"name\":\"阿莫西林胶囊\",\"view_num\":0,\"proxy_num\":0,\"auth_type\":0,\"version\":4.8,"
                + "\"pic\":\"android.resource://" + host.getPackageName() + "/drawable/default_sku_pic\"}}";
        IMMessage withPicture = receive(PEER, "产品", parser.parse(card));
        // An older card without a picture, bound later to the same holder.
        IMMessage older = receive(PEER, "产品", parser.parse("{\"type\":5,\"data\":{\"name\":\"头孢克肟\",\"version\":4.0}}"));

        MsgViewHolderSkuNew reused = new MsgViewHolderSkuNew(null);
        View reusedRow = reused.createView(new android.widget.FrameLayout(host));
        // The first binding starts a picture load; the second binding rebinds the row to a card
        // with no picture before that load lands.
        reused.convert(withPicture, 0);
        reused.convert(older, 1);                                  // scrolled: the row now shows another card
        MsgViewHolderSkuNew fresh = new MsgViewHolderSkuNew(null);
        View freshRow = fresh.createView(new android.widget.FrameLayout(host));
        // Bound before layout, so the picture has no width to size against yet.
        fresh.convert(withPicture, 0);                             // bound before it is laid out
        ImageView freshPic = freshRow.findViewById(R.id.sku_pic);
        StandIn.waitFor(() -> freshPic.getDrawable() != null);
        // The pause and the looper drain give a late load for the first card time to arrive before
        // the reused row is checked.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The reused row must stay empty; a picture here would mean the first card's load landed
        // on a row now showing another card.
        assertNull(((ImageView) reusedRow.findViewById(R.id.sku_pic)).getDrawable());

        // Only once the row is laid out does the picture get a height from the row's width.
        host.setContentView(freshRow);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("picture " + freshPic.getHeight() + "px high", freshPic.getHeight() > 0);
    }

    @Test
    public void teamIsSharedIntoARecentChatAndItsHistoryOpens() {
        signIn(standIn, "e1001");
        // A message from the peer makes him a recent chat that the share picker can list.
        receive(PEER, "你好", null);
        NIMClient.getService(TeamService.class).applyJoinTeam("9001", null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SessionHelper.startTeamSession(host, "9001");
        Activity team = Screens.launch(shadowOf(host).getNextStartedActivity());
        Toolbar toolbar = team.findViewById(R.id.toolbar);

        popupItem(toolbar, "聊天记录");
        assertEquals(MessageHistoryActivity.class.getName(), shadowOf(team).getNextStartedActivity().getComponent().getClassName());
        popupItem(toolbar, "分享到聊天");
        Intent request = shadowOf(team).getNextStartedActivity();
        Activity picker = Screens.launch(request);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));   // it loads the recent chats 250 ms after opening
        tapListRow(Screens.find(picker.getWindow().getDecorView(), PEER));
        // The picker's result is handed back by hand, as in pickContact.
        shadowOf(team).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        List<IMMessage> sent = NIMClient.getService(MsgService.class).queryMessageListBlock(PEER, SessionTypeEnum.P2P);
        // The last message sent to the peer carries team 9001.
        assertEquals("9001", ((TeamAttachment) sent.get(sent.size() - 1).getAttachment()).getId());
        // After sharing, the team screen opens the chat with the peer.
        assertEquals(P2PMessageActivity.class.getName(), shadowOf(team).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aProfileShopIsSharedIntoARecentChatPickedFromTheShareMenu() {
        signIn(standIn, "e1001");
        receive(PEER, "你好", null);
        for (JsonObject sku : standIn.backend.store.list("sku_skus")) {   // the seed lacks the refresh time the list shows
            if (!sku.has("up_time")) sku.add("up_time", sku.get("create_time"));
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The profile is opened for e1002 as an agent.
        ChatUserDetailActivity.startChatUserDetailActivity(host, "e1002", "agent");
        Activity profile = Screens.launch(shadowOf(host).getNextStartedActivity());
        StandIn.waitFor(() -> Screens.texts(profile).contains("一次性输液器") && Screens.texts(profile).contains("李经理"));
        ((Toolbar) profile.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        // The share menu is a dialog; its chat item opens the recent-chat picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_sharemenu_chat).performClick();
        Activity picker = Screens.launch(shadowOf(profile).getNextStartedActivity());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        tapListRow(Screens.find(picker.getWindow().getDecorView(), PEER));
        // Picking a chat finishes the picker at once.
        assertTrue(picker.isFinishing());

        // The profile then offers its shop card in another dialog, and tv_share sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share).performClick();   // the shop card the profile offers
        List<IMMessage> sent = NIMClient.getService(MsgService.class).queryMessageListBlock(PEER, SessionTypeEnum.P2P);
        // The shop card's id is the profile owner's eid, e1002.
        assertEquals("e1002", ((ShopAttachment) sent.get(sent.size() - 1).getAttachment()).getId());
    }

    /** Opens the chat's "more" popup from its toolbar button and picks the item with this title. */
    private static void popupItem(Toolbar toolbar, String title) {
        // Every clickable ImageView child of the toolbar is clicked, on the assumption that the
        // more button is the only one.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View v = toolbar.getChildAt(i);
            if (v instanceof android.widget.ImageView && v.hasOnClickListeners()) v.performClick();
        }
        android.widget.PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            // contentEquals compares with a CharSequence title, which need not be a String.
            if (title.contentEquals(popup.getMenu().getItem(i).getTitle())) {
                // The popup's listener is called directly, as a tap on the item would call it.
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
                return;
            }
        }
        // Thrown when no item has the title, so a renamed item fails with a clear message.
        throw new AssertionError("no popup item " + title);
    }

    @Test
    public void profileShowsTheUsersProductsCountsTheVisitAndOpensTheChat() {
        signIn(standIn, "e1001");
        // Without a company row, e1002's profile shows a person's shop.
        standIn.backend.store.list("company_companies").removeIf(c -> backend.Store.eq(c, "eid", "e1002"));   // a person's shop, no company's
        for (JsonObject sku : standIn.backend.store.list("sku_skus")) {   // the seed lacks the refresh time the list shows
            if (!sku.has("up_time")) sku.add("up_time", sku.get("create_time"));
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatUserDetailActivity.startChatUserDetailActivity(host, "e1002", "agent");
        Activity profile = Screens.launch(shadowOf(host).getNextStartedActivity());
        View root = profile.getWindow().getDecorView();
        StandIn.waitFor(() -> Screens.find(root, "李经理") != null);
        // The product tab lists the user's shop; a user without agency categories keeps only that tab.
        StandIn.waitFor(() -> Screens.texts(root).contains("一次性输液器") && !Screens.texts(root).contains("代理需求"));
        // Opening the profile is expected to record a visit by e1001.
        StandIn.waitFor(() -> standIn.backend.store.find("chat_visits", "visitor", "e1001") != null);
        Screens.click(root, "发消息");
        StandIn.waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        assertEquals(CustomP2PMessageActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // Starting a chat from the profile is expected to record a proxy view of e1002.
        assertNotNull(standIn.backend.store.find("chat_proxy_views", "target", "e1002"));
    }

    @Test
    public void rotateServiceKeepsCommentNoticesForTheNoticeList() {
        signIn(standIn, "e1001");
        syncFriends();
        ChatDb db = new ChatDb(org.robolectric.RuntimeEnvironment.getApplication());
        // The rotate stores the comment notices as unread.
        StandIn.waitFor(() -> db.getUnReadCommentNotifyCount() > 0);
        Activity notices = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        StandIn.waitFor(() -> Screens.find(notices.getWindow().getDecorView(), "这个产品还有代理名额吗？") != null);
        assertNotNull(Screens.find(notices.getWindow().getDecorView(), "李经理"));
        // Showing the notice list marks them all read.
        assertEquals(0, db.getUnReadCommentNotifyCount().intValue());
    }

    @Test
    public void eachCommentNoticeOfAUserWithoutAvatarIsKeptAndShown() {
        signIn(standIn, "e1001");
        standIn.backend.store.find("users", "eid", "e1002").remove("avatar");       // 李经理 has no avatar
        JsonObject notice = standIn.backend.store.find("chat_notifies", "owner", "e1001");
        // Marked read for the first sync, so he is stored without an avatar but the notice does
        // not count yet.
        notice.addProperty("read", true);
        syncFriends();                                                                // he is stored without one
        // Reset to unread and not yet notified before the copy is taken, so both notices start in
        // the same state.
        notice.addProperty("read", false);
        notice.addProperty("notify", 0);                                              // not yet shown
        JsonObject praise = notice.deepCopy();
        // The id is removed so the copy is not stored under the original's id.
        praise.remove("id");
        // types 2 makes the copy a different kind of notice from the original.
        praise.addProperty("types", 2);
        standIn.backend.store.insert("chat_notifies", praise);
        Robolectric.buildService(ChatRotateService.class).create().startCommand(0, 1);
        android.app.NotificationManager nm = (android.app.NotificationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The avatar-less sender must not cause either notice to be dropped.
        StandIn.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 2);       // one for each notice
        assertEquals(2, new ChatDb(org.robolectric.RuntimeEnvironment.getApplication()).getUnReadCommentNotifyCount().intValue());
    }

    @Test
    public void addContactsServiceGoesForegroundWithANotificationOnACreatedChannel() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // An empty contact list is enough to start the service.
        ContactList none = new ContactList();
        none.setContactList(new java.util.ArrayList<>());
        // The service intent is read from the application's shadow and used to build the service.
        ChatIntentService.startActionAddContacts(app, none, null);          // started as a foreground service on API 26+
        ChatIntentService service = Robolectric.buildService(ChatIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The foreground notification must name a channel, and that channel must exist in the
        // NotificationManager.
        String channel = shadowOf(service).getLastForegroundNotification().getChannelId();
        assertNotNull(channel);
        assertNotNull(nm.getNotificationChannel(channel));
    }

    @Test
    public void customContactsAreListedFromTheContactsScreen() {
        signIn(standIn, "e1001");
        JsonObject relation = standIn.backend.store.find("chat_relations", "owner", "e1001");
        // A custom relation with a remark, which the customer list is expected to show instead of
        // the name.
        relation.addProperty("is_custom", true);
        relation.addProperty("target_remark", "李总");
        syncFriends();
        Activity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        StandIn.waitFor(() -> Screens.find(contacts.getWindow().getDecorView(), "客户") != null);
        tapListRow(Screens.find(contacts.getWindow().getDecorView(), "客户"));
        Activity custom = Screens.launch(shadowOf(contacts).getNextStartedActivity());
        StandIn.waitFor(() -> Screens.find(custom.getWindow().getDecorView(), "李总") != null);
    }

    /**
     * Searches depth-first in child order and returns the first EditText found, or null if the
     * tree has none.
     */
    static EditText findEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEditText(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
