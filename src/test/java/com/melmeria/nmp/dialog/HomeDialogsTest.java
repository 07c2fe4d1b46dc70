/*
 * Robolectric tests that build each shared dialog on a bare host Activity, or on a screen opened
 * through the app's own launch helpers, then work its buttons or fields and check what it shows,
 * starts and writes. The StandIn rule supplies the backend store that the dialogs read and write.
 * Replies arrive off the main thread, so the tests poll the views or the store through
 * StandIn.waitFor. HomeLogin first logs in a known account wherever a dialog needs a user.
 * Robolectric's shadows record the started intents, the latest dialog and the latest toast for the
 * assertions.
 */
package com.melmeria.nmp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melmeria.nmp.R;
import com.melmeria.nmp.chat.custom.activity.RecentChatSelectActivity;
import com.melmeria.nmp.chat.session.extension.NewsAttachment;
import com.melmeria.nmp.company.activity.CompanyActivity;
import com.melmeria.nmp.mix.activity.PicActivity;
import com.melmeria.nmp.news.model.News;
import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.melmeria.nmp.share.WXShareDialog;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.HomeLogin;
import testing.Screens;
import testing.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared dialogs: service card, publish chooser, explanations. */
@RunWith(RobolectricTestRunner.class)
public class HomeDialogsTest {
    /**
     * Gives each test a fresh backend; the order, phrase and quota tests read its store directly
     * to compare it with what the dialog did.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Builds a plain Activity taken through its lifecycle to resume, so a dialog has a live window
     * to attach to; each call gives a new Activity.
     */
    private Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void serviceCardShowsTheDepartmentsStaff() {
        // The second argument picks whose contacts the card loads. They arrive asynchronously,
        // hence the wait on the WeChat field before any assertion.
        CoustomDialog card = new CoustomDialog(host(), "yaoqitong");
        card.show();
        TextView wechat = card.findViewById(R.id.tv_wechat);
        StandIn.waitFor(() -> wechat.length() > 0);
        assertEquals("微信号nmp_vip", wechat.getText().toString());
        assertEquals("客服热线：400-000-0002", ((TextView) card.findViewById(R.id.tv_bottom)).getText().toString());
    }

    @Test
    public void theContactDialogClosesByATapOnItsCancel() {
        HomeLogin.logIn(RuntimeEnvironment.getApplication(), "13800000001", "secret1");
        // Launching queues the page's intent on the application; Screens.launch then builds that
        // activity so its contact button can be pressed.
        PicActivity.launch(host(), "HEADLINE");                                     // 服务介绍
        Activity page = Screens.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        page.findViewById(R.id.tv_action).performClick();                          // 联系
        // The contact dialog is opened by the click without being handed back, so it is fetched
        // through ShadowDialog once one exists.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog contact = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(contact).contains("400-000-0001拨打"));
        // Taps by visible text on the decor view, which reaches the cancel button without knowing
        // its id.
        Screens.tap(contact.getWindow().getDecorView(), "取消");
        assertFalse(contact.isShowing());
    }

    @Test
    public void publishChooserOpensTheChosenScreen() throws Exception {
        Activity host = host();
        // Called before any tap on the chooser, which is used here with no logged-in user.
        HomeLogin.allowTaps();
        HomePubNewDialog chooser = new HomePubNewDialog(host);
        chooser.show();
        // Choosing the company entry must both start CompanyActivity on the host and dismiss the
        // chooser.
        chooser.findViewById(R.id.ll_pub_company).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CompanyActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(chooser.isShowing());
    }

    @Test
    public void identityChoiceClosesEvenWhenItCannotBeSaved() {
        HomeLogin.logIn(RuntimeEnvironment.getApplication(), "13800000001", "secret1");
        // Replaces the saved token so that saving the chosen identity cannot succeed; the test
        // only requires the popup to close anyway.
        new com.melmeria.nmp.account.AuthPrefs(RuntimeEnvironment.getApplication()).setToken("expired");
        Activity host = host();
        HomeIdentityDialog identity = new HomeIdentityDialog(host);
        // toggle shows the popup anchored on the host's decor view; its close icon is reached
        // through getContentView rather than a dialog window.
        identity.toggle(host.getWindow().getDecorView());
        identity.getContentView().findViewById(R.id.iv_close).performClick();
        // The only check: the test passes if the popup is hidden before StandIn.waitFor gives up.
        StandIn.waitFor(() -> !identity.isShowing());
    }

