/*
 * Exercises the trade-fair, activity enrolment and payment, my-activities, order and news screens
 * against the StandIn backend store. Both @Before methods run before each test: one logs a user in
 * and builds a bare host Activity, the other clears stale EventBus subscribers. Each screen's
 * start helper is called with host, and started() launches whatever Intent host recorded. Results
 * are checked in the store through where and its helpers, because the screens' requests write
 * there. The local waitFor advances the main looper while polling, because backend answers and
 * layout passes are posted to it.
 */
package com.melmeria.nmp.active;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melmeria.nmp.R;
import com.melmeria.nmp.active.activity.ActiveDetailActivity;
import com.melmeria.nmp.active.activity.ActiveJoinActivity;
import com.melmeria.nmp.active.activity.ActiveJoinPayActivity;
import com.melmeria.nmp.active.activity.ActiveMineActivity;
import com.melmeria.nmp.active.activity.ActiveMineTransactionActivity;
import com.melmeria.nmp.meeting.activity.MeetingDetailActivity;
import com.melmeria.nmp.meeting.activity.SkuSelectInMeetingActivity;
import com.melmeria.nmp.meeting.model.MeetingDetailBean;
import com.melmeria.nmp.news.activity.NewsListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.Store;
import testing.HomeLogin;
import testing.Screens;
import testing.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A trade fair, an activity's enrolment and payment, my activities and the news lists. */
@RunWith(RobolectricTestRunner.class)
public class MeetAndActivitiesTest {
    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * A plain Activity that only records the Intents the start helpers hand it.
     */
    private Activity host;

    @Before
    public void logIn() {
        HomeLogin.logIn(app, "13800000001", "secret1");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen the app opens from another screen (host stands for that screen). */
    private Activity started() {
        // host must have recorded an Intent since the last call. getNextStartedActivity consumes
        // it and yields null when there is none.
        return Screens.launch(shadowOf(host).getNextStartedActivity());
    }

    /**
     * Filters a store collection by one field with Store.eq, so tests can count the rows a screen
     * wrote for a user or an id.
     */
    private List<JsonObject> where(String collection, String field, Object value) {
        return standIn.backend.store.where(collection, o -> Store.eq(o, field, value));
    }

    /**
     * A missing adapter counts as 0 rows, so waitFor conditions can poll before the list has an
     * adapter. Headers and footers are excluded: a count of 3 with one header and one footer is 1
     * row.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Screens left by earlier tests in this JVM stay registered on the bus: they are let go. */
    @Before
    public void dropStaleScreens() throws Exception {
        // Reads the bus's private subscriber map through reflection. Its keys are copied into a
        // new list before the loop because unregister removes entries from this same map.
        java.lang.reflect.Field f = de.greenrobot.event.EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();
        for (Object s : new java.util.ArrayList<>(((java.util.Map<?, ?>) f.get(bus)).keySet())) {
            // Only activities, support fragments and dialogs are dropped. Any other subscriber
            // stays registered.
            if (s instanceof android.app.Activity || s instanceof android.support.v4.app.Fragment
                    || s instanceof android.app.Dialog) bus.unregister(s);
        }
    }

    @Test
    public void fairRanksByTimeFollowsAndTakesAnApplication() {
        MeetingDetailActivity.start(host, "expo-winter", "冬季药交会");
        Activity fair = started();
        RecyclerView products = fair.findViewById(R.id.lv);
        // the first load answers before the reorder, or it could land after the time-ordered one
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() >= 2);
        // Switches the product order to time. The condition below waits until the reordered answer
        // replaces the first load.
        fair.findViewById(R.id.tv_btn_time).performClick();
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() >= 2
                && "sku2".equals(first(products)));                      // the newest entry first
        waitFor(() -> Screens.find(fair.getWindow().getDecorView(), "分享") != null);
        Screens.click(fair.getWindow().getDecorView(), "分享");           // the first row's share
        // The row's share opens the WeChat share dialog, not another screen.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.melmeria.nmp.share.WXShareDialog);

        waitFor(() -> fair.findViewById(R.id.id_7f090afd).hasOnClickListeners());   // wired once the subscription answer is in
        fair.findViewById(R.id.id_7f090afd).performClick();            // follow
        // Following writes one "expo_subs" row for the logged-in user's mobile.
        waitFor(() -> where("expo_subs", "mobile", "13800000001").size() == 1);

