/*
 * Robolectric tests of moment detail and replies, publishing into a channel, channel pages, circle
 * feeds, user timelines and news comments, all against the backend in the StandIn rule. One
 * @Before logs in the first account and builds a bare host Activity that plays the launching
 * screen. The other unregisters any Activity, Fragment or Dialog left on the default EventBus.
 * Tests start a screen through host and launch its queued Intent, poll with the local waitFor
 * until a list reaches a row count, then act and read the store through where.
 */
package com.melmeria.nmp.moments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area2;
import com.melmeria.nmp.channel.bean.Channel;
import com.melmeria.nmp.channel.bean.Moment;
import com.melmeria.nmp.comment.activity.CommentListActivity;
import com.melmeria.nmp.moments.activity.ChannelActivity;
import com.melmeria.nmp.moments.activity.MomentDetailActivity;
import com.melmeria.nmp.moments.activity.MomentForAreaActivity;
import com.melmeria.nmp.moments.activity.MomentsNewActivity;
import com.melmeria.nmp.moments.activity.MyMomentActivity;
import com.melmeria.nmp.user.model.UserProfile;
import com.melmeria.nmp.moments.channel.ChannelDetailsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import testing.HomeLogin;
import testing.Screens;
import testing.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Moment detail, publishing, channels and comments, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MomentsJobsTest {
    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * A plain Activity with no layout. Static starters such as startById are given it, so the
     * Intent they start can be read back from its shadow.
     */
    private Activity host;

    @Before
    public void logIn() throws Exception {
        HomeLogin.logIn(app, "13800000001", "secret1");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen the app opens from another screen (host stands for that screen). */
    private Activity started() {
        // Takes host's next queued Intent and launches it. Each call consumes one Intent, so calls
        // must match the starts made through host.
        return Screens.launch(shadowOf(host).getNextStartedActivity());
    }

    /**
     * Counts data rows only: an adapter of 4 with one header and one footer gives 2. A list with
     * no adapter yet gives 0, so waitFor can poll before loading has set one.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private List<JsonObject> where(String collection, String field, Object value) {
        // Returns the store's records in the collection whose field equals value, compared by
        // backend.Store.eq.
        return standIn.backend.store.where(collection, o -> backend.Store.eq(o, field, value));
    }

    /** Screens left by earlier tests in this JVM stay registered on the bus: they are let go. */
    @Before
    public void dropStaleScreens() throws Exception {
        // Reads EventBus's private typesBySubscriber map through reflection, to list every
        // registered subscriber.
        java.lang.reflect.Field f = de.greenrobot.event.EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();
        // The key set is copied first because unregister removes entries from that same map while
        // the loop runs.
        for (Object s : new java.util.ArrayList<>(((java.util.Map<?, ?>) f.get(bus)).keySet())) {
            if (s instanceof android.app.Activity || s instanceof android.support.v4.app.Fragment
                    || s instanceof android.app.Dialog) bus.unregister(s);
        }
    }

    @Test
    public void momentDetailShowsRepliesAndPostsOne() {
        // Moment 1 is opened by id. Its list is ready once it shows the single reply already
        // stored for it.
        MomentDetailActivity.startById(host, 1);
        Activity detail = started();
        ListView list = detail.findViewById(R.id.list_moments);
        waitFor(() -> rows(list) == 1);
        assertEquals("#新药快讯# 某降压新药今日获批上市", ((TextView) detail.findViewById(R.id.content)).getText().toString());

        ((EditText) detail.findViewById(R.id.comment_reply)).setText("同喜");
        detail.findViewById(R.id.publish).performClick();
        // Posting must add a second reply with main 1 to the store, and the reply count view must
        // then read 2.
        waitFor(() -> where("moments_replies", "main", 1).size() == 2);
        waitFor(() -> "2".equals(((TextView) detail.findViewById(R.id.reply_num)).getText().toString()));
        // its circle's feed dates it by the newest reply
        Activity circle = Screens.launch(new Intent(host, MomentForAreaActivity.class)
                .putExtra("com.melmeria.nmp.moments.OPEN_AREA", new Area2(1, "华东区")));
        // The circle's feed for area 1 holds two moments, ordered by latest activity. The loop
        // therefore searches from the first data row for id 1 rather than assuming its position.
        ListView feed = circle.findViewById(R.id.listview);
        waitFor(() -> rows(feed) == 2);
        int at = feed.getHeaderViewsCount();
        while (((Moment) feed.getItemAtPosition(at)).getId() != 1) at++;
        String time = ((TextView) feed.getAdapter().getView(at, null, feed).findViewById(R.id.moment_time)).getText().toString();
        // The time text is also the failure message, so a wrong label shows up in the report.
        assertTrue(time, time.endsWith("回复"));
    }

    @Test
    public void aMomentReplyEndsWhenPostedOrWhenAPlainCommentIsBegun() {
        // Logging in as the second account replaces the session from @Before for this test only.
        HomeLogin.logIn(app, "13800000002", "secret2");          // 李经理, whose moment 张药师 answered
        MomentDetailActivity.startById(host, 1);
        Activity detail = started();
        ListView list = detail.findViewById(R.id.list_moments);
        EditText box = detail.findViewById(R.id.comment_reply);
        waitFor(() -> rows(list) == 1);
        // Clicking the first data row makes that reply's author the target. The post that follows
        // is stored with the author's name in double brackets and with pid 1.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);   // a reply to 张药师, posted
        box.setText("谢谢");
        detail.findViewById(R.id.publish).performClick();
        waitFor(() -> rows(list) == 2);
        box.setText("大家好");                                      // then a plain comment
        detail.findViewById(R.id.publish).performClick();
        waitFor(() -> rows(list) == 3);
        // Header count plus 2 skips the two rows just posted and reaches the original reply again.
        list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);   // his again (new ones go on top),
        // The comment count tap drops the chosen target, so the next post has a null pid, as
        // checked below.
        detail.findViewById(R.id.comment_num).performClick();      // then a new comment instead
        box.setText("再说一句");
        detail.findViewById(R.id.publish).performClick();
        waitFor(() -> rows(list) == 4);
        // Only the post made while a row was selected carries a pid. Both plain comments store a
        // JSON null.
        assertEquals("1", where("moments_replies", "content", "[[张药师]]谢谢").get(0).get("pid").getAsString());
        assertTrue(where("moments_replies", "content", "大家好").get(0).get("pid").isJsonNull());
        assertTrue(where("moments_replies", "content", "再说一句").get(0).get("pid").isJsonNull());
    }

    @Test
    public void publishesAMomentIntoAChannel() throws Exception {
        // The Channel carries only an id and a name, as a channel row would pass it. The area
        // label fills in asynchronously, so it is awaited.
        Channel channel = new Channel();
        channel.setId(2);
        channel.setName("招商代理");
        MomentsNewActivity.startFromChannel(host, channel);
        Activity pub = started();
        waitFor(() -> ((TextView) pub.findViewById(R.id.moment_area)).getText().toString().equals("华东区"));

        pub.findViewById(R.id.tv_all_channel).performClick();    // at most three channels
        Activity picker = Screens.launch(shadowOf(pub).getNextStartedActivity());
        ListView all = picker.findViewById(R.id.lv);
        waitFor(() -> rows(all) == 4);
        // All four rows are clicked, but the confirmed result holds only three.
        for (int i = 0; i < 4; i++) all.performItemClick(null, i, 0);
        shadowOf(picker).clickMenuItem(R.id.action_channel_confirm);
        assertEquals(3, ((List<?>) shadowOf(picker).getResultIntent()
                .getSerializableExtra("com.melmeria.nmp.moments.channelResult")).size());

        // The final store count confirms that this send created no record.
        shadowOf(pub).clickMenuItem(R.id.action_send);           // empty text: refused locally
        ((EditText) pub.findViewById(R.id.moment_content)).setText("新品上市，欢迎洽谈");
        // A real 40 by 30 JPEG is written to external storage, so the screen has an actual file to
        // read and upload.
        File photo = new File(Environment.getExternalStorageDirectory(), "moment.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ((MomentsNewActivity) pub).onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));   // a picture picked from the gallery
        shadowOf(pub).clickMenuItem(R.id.action_send);
        waitFor(() -> where("moments", "content", "新品上市，欢迎洽谈").size() == 1);
        JsonObject m = where("moments", "content", "新品上市，欢迎洽谈").get(0);
        // The picker's result Intent is never delivered back to pub. The moment therefore keeps
        // only the channel it was started from.
        assertEquals("[2]", m.get("channels").toString());
        // pic_sm holds the address the upload returned. It ends in moments/pic/1 for the first
        // picture uploaded in this test.
        assertTrue(m.get("pic_sm").getAsString().endsWith("moments/pic/1"));   // the uploaded picture's address
        assertEquals(4, standIn.backend.store.list("moments").size());
    }

    @Test
    public void channelListOpensAChannelWhereTheModeratorSubscribesAndPins() {
        HomeLogin.logIn(app, "13800000002", "secret2");          // 李经理 moderates 新药快讯 and follows it
        ChannelDetailsActivity page = openNewDrugsChannel();
        ListView moments = page.findViewById(R.id.pageListView);
        // The page must treat the second account as manager, because the pin action below depends
        // on it.
        assertTrue(page.isChannelManager());

        page.findViewById(R.id.rel_head_sub).performClick();    // subscribed: unsubscribe
        // Both conditions are awaited, so the visibility check never reads the view before the
        // response has been applied.
        waitFor(() -> where("moments_subs", "mobile", "13800000002").isEmpty()
                && page.findViewById(R.id.btn_Sub_false).getVisibility() == android.view.View.VISIBLE);
        page.findViewById(R.id.rel_head_sub).performClick();    // and subscribe again
        waitFor(() -> where("moments_subs", "mobile", "13800000002").size() == 1);

        int older = moments.getHeaderViewsCount() + 1;          // moment 1
        // getView builds that position's row directly. Its "right" view opens a PopupWindow menu,
        // which is then read back as the latest popup.
        moments.getAdapter().getView(older, null, moments).findViewById(R.id.right).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.pengyouquan).performClick();
        // The pin is confirmed by the moment's is_top flag in the store.
        waitFor(() -> standIn.backend.store.byId("moments", 1).get("is_top").getAsBoolean());
    }

    @Test
    public void aPinRefusedSinceTheModeratorWasDroppedSaysSo() {
        HomeLogin.logIn(app, "13800000002", "secret2");          // 李经理 moderates 新药快讯
        ChannelDetailsActivity page = openNewDrugsChannel();
        ListView moments = page.findViewById(R.id.pageListView);
        // Emptying manager in the backend after the page has loaded keeps the pin entry in the
        // menu while the backend now refuses it.
        standIn.backend.store.byId("moments_channels", 1).add("manager", new com.google.gson.JsonArray());   // no longer its moderator

        moments.getAdapter().getView(moments.getHeaderViewsCount() + 1, null, moments).findViewById(R.id.right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pengyouquan).performClick();
        // The refusal must surface as a toast containing the no-permission text, and is_top must
        // stay false.
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertTrue(Screens.find(org.robolectric.shadows.ShadowToast.getLatestToast().getView(), "没有权限") != null);
        assertTrue(!standIn.backend.store.byId("moments", 1).get("is_top").getAsBoolean());
    }

    @Test
    public void aTapOnAChannelsHeaderOpensNoMoment() {
        ChannelDetailsActivity page = openNewDrugsChannel();
        ListView moments = page.findViewById(R.id.pageListView);
        // Header count minus 1 is the last header view. A click there must start nothing, so no
        // Intent is queued.
        moments.performItemClick(null, moments.getHeaderViewsCount() - 1, 0);   // the channel's head
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aChannelUnsubscribedOnItsPageShowsSoInTheChannelList() {
        HomeLogin.logIn(app, "13800000002", "secret2");          // 李经理 follows 新药快讯
        ChannelDetailsActivity page = openNewDrugsChannel();
        // channelList is the list opened by openNewDrugsChannel and is still alive. Measure and
        // layout give it row views to inspect after the change made on the channel page.
        ListView lv = channelList.findViewById(R.id.pagingLv);
        lv.measure(0, 0);
        lv.layout(0, 0, 480, 2000);
        // The matched text view is climbed up to the list's direct child, so the whole row's texts
        // are checked.
        View row = Screens.find(lv, "新药快讯");
        while (row.getParent() != lv) row = (View) row.getParent();
        assertTrue(Screens.texts(row).contains("已订阅"));
        page.findViewById(R.id.rel_head_sub).performClick();    // unsubscribe
        waitFor(() -> where("moments_subs", "mobile", "13800000002").isEmpty());
        waitFor(() -> page.findViewById(R.id.btn_Sub_false).getVisibility() == View.VISIBLE);
        // The same row view must now show the plain subscribe label and not the subscribed one.
        // That shows the list reacted without being reloaded.
        assertTrue(Screens.texts(row).toString(), Screens.texts(row).contains("订阅") && !Screens.texts(row).contains("已订阅"));
    }

    @Test
    public void aCirclesMomentsAndAUsersTimeline() {
        // Area 2 carries a picture URL, as a row's area link passes it. Its feed holds only moment
        // 3.
        Area2 circle = new Area2(2, "华北区");                    // as a row's area link passes it
        circle.setPic("https://image.static-host.example/moments/area2.png");
        Activity area = Screens.launch(new Intent(host, MomentForAreaActivity.class)
                .putExtra("com.melmeria.nmp.moments.OPEN_AREA", circle));
        ListView inArea = area.findViewById(R.id.listview);
        waitFor(() -> rows(inArea) == 1);
        assertEquals(3, (int) ((Moment) inArea.getItemAtPosition(inArea.getHeaderViewsCount())).getId());

        // A UserProfile with only an eid set. The timeline for e1001 holds exactly moment 2.
        UserProfile me = new UserProfile();                      // as the feed's avatar passes it
        me.setEid("e1001");
        Activity timeline = Screens.launch(new Intent(host, MyMomentActivity.class)
                .putExtra("com.melmeria.nmp.setting.USER", me));
        ListView mine = timeline.findViewById(R.id.msg_list_view);
        waitFor(() -> rows(mine) == 1);
        assertEquals(2, (int) ((Moment) mine.getItemAtPosition(mine.getHeaderViewsCount())).getId());

        UserProfile other = new UserProfile();                   // moments with no target: sign level 0
        other.setEid("e1002");
        Activity his = Screens.launch(new Intent(host, MyMomentActivity.class)
                .putExtra("com.melmeria.nmp.setting.USER", other));
        // For e1002 the test waits for a moment's text to appear rather than for a row count.
        waitFor(() -> Screens.find(his.getWindow().getDecorView(), "年底科室会安排已出") != null);
    }

    @Test
    public void anActivityMomentWithNoPictureShowsInTheFeedAndTheTimeline() {
        // Blanking target_obj.pic on moment 2 checks that an activity moment without a picture
        // still renders in the circle feed and in the timeline.
        standIn.backend.store.byId("moments", 2).getAsJsonObject("target_obj").addProperty("pic", "");
        Activity circle = Screens.launch(new Intent(host, MomentForAreaActivity.class)
                .putExtra("com.melmeria.nmp.moments.OPEN_AREA", new Area2(1, "华东区")));
        waitFor(() -> Screens.find(circle.getWindow().getDecorView(), "华东区域招商会") != null);

        UserProfile me = new UserProfile();
        me.setEid("e1001");
        Activity timeline = Screens.launch(new Intent(host, MyMomentActivity.class)
                .putExtra("com.melmeria.nmp.setting.USER", me));
        waitFor(() -> Screens.find(timeline.getWindow().getDecorView(), "华东区域招商会") != null);
    }

    @Test
    public void commentsOnANewsItemArePagedAndPosted() {
        // The arguments 1, null and "from_news" open the comments of news item 1, and stored
        // comments then carry model "news".
        CommentListActivity.start(host, 1, null, "from_news");
        Activity comments = started();
        ListView list = comments.findViewById(R.id.pagingListViewList);
        waitFor(() -> rows(list) == 1);
        ((EditText) comments.findViewById(R.id.comment_reply)).setText("学习了");
        comments.findViewById(R.id.publish).performClick();
        waitFor(() -> where("company_comments", "content", "学习了").size() == 1);
        assertEquals("news", where("company_comments", "content", "学习了").get(0).get("model").getAsString());
    }

    @Test
    public void aReplyEndsWhenCancelledOrPosted() {
        CommentListActivity.start(host, 1, null, "from_news");
        Activity comments = started();
        ListView list = comments.findViewById(R.id.pagingListViewList);
        EditText box = comments.findViewById(R.id.comment_reply);
        waitFor(() -> rows(list) == 1);
        int at = list.getHeaderViewsCount();                       // 李经理's comment
        list.performItemClick(null, at, 0);                        // reply to him, then tap again: cancelled
        list.performItemClick(null, at, 0);
        box.setText("学习了");
        comments.findViewById(R.id.publish).performClick();
        // Because the second tap cancelled the reply, this post is stored as bare text with no
        // name prefix.
        waitFor(() -> rows(list) == 2);
        assertEquals(1, where("company_comments", "content", "学习了").size());
        list.performItemClick(null, at, 0);                        // a reply, posted
        box.setText("同意");
        comments.findViewById(R.id.publish).performClick();
        waitFor(() -> rows(list) == 3);
        list.performItemClick(null, at, 0);                        // and another reply to him
        box.setText("再问一下");
        comments.findViewById(R.id.publish).performClick();
        waitFor(() -> rows(list) == 4);
        // The prefixed match shows that posting cleared the earlier target. Had it lingered, this
        // tap would have cancelled the reply instead of starting a new one.
        assertEquals(1, where("company_comments", "content", "[[李经理]]再问一下").size());
    }

    /** As StandIn.waitFor (30 s), letting the main looper's clock run too (layout passes are posted as frames). */
    private static void waitFor(java.util.function.BooleanSupplier cond) {
        // Each pass advances the main looper by 20 ms of virtual time, so posted layout frames
        // run, then tests the condition. Real time bounds the wait at 30 s, with 10 ms sleeps so
        // background threads can progress.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 30 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Set by openNewDrugsChannel and left open, so a test can inspect the channel list after
     * acting on a channel page.
     */
    private Activity channelList;

    /** The channel list (kept in channelList), then 新药快讯's page with its two moments. */
    private ChannelDetailsActivity openNewDrugsChannel() {
        Activity list = channelList = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.pagingLv);
        // The list is ready at four channels. The loop then finds the channel by name, since its
        // row position is not assumed.
        waitFor(() -> rows(lv) == 4);
        int at = lv.getHeaderViewsCount();
        while (!"新药快讯".equals(((Channel) lv.getItemAtPosition(at)).getName())) at++;
        lv.performItemClick(null, at, 0);
        // The cast holds because clicking a channel row starts ChannelDetailsActivity.
        ChannelDetailsActivity page = (ChannelDetailsActivity) Screens.launch(shadowOf(list).getNextStartedActivity());
        ListView moments = page.findViewById(R.id.pageListView);
        waitFor(() -> rows(moments) == 2);
        return page;
    }
}