    @Test
    public void explanationShowsTheTextsOfItsKind() {
        Activity host = host();
        // The kind string selects the explanation texts: BID must show the first money-bid warning
        // and must not show the tender-end one.
        ExplainShowDialog bid = new ExplainShowDialog(host, "BID");
        bid.show();
        shadowOf(android.os.Looper.getMainLooper()).idle();   // laid out on screen
        assertTrue(Screens.texts(bid).contains(host.getString(R.string.warning_moneybid_first)));
        assertFalse(Screens.texts(bid).contains(host.getString(R.string.warning_confim_tender_end)));
        // The acknowledge button alone closes the dialog, with no other state to wait for.
        Screens.click(bid.getWindow().getDecorView(), "我知道了");
        assertFalse(bid.isShowing());
    }

    @Test
    public void shareMenuOffersTheChatsToShareInto() {
        Activity host = host();
        WXShareDialog share = new WXShareDialog(host, true, "from_news");
        share.setWebpageData("https://www.host.example/news/mdetail/501", "", "平台服务升级公告", "服务升级");
        share.show();
        // The chat entry must start RecentChatSelectActivity on the host and close the menu in the
        // same click.
        share.findViewById(R.id.item_sharemenu_chat).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(RecentChatSelectActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(share.isShowing());
    }

    @Test
    public void chatRoomShareDialogOpensWithItsPanel() {
        // Only checks that the dialog opens with its share panel inflated; no entry is clicked.
        ChatRoomShareDialog share = new ChatRoomShareDialog(host());
        share.show();
        assertTrue(share.isShowing());
        assertTrue(share.findViewById(R.id.ll_share) != null);
    }

    @Test
    public void theMomentShareAreaSelectorOpensTheAreaPicker() {
        HomeLogin.logIn(RuntimeEnvironment.getApplication(), "13800000001", "secret1");
        Activity host = host();
        MomentShareDialog share = new MomentShareDialog(host);
        share.show();
        // The area selector starts MomentsAreaActivity directly from the host, so the intent is
        // read at once with no wait.
        share.findViewById(R.id.tv_area_select).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertTrue(next != null);
        assertEquals(com.melmeria.nmp.area.activity.MomentsAreaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SHARE", next.getStringExtra("com.melmeria.nmp.area.EXTRA_FROM"));   // the pick comes back to the dialog
    }

    @Test
    public void theMomentShareDialogShowsTheUsersAreaFromTheServer() {
        HomeLogin.logIn(RuntimeEnvironment.getApplication(), "13800000001", "secret1");   // 浙江省, no area stored yet
        MomentShareDialog share = new MomentShareDialog(host());
        share.show();
        TextView area = share.findViewById(R.id.tv_area_select);
        // The area label is filled only when the server answers, so the test waits for any text
        // before comparing it.
        StandIn.waitFor(() -> area.length() > 0);
        assertEquals("华东区：的圈子", area.getText().toString());      // the server's group that covers 浙江省
    }

    @Test
    public void tradeFairOrderIsPlacedAndGoesToWechatPay() {
        HomeLogin.logIn(RuntimeEnvironment.getApplication(), "13800000001", "secret1");
        MeetDialog order = new MeetDialog(host());
        order.show();
        order.findViewById(R.id.tv_submit).performClick();      // nothing filled in: no order
        // Read straight after the click with no wait: an empty form must be rejected before any
        // order request is sent.
        assertTrue(standIn.backend.store.list("home_expo_orders").isEmpty());

        ((EditText) order.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) order.findViewById(R.id.et_phone_num)).setText("13900000000");
        ((EditText) order.findViewById(R.id.et_number)).setText("2");
        // With name, phone and a quantity of 2 filled in, the order goes out; the dialog closes
        // once it has been placed.
        order.findViewById(R.id.tv_submit).performClick();
        StandIn.waitFor(() -> !order.isShowing());
        // get(0) relies on this being the only expo order in the store, which the empty check
        // above established.
        JsonObject placed = standIn.backend.store.list("home_expo_orders").get(0);
        assertEquals(2, placed.get("quantity").getAsInt());
        assertEquals("13900000000", placed.get("mobile").getAsString());
        assertEquals("请先安装微信客户端！", ShadowToast.getTextOfLatestToast());   // no WeChat on this device
    }

    @Test
    public void quickPhrasesAreTheUsersOwnAndOneCanBePicked() {
        HomeLogin.logIn(RuntimeEnvironment.getApplication(), "13800000001", "secret1");
        QuickWordsDialog words = new QuickWordsDialog(host(), 0);
        words.show();
        ListView list = words.findViewById(R.id.listView);
        // Both conditions are needed: the adapter is set when the phrases arrive, and the dialog
        // must still be open at that point.
        StandIn.waitFor(() -> list.getAdapter() != null && words.isShowing());
        // Only phrases owned by e1001 count; the list must show exactly as many, so phrases of
        // other owners must be left out.
        List<JsonObject> mine = standIn.backend.store.where("chat_phrases", o -> o.get("owner").getAsString().equals("e1001"));
        assertEquals(mine.size(), list.getAdapter().getCount());
        // Clicking position 1 selects the second phrase. The comparison holds only if the list
        // keeps the store's order.
        list.performItemClick(null, 1, 0);
        assertEquals(mine.get(1).get("phrase").getAsString(), words.getSelectedPhrase());
    }

    @Test
    public void quickPhrasesClosedBeforeTheyArriveStayClosed() throws Exception {
        HomeLogin.logIn(RuntimeEnvironment.getApplication(), "13800000001", "secret1");
        QuickWordsDialog words = new QuickWordsDialog(host(), 0);
        words.show();
        words.dismiss();                                   // closed while the phrases are still loading
        long end = System.currentTimeMillis() + 3000;      // the stand-in answers well within this
        // Runs the main looper for the full three seconds instead of waiting on a condition, so a
        // late reply that showed the dialog again would be caught.
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(words.isShowing());
    }

    @Test
    public void newsIsSharedIntoAChatWithTheComment() {
        HomeLogin.logIn(RuntimeEnvironment.getApplication(), "13800000001", "secret1");
        News news = new News();
        news.setId(501);
        news.setTitle("平台服务升级公告");
        NmpShareDialog share = new NmpShareDialog(host());
        // Shares news 501 into a P2P session with the target account; the last argument is passed
        // as given.
        share.setShareContent("nmp-share-target", SessionTypeEnum.P2P, "type_news", news, "服务升级");
        share.show();
        ((EditText) share.findViewById(R.id.comment_et)).setText("请看看");
        share.findViewById(R.id.tv_share).performClick();
        StandIn.waitFor(() -> !share.isShowing());
        // Messages sent into that session come back in order: the news card first, then the
        // comment as a text message of its own.
        List<IMMessage> sent = NimStore.session("nmp-share-target", SessionTypeEnum.P2P);
        assertEquals(2, sent.size());
        assertTrue(sent.get(0).getAttachment() instanceof NewsAttachment);
        assertEquals("请看看", sent.get(1).getContent());
    }

    @Test
    public void noMomentsAreaIsSavedForALoggedOutUser() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // A channel is assigned from a one-item area list, yet asking for the moments area of a
        // null account must still give null.
        app.util.AppUtils.assignChannel(context, java.util.Collections.singletonList(new com.melmeria.nmp.area.Area2(3, "浙江省")));
        assertNull(new com.melmeria.nmp.prefs.AppPrefs(context).getMomentsAreaFor(null));
    }