        SkuSelectInMeetingActivity.start(host, "expo-winter");
        Activity select = started();
        ListView mine = select.findViewById(R.id.lv);
        waitFor(() -> rows(mine) == 2);
        // Selects the first product of the user's own list, then commits it to the fair.
        mine.performItemClick(null, 0, 0);                              // 阿莫西林胶囊, not in the fair yet
        select.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> standIn.backend.store.where("expo_skus",
                s -> Store.eq(s.getAsJsonObject("sku"), "uuid", "sku1")).size() == 1);
        // The new fair entry's state is stored as the string "0". Its sku object is matched on
        // uuid "sku1".
        assertEquals("0", standIn.backend.store.where("expo_skus",
                s -> Store.eq(s.getAsJsonObject("sku"), "uuid", "sku1")).get(0).get("state").getAsString());
    }

    @Test
    public void aPickedProductKeepsItsMarkWhenTheListIsRedrawn() {
        SkuSelectInMeetingActivity.start(host, "expo-winter");
        Activity select = started();
        ListView mine = select.findViewById(R.id.lv);
        waitFor(() -> rows(mine) == 2);
        mine.performItemClick(null, 0, 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        ((android.widget.BaseAdapter) mine.getAdapter()).notifyDataSetChanged();    // redrawn, as on any later change
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        assertEquals(android.view.View.VISIBLE, mine.getChildAt(0).findViewById(R.id.rb_select).getVisibility());
    }

    @Test
    public void aFairsAdCardOpensItsProduct() {
        MeetingDetailActivity.start(host, "expo-winter", "冬季药交会");
        Activity fair = started();
        RecyclerView products = fair.findViewById(R.id.lv);
        // A one-element array lets the lambda store the found card, since captured locals must be
        // effectively final.
        android.view.View[] card = new android.view.View[1];
        waitFor(() -> {                                                 // the ad's card, on its row (order_num 1)
            // Scrolling on each poll lets row 1 be laid out. isShown skips cards that exist but
            // are hidden.
            products.scrollToPosition(1);
            for (int i = 0; i < products.getChildCount(); i++) {
                android.view.View c = products.getChildAt(i).findViewById(R.id.cv_supplier_recommend_child);
                if (c != null && c.isShown()) card[0] = c;
            }
            return card[0] != null;
        });
        card[0].performClick();
        android.content.Intent opened = shadowOf(fair).getNextStartedActivity();
        assertEquals(com.melmeria.nmp.web.activity.WebSkuActivity.class.getName(), opened.getComponent().getClassName());
        // The ad card opens the product page for sku3.
        assertEquals("sku3", opened.getStringExtra("sku_uuid"));
        Activity page = Screens.launch(opened);                         // the product loads (not 产品信息加载失败)
        // getTitle returns a CharSequence, hence contentEquals.
        waitFor(() -> "一次性输液器".contentEquals(page.getTitle()));
    }

    private static String first(RecyclerView products) {
        // Assumes the fair's adapter is a BaseQuickAdapter holding ResultsBean items. Any other
        // adapter fails with a ClassCastException.
        Object item = ((com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter) products.getAdapter()).getItem(0);
        return ((MeetingDetailBean.ResultsBean) item).getSku().getUuid();
    }

    @Test
    public void enrolsInAnActivityAndItsPaymentStaysUnpaid() {
        ActiveDetailActivity.start(host, 1);
        Activity detail = started();
        TextView join = detail.findViewById(R.id.btnJoin);
        waitFor(() -> "立即加入".equals(join.getText().toString()));   // a type-1 activity

        ActiveJoinActivity.start(host, 1);
        Activity form = started();
        LinearLayout fields = form.findViewById(R.id.information);
        // The form builds one row per enrolment field from the answer. Two rows mean the fields
        // have arrived.
        waitFor(() -> fields.getChildCount() == 2);
        // The name field is still empty, so this tap must not write an enrolment.
        form.findViewById(R.id.btn_join).performClick();               // name is required: refused
        ((EditText) fields.getChildAt(0).findViewById(R.id.edt)).setText("张三");
        shadowOf(android.os.Looper.getMainLooper()).idle();           // the button takes one tap per frame
        form.findViewById(R.id.btn_join).performClick();
        // The user already has one enrolment in the store, so a count of 2 means this tap wrote a
        // new one.
        waitFor(() -> where("activity_enrolls", "mobile", "13800000001").size() == 2);
        JsonObject enrolment = where("activity_enrolls", "activity", 1).get(0);
        assertEquals("1", enrolment.get("state").getAsString());        // 200 yuan: waits for payment

        // peekNextStartedActivity waits without consuming the Intent. The next line then takes it.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);   // the join screen opens payment
        Activity pay = Screens.launch(shadowOf(form).getNextStartedActivity());
        assertEquals(ActiveJoinPayActivity.class, pay.getClass());
        waitFor(() -> ((TextView) pay.findViewById(R.id.tv_cost)).getText().toString().contains("200"));
        pay.findViewById(R.id.click_pay).performClick();
        // As with enrolments, one order existed before, so 2 means the pay tap created an order.
        waitFor(() -> where("activity_orders", "mobile", "13800000001").size() == 2);
        assertEquals(1, where("activity_orders", "activity", 1).get(0).get("order_status").getAsInt());   // 未付款
        // The payment tap leaves the enrolment's state unchanged.
        assertEquals("1", where("activity_enrolls", "activity", 1).get(0).get("state").getAsString());
    }

    @Test
    public void anActivityThatIsOverCannotBeJoined() {
        ActiveDetailActivity.start(host, 2);                      // held in 2020
        Activity detail = started();
        TextView join = detail.findViewById(R.id.btnJoin);
        waitFor(() -> "活动已结束".equals(join.getText().toString()));
        // The finished activity's button shows the ended text and cannot be tapped.
        assertTrue(!join.isClickable());
    }

    @Test
    public void myActivitiesListTheEnrolments() {
        ActiveMineActivity.launch(host);
        Activity mine = started();
        ListView list = mine.findViewById(R.id.active_list);
        waitFor(() -> rows(list) == 1);
        // The item position includes the list's headers.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);   // the free training I joined
        Activity detail = Screens.launch(shadowOf(mine).getNextStartedActivity());
        waitFor(() -> "医生".equals(((TextView) detail.findViewById(R.id.tv_role)).getText().toString()));

        // Launched directly with an explicit Intent instead of through a start helper.
        Activity orders = Screens.launch(new android.content.Intent(host, ActiveMineTransactionActivity.class));
        ListView paid = orders.findViewById(R.id.lv);
        waitFor(() -> rows(paid) == 1);                                  // as the Me tab opens it
    }

    /** The share on a row of the activities I started shares that activity's page. */
    @Test
    public void sharingAStartedActivitySharesItsPage() throws Exception {
        ActiveMineActivity.launch(host);
        // Launching the screen registers it on the bus, which the posted share event needs to
        // reach it.
        started();
        com.melmeria.nmp.active.model.ActiveInfo info = new com.melmeria.nmp.active.model.ActiveInfo();
        info.setId(1);
        info.setTitle("基层医生培训会");
        de.greenrobot.event.EventBus.getDefault().post(new com.melmeria.nmp.event.ActiveLabel(info, "share"));
        // The dialog keeps the shared URL in a private field, read through reflection. The
        // expected page is the activity detail page for id 1.
        java.lang.reflect.Field url = com.melmeria.nmp.share.WXShareDialog.class.getDeclaredField("url");
        url.setAccessible(true);
        assertEquals("https://www.events.example/activity/detail/1", url.get(org.robolectric.shadows.ShadowDialog.getLatestDialog()));
    }

    /** A cancelled row's label stays with its activity when the row's view is reused for another. */
    @Test
    public void aCancelledLabelStaysWithItsActivity() {
        // Drives the adapter without a screen, with two empty entries. Clicking the first row's
        // label cancels that entry, and the same view is then bound to the second entry and back
        // to the first. The label must follow each entry's own state, not the reused view.
        com.melmeria.nmp.active.adapter.ActiveStartMineAdapter adapter = new com.melmeria.nmp.active.adapter.ActiveStartMineAdapter(host);
        adapter.addItem(new com.melmeria.nmp.active.model.ActiveInfo());
        adapter.addItem(new com.melmeria.nmp.active.model.ActiveInfo());
        android.view.View row = adapter.getView(0, null, null);
        row.findViewById(R.id.tv_delect).performClick();
        TextView label = adapter.getView(1, row, null).findViewById(R.id.tv_delect);
        assertEquals("删除", label.getText().toString());
        assertEquals("活动已取消", ((TextView) adapter.getView(0, row, null).findViewById(R.id.tv_delect)).getText().toString());
    }

    /** Times written on the full minute come without seconds (as LocalDateTime prints them): the lists still show. */
    @Test
    public void ordersAndMyActivitiesShowTimesWithoutSeconds() {
        // deepCopy leaves the existing order untouched. The copy drops its id, gets its own order
        // code and a time without seconds.
        JsonObject order = where("activity_orders", "mobile", "13800000001").get(0).deepCopy();
        order.remove("id");
        order.addProperty("order_code", "f0e1d2c3b4a59687");
        order.addProperty("create_time", "2021-03-01T10:00");
        standIn.backend.store.insert("activity_orders", order);
        Activity orders = Screens.launch(new android.content.Intent(host, ActiveMineTransactionActivity.class));
        // Both the new order's code and the date of the order already stored must appear, so both
        // time formats are parsed.
        waitFor(() -> Screens.find(orders.getWindow().getDecorView(), "f0e1d2c3b4a59687") != null
                && Screens.find(orders.getWindow().getDecorView(), "2020-10-20") != null);

        // Activity 2's start time is rewritten without seconds before my activities are loaded.
        standIn.backend.store.byId("activities", 2).addProperty("start_time", "2020-11-02T09:00");
        ActiveMineActivity.launch(host);
        Activity mine = started();
        waitFor(() -> Screens.find(mine.getWindow().getDecorView(), "基层医生培训会") != null);
    }

    /** A first order after an empty list: a pull-down shows it, and the no-records notice goes. */
    @Test
    public void pullingOrdersDownAfterAnEmptyListHidesTheNotice() {
        // Deleting the user's order leaves the list empty, so the no-records notice shows. The
        // same object is inserted again below.
        JsonObject order = where("activity_orders", "mobile", "13800000001").get(0);
        standIn.backend.store.delete("activity_orders", order.get("id").getAsInt());
        Activity orders = Screens.launch(new android.content.Intent(host, ActiveMineTransactionActivity.class));
        ListView list = orders.findViewById(R.id.lv);
        TextView none = orders.findViewById(R.id.tv_no_result);
        waitFor(() -> none.getVisibility() == android.view.View.VISIBLE);

        standIn.backend.store.insert("activity_orders", order);
        // A synthetic drag from y 10 down to y 400, all events sharing one down time as a gesture
        // requires, triggers the list's pull-to-refresh.
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, 100, 400, 0));
        waitFor(() -> rows(list) == 1);
        assertEquals(android.view.View.GONE, none.getVisibility());
    }

    @Test
    public void newsTabsPageAndOpeningMarksRead() {
        NewsListActivity.activityStart(host);
        Activity news = started();
        // The first fragment is the general news tab.
        android.support.v4.app.Fragment tab = ((android.support.v4.app.FragmentActivity) news).getSupportFragmentManager().getFragments().get(0);
        assertTrue(tab instanceof com.melmeria.nmp.news.fragment.NewsGeneralFragment);
        ListView general = tab.getView().findViewById(R.id.lv);
        waitFor(() -> rows(general) == 1);
        general.performItemClick(null, general.getHeaderViewsCount(), 0);
        // Opening a row marks its news item as read in the adapter's data.
        assertTrue(((com.melmeria.nmp.news.model.News) general.getItemAtPosition(general.getHeaderViewsCount())).isRead());
    }

    @Test
    public void aNewsItemWithNoViewCountIsListed() {
        // Removes the view count from news 1. Its row must still be listed by title.
        standIn.backend.store.byId("news", 1).remove("view_num");
        NewsListActivity.activityStart(host);
        Activity news = started();
        ListView general = news.findViewById(R.id.lv);
        waitFor(() -> Screens.find(general, "国家医保目录调整结果公布") != null);
    }

    @Test
    public void theLocalNewsTabWithNoAreaChosenSaysItHasNone() {
        NewsListActivity.activityStart(host);
        Activity news = started();
        news.findViewById(R.id.rl_local).performClick();
        // Tapping the local tab brings up the second fragment. With no area chosen it must show
        // the no-results notice.
        android.support.v4.app.Fragment tab = ((android.support.v4.app.FragmentActivity) news).getSupportFragmentManager().getFragments().get(1);
        assertTrue(tab instanceof com.melmeria.nmp.news.fragment.NewsLocalFragment);
        waitFor(() -> tab.getView().findViewById(R.id.tv_no_result).getVisibility() == android.view.View.VISIBLE);
    }

    /** As StandIn.waitFor (30 s), letting the main looper's clock run too (layout passes are posted as frames). */
    private static void waitFor(java.util.function.BooleanSupplier cond) {
        // The 30-second deadline uses wall-clock time. Each round advances the main looper's clock
        // by 20 ms, checks the condition, then sleeps 10 ms so background threads can deliver
        // answers. A timeout throws an AssertionError, and an interrupt is rethrown wrapped in a
        // RuntimeException.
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
}
