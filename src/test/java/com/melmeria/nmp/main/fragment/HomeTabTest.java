/*
 * Robolectric tests of the Home tab of MainActivity, run against the backend store of the StandIn
 * rule. Each test opens the screen through openMain, which can log in first. It then finds the
 * HomeFragment2 and blocks until the product count has text, so later reads see loaded data.
 * Assertions compare the tab's text views, list adapters and started activities with rows read
 * from standIn.backend.store. Some tests edit store rows before opening the screen so the tab's
 * first load sees the change. The tab helper switches the view pager and waits for the list
 * fragment of a given type.
 */
package com.melmeria.nmp.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.activity.NewsAreaActivity;
import com.melmeria.nmp.auth.activity.AutoLoginActivity;
import com.melmeria.nmp.company.activity.CompanyDetailActivity;
import com.melmeria.nmp.main.activity.MainActivity;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.sku.activity.SkuActivity2;
import com.melmeria.nmp.web.activity.WebSkuActivity;
import com.melmeria.nmp.chat.custom.activity.ChatUserDetailActivity;
import com.melmeria.nmp.meeting.activity.MeetingDetailActivity;
import com.melmeria.nmp.tender.activity.TenderDetailActivity;
import com.google.gson.JsonObject;
import android.app.Activity;
import com.stx.xhb.xbanner.XBanner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.HomeLogin;
import testing.Screens;
import testing.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab of the main screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * JUnit makes a new test instance per method, so each test gets its own StandIn; tests seed
     * and read backend rows through standIn.backend.store.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Application context of the Robolectric runtime, used by the login helper and by the AppPrefs
     * and AuthPrefs reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Both set by openMain; home keeps its old value, or stays null, when no HomeFragment2 is
     * among the activity's fragments, and text() then throws.
     */
    private MainActivity main;
    private HomeFragment2 home;

    /**
     * Runs before each test and so before any openMain call, which means the folder is in place
     * before fragments load pictures.
     */
    @Before
    public void nativeLibraries() {
        // Fresco (the Meet tab, the banner pictures) looks for native libraries in this folder
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
    }

    /**
     * Later text reads in a test rely on this helper's final wait, because a filled SKU count is
     * taken as the sign that the tab's first backend answer has been applied.
     */
    private void openMain(boolean loggedIn) {
        if (loggedIn) HomeLogin.logIn(app, "13800000001", "secret1");      // 浙江省 (12568) in the profile
        // setup() drives the activity through create, start, resume and visible, so its fragments
        // exist when the loop below runs.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // If several HomeFragment2 instances are present, the last one in the manager's list is
        // kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment2) home = (HomeFragment2) f;
        }
        // StandIn.waitFor repeats the check until it holds or its 30 s limit passes; an empty
        // count means the data has not arrived.
        StandIn.waitFor(() -> ((TextView) home.getView().findViewById(R.id.tv_sku_count)).length() > 0);
    }

    /**
     * Throws if the id is not in the tab's view or the view is not a TextView.
     */
    private String text(int id) {
        return ((TextView) home.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDataOfTheUsersProvince() {
        openMain(true);
        assertEquals("浙江", text(R.id.tv_title_tool));
        assertEquals("4", text(R.id.tv_sku_count));          // SKU rows of 浙江 and nationwide ones
        assertEquals("1", text(R.id.tv_proxy_count));
        assertEquals("1", text(R.id.tv_exigency_tender));
        assertEquals("6家企业入驻", text(R.id.tv_more_company));
        // The province shown is also saved in AppPrefs as the news area under the key e1001, which
        // is why its id can be checked there.
        assertEquals(12568, (int) new AppPrefs(app).getNewsAreaFor("e1001").getId());
        // The banner's inner ViewPager gets an adapter only once banner data arrives, so the page
        // count is read after this wait.
        StandIn.waitFor(() -> ((ViewPager) ((XBanner) home.getView().findViewById(R.id.x_banner)).getChildAt(0))
                .getAdapter() != null);
        XBanner banner = home.getView().findViewById(R.id.x_banner);
        // Child 0 of the XBanner is taken as its ViewPager; two pages are expected from the seeded
        // banners.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        TextSwitcher notice = home.getView().findViewById(R.id.textSwitcher);
        assertEquals("平台服务升级公告", ((TextView) notice.getCurrentView()).getText().toString());
    }

    @Test
    public void pickingAnotherAreaReloadsTheTab() {
        openMain(true);
        // Drops activities started during setup so the next read returns only the one this click
        // starts.
        shadowOf(main).clearNextStartedActivities();
        home.getView().findViewById(R.id.ll_area_tool).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        // the picker opens only while GPS is on; otherwise a toast asks for it
        if (picker != null) assertEquals(NewsAreaActivity.class.getName(), picker.getComponent().getClassName());

        // Hands the fragment the result a picker would return (request code 4, result code 2, an
        // Area extra), so the reload is tested whether or not the picker opened.
        home.onActivityResult(4, 2, new Intent().putExtra("com.melmeria.nmp.area.EXTRA", new Area(10, "江苏省")));
        // The count falls to 2 once the tab has reloaded for the new area; the title shows the
        // name without its last character, as 江苏省 becomes 江苏.
        StandIn.waitFor(() -> text(R.id.tv_sku_count).equals("2"));
        assertEquals("江苏", text(R.id.tv_title_tool));
        // The picked area replaces the one stored for the key.
        assertEquals(10, (int) new AppPrefs(app).getNewsAreaFor("e1001").getId());
    }

    @Test
    public void listTabShowsRowsOfItsTypeAndOpensTheSkuPage() {
        openMain(true);
        // first stays null, and the line after the loop throws, if the type-0 list fragment has
        // not been made yet.
        HomeBottomFragment first = null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof HomeBottomFragment && f.getArguments().getInt("type") == 0) first = (HomeBottomFragment) f;
        }
        RecyclerView list = first.getView().findViewById(R.id.recyclerView);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The expected size is counted from the store, so it follows the seeded data instead of a
        // fixed number.
        long rows = standIn.backend.store.where("home_items", o -> o.get("type").getAsInt() == 0).size();
        // the rows of type 0 plus the footer with the link to all products (the last page was reached)
        assertEquals(rows + 1, list.getAdapter().getItemCount());

        shadowOf(main).clearNextStartedActivities();
        // A null view and position 0 select the first row.
        first.onItemClick(null, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebSkuActivity.class.getName(), next.getComponent().getClassName());
        // the page loads the row's product: the user's own, so it offers his own actions
        View own = Robolectric.buildActivity(WebSkuActivity.class, next).setup().get().findViewById(R.id.btn_me);
        // Waiting for the button also proves the product request has answered.
        StandIn.waitFor(() -> own.getVisibility() == View.VISIBLE);
    }

    @Test
    public void listTabKeepsItsFooterAfterAReload() {
        openMain(true);
        HomeBottomFragment first = tab(0);
        RecyclerView list = first.getView().findViewById(R.id.recyclerView);
        long rows = standIn.backend.store.where("home_items", o -> o.get("type").getAsInt() == 0).size();
        // First wait: the initial load ends with the rows plus the footer.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == rows + 1);
        first.reload();                                         // as on a network warm-up
        // After the reload the count must come back to the same rows + 1, so the footer is neither
        // dropped nor doubled and the rows are not repeated.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == rows + 1);
    }

    @Test
    public void noFeaturedCompanyFoundLeavesItsCountEmpty() {
        // Changing the stored row before openMain makes the tab's first request see the new name.
        standIn.backend.store.byId("company_companies", 601).addProperty("name", "样例企业");   // the search finds none
        java.util.List<Throwable> crashes = new java.util.ArrayList<>();
        // Exceptions that reach the test thread's uncaught handler are collected, so a crash in a
        // callback turns into the assertion below.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            openMain(true);
            // No view change signals the answer, so the test just waits 2 s of wall time.
            long answered = System.currentTimeMillis() + 2000;
            StandIn.waitFor(() -> System.currentTimeMillis() > answered);
        } finally {
            // Reset in finally so later tests on this thread keep the default handler.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        // Comparing the list's text with [] puts any collected exception into the failure message.
        assertEquals("[]", crashes.toString());
        assertEquals("", text(R.id.tv_xym));
    }

    /** The Home list tab of this menu index, once its page is made. */
    private HomeBottomFragment tab(int index) {
        ((ViewPager) home.getView().findViewById(R.id.view_pager)).setCurrentItem(index);
        // A one-slot array lets the lambda store its find, since captured locals must be
        // effectively final.
        HomeBottomFragment[] found = new HomeBottomFragment[1];
        // The page's fragment can appear after setCurrentItem, so the search repeats inside the
        // wait; fragments without a view are skipped, and the list must also have rows.
        StandIn.waitFor(() -> {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof HomeBottomFragment && f.getArguments().getInt("type") == index && f.getView() != null) found[0] = (HomeBottomFragment) f;
            }
            return found[0] != null && ((RecyclerView) found[0].getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0;
        });
        return found[0];
    }

    @Test
    public void productRowsShowTheStoredProductsNameOwnerAndCounts() {
        // Sets the product's view count before the tab loads so the row must show the backend's
        // value.
        standIn.backend.store.find("sku_skus", "uuid", "sku1").addProperty("view_num", 7);
        openMain(true);
        StandIn.waitFor(() -> text(R.id.tv_xym).length() > 0);       // 示例品牌: the views of 张药师's products
        for (int index : new int[]{0, 2}) {                            // 直招 and 热门: 阿莫西林胶囊 first
            // Takes the first laid-out row; tab has already waited for the adapter to hold rows.
            View row = ((RecyclerView) tab(index).getView().findViewById(R.id.recyclerView)).getLayoutManager().findViewByPosition(0);
            assertEquals("阿莫西林胶囊", ((TextView) row.findViewById(R.id.tv_item_position_name)).getText().toString());
            assertEquals("张药师", ((TextView) row.findViewById(R.id.tv_item_location)).getText().toString());
            // The row's views label is 浏览 followed by the same number the header shows in tv_xym.
            assertEquals("浏览" + text(R.id.tv_xym), ((TextView) row.findViewById(R.id.tv_item_expe)).getText().toString());
            assertEquals("2申请代理", ((TextView) row.findViewById(R.id.tv_apply_agency)).getText().toString());
        }
    }

    @Test
    public void agentAndPurchaseRowsAndTheFairOpenTheirRecords() {
        openMain(true);
        shadowOf(main).clearNextStartedActivities();
        tab(4).onItemClick(null, 0);                                     // 代理: the agent's profile
        // The recorded intent is passed to a newly built activity, so the profile screen runs its
        // own load.
        Activity profile = Robolectric.buildActivity(ChatUserDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        StandIn.waitFor(() -> Screens.texts(profile).contains("王医生"));
        tab(5).onItemClick(null, 0);                                     // 求购: the tender
        Activity tender = Robolectric.buildActivity(TenderDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        StandIn.waitFor(() -> Screens.texts(tender).contains("求购阿莫西林胶囊 1000盒"));
        // the tab's fair (its rows open it by uuid) is one of the fairs, with its products
        JsonObject fair = standIn.backend.store.list("home_meetings").get(0);
        // Starts the detail screen with the first stored fair's uuid and title, then builds it
        // from the recorded intent.
        MeetingDetailActivity.start(main, fair.get("uuid").getAsString(), fair.get("title").getAsString());
        Activity meeting = Robolectric.buildActivity(MeetingDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView products = meeting.findViewById(R.id.lv);
        // Passes once the fair's product list holds at least two items.
        StandIn.waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void recommendationCardOpensTheRecommendedSku() {
        openMain(true);
        View card = home.getView().findViewById(R.id.recommend_card);
        // The card is hidden until its data arrives.
        StandIn.waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("阿莫西林胶囊", ((TextView) card.findViewById(R.id.title)).getText().toString());
        assertEquals("申请代理", ((TextView) card.findViewById(R.id.recommend_action)).getText().toString());
        shadowOf(main).clearNextStartedActivities();
        card.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebSkuActivity.class.getName(), next.getComponent().getClassName());
        View own = Robolectric.buildActivity(WebSkuActivity.class, next).setup().get().findViewById(R.id.btn_me);
        StandIn.waitFor(() -> own.getVisibility() == View.VISIBLE);   // the recommended product, loaded
    }

    @Test
    public void companyLogoOpensTheCompany() {
        openMain(true);
        shadowOf(main).clearNextStartedActivities();
        // The tap leads to a start that is not read right away, so the next line waits for an
        // intent to be recorded.
        home.getView().findViewById(R.id.company6).performClick();
        StandIn.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(CompanyDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestSeesTheFirstAreaAndMustLogInForAgents() throws Exception {
        openMain(false);
        // Checks the seeded first area so the title expected below follows from the data.
        assertEquals("全国", standIn.backend.store.list("news_areas").get(0).get("name").getAsString());
        assertEquals("全国", text(R.id.tv_title_tool));                   // the list's first entry, whole
        // Without a session the card is not in the tab's view, so the lookup returns null.
        assertEquals(null, home.getView().findViewById(R.id.recommend_card));   // no card without a session

        shadowOf(main).clearNextStartedActivities();
        HomeLogin.allowTaps();
        home.getView().findViewById(R.id.ll_go_to_sku).performClick();       // hot products: open to guests
        assertEquals(SkuActivity2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        HomeLogin.allowTaps();
        home.getView().findViewById(R.id.ll_go_to_proxy).performClick();
        // A guest's tap on agents starts the login screen and finishes MainActivity, which the
        // next line checks.
        assertEquals(AutoLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void vipManagerGetsOneRecommendationADay() {
        // Logs in, then saves the user again in AuthPrefs with the VIP manager flag;
        // openMain(false) keeps this session.
        UserInfo2 user = HomeLogin.logIn(app, "13800000001", "secret1");
        user.setVipManager(true);
        new AuthPrefs(app).setAuthUser(user);
        openMain(false);
        StandIn.waitFor(() -> home.getView().findViewById(R.id.recommend_card).getVisibility() == View.VISIBLE);
        // The backend records each shown recommendation in home_recommend_shown; one row after the
        // first showing.
        assertEquals(1, standIn.backend.store.list("home_recommend_shown").size());

        openMain(false);                                     // the main screen again, the same day
        // Runs pending main-looper tasks so that a second recommendation request, had one been
        // posted, is handled before the count is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, standIn.backend.store.list("home_recommend_shown").size());
    }
}