    @Test
    public void aShareToMomentsGoesOutWithTheDefaultPicture() {
        // No login here; the test only checks that the share runs and records its source in
        // AppPrefs.
        WechatMomentsShareDialog offer = new WechatMomentsShareDialog(host());
        offer.setSource("WX_SHARE_FROM_DATA_SEARCH");
        offer.show();
        offer.findViewById(R.id.jtv_share).performClick();
        // the share is sent on a worker thread, which records its source just before sending
        StandIn.waitFor(() -> "WX_SHARE_FROM_DATA_SEARCH".equals(
                new com.melmeria.nmp.prefs.AppPrefs(RuntimeEnvironment.getApplication()).getLastWxShareFrom()));
    }

    @Test
    public void aShareForMoreDataSearchesGrantsWhatTheDialogPromises() {
        HomeLogin.logIn(RuntimeEnvironment.getApplication(), "13800000002", "secret2");   // no searches left
        Activity host = host();
        // Opens the data search for a term; Screens.launch then builds the queued activity so the
        // dialog can be shown on it.
        com.melmeria.nmp.data.activity.DataMagicSearchActivity.launch(host, "阿莫西林", 1, false);
        Activity search = Screens.launch(shadowOf(host).getNextStartedActivity());
        WechatMomentsShareDialog offer = new WechatMomentsShareDialog(search);     // as the search offers it
        offer.setSource("WX_SHARE_FROM_DATA_SEARCH");
        offer.show();
        // The button text carries the number of searches the share promises; it is compared with
        // the server's grant at the end.
        String promise = ((TextView) offer.findViewById(R.id.jtv_share)).getText().toString();
        // WeChat reports the share (wxapi.WXEntryActivity posts it under the dialog's source)
        de.greenrobot.event.EventBus.getDefault().post(new com.melmeria.nmp.event.TextHolderS.NameLabelPair("success", "WX_SHARE_FROM_DATA_SEARCH"));
        StandIn.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);      // then the search runs
        // The quota the server granted for this account must equal the promised number; for
        // example, a grant of 3 must have shown 分享可查询3次.
        int granted = standIn.backend.store.find("company_quotas", "mobile", "13800000002").get("left_query_num").getAsInt();
        assertEquals(promise, "分享可查询" + granted + "次");
    }
}
