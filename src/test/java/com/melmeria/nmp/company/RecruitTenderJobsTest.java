/*
 * Drives the job posting, tender, my-products, comment and poster screens through Robolectric
 * against the backend store held by the StandIn rule, asserting on both the drawn views and the
 * rows the screens leave in that store. Each test logs in one of two seeded accounts with
 * CompanyJobsTest.logIn, builds or launches an activity, and then polls with StandIn.waitFor
 * around CompanyJobsTest.tick until the asynchronous answer has reached the views. Robolectric
 * does not route started activities or their results by itself, so the tests take the next started
 * Intent, build that activity, and hand its result back to the caller with receiveResult. Backend
 * rows are seeded or changed directly in the store before a screen opens, which is how sessions,
 * failures and settings are arranged.
 */
package com.melmeria.nmp.company;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvovik.listview.PagingListView;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonObject;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.area.Area2;
import com.melmeria.nmp.area.activity.MomentsAreaActivity;
import com.melmeria.nmp.main.activity.MainActivity;
import com.melmeria.nmp.mix.activity.MyDocSkuActivity;
import com.melmeria.nmp.mix.activity.PosterActivity;
import com.melmeria.nmp.mix.activity.PosterBuildActivity;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.recruit.activity.RecruitActivity;
import com.melmeria.nmp.recruit.activity.RecruitCommentListActivity;
import com.melmeria.nmp.recruit.api.RecruitApi;
import com.melmeria.nmp.recruit.model.JobPosting;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.recruit.activity.RecruitMineActivity;
import com.melmeria.nmp.recruit.activity.RecruitNewActivity;
import com.melmeria.nmp.recruit.activity.ReleaseNewActivity;
import com.melmeria.nmp.tender.activity.TenderActivity;
import com.melmeria.nmp.tender.activity.TenderDetailActivity;
import com.melmeria.nmp.tender.activity.TenderMineActivity;
import com.melmeria.nmp.tender.activity.TenderPubActivity;
import com.melmeria.nmp.tender.activity.TenderSendActivity;
import com.melmeria.nmp.web.activity.WebRecruitActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import testing.Accounts;
import testing.Screens;
import testing.StandIn;

import static com.melmeria.nmp.company.CompanyJobsTest.logIn;
import static com.melmeria.nmp.company.CompanyJobsTest.rows;
import static com.melmeria.nmp.company.CompanyJobsTest.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job postings, tenders, my products and the re-login, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecruitTenderJobsTest {
    /**
     * Gives each test its backend store; the helpers below read and write its collections to seed
     * data and to check what a screen sent.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * The Robolectric application, used to log in, read the latest popup or started activity, and
     * build intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns every row of a store collection whose given field equals the value, so a test can
     * wait until a screen's request has written exactly one matching row.
     */
    private List<JsonObject> rowsOf(String collection, String field, Object value) {
        return standIn.backend.store.where(collection, o -> backend.Store.eq(o, field, value));
    }

    /**
     * Sets the text straight into an EditText found by id, with no key events, so no key listener
     * on the field runs.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A touch on the option field opens its page; the rows named there are touched in turn, and the page's result goes back to the form. */
    private static void pick(Activity form, int field, String... rows) {
        // The field is scrolled into view before the tap, so the tap lands on a visible view.
        Screens.tap(Screens.swipeTo(form.findViewById(field)), "");          // the empty field, at its place
        // The tap only requests a start; the Intent is read back here so the same request can be
        // matched when the result is delivered.
        Intent request = Screens.waitForNext(form);
        Activity page = Screens.launch(request);
        for (String row : rows) {
            // Each row is waited for before it is tapped, because the option page fills its list
            // asynchronously.
            StandIn.waitFor(() -> tick() && Screens.find(page.getWindow().getDecorView(), row) != null);
            Screens.tap(page.getWindow().getDecorView(), row);
        }
        // The page finishes once its choice is complete; reading the result earlier would see no
        // result set.
        StandIn.waitFor(() -> tick() && page.isFinishing());
        // Robolectric does not deliver results on its own, so the page's code and data are passed
        // to the form as the answer to the original request.
        shadowOf(form).receiveResult(request, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void jobsListPublishAndMine() {
        // Logs in with the first seeded account, which becomes the stored owner checked after the
        // posting is released.
        logIn(app, "13800000001", "secret1");
        RecruitActivity list = Robolectric.buildActivity(RecruitActivity.class).setup().get();
        // the list opens on the default area (Zhejiang): its two postings
        StandIn.waitFor(() -> tick() && rows(list.findViewById(R.id.id_7f0907fc)) == 2);
        // 不限 lists every type again, and a posting opens with its owner
        list.findViewById(R.id.job_type_btn).performClick();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.optionList)).performItemClick(null, 0, 0);
        ListView jobs = list.findViewById(R.id.id_7f0907fc);
        StandIn.waitFor(() -> tick() && rows(jobs) == 2);
        // Item positions count the header views, so the first posting sits at
        // getHeaderViewsCount(), not at 0.
        jobs.performItemClick(null, jobs.getHeaderViewsCount(), 0);
        // The click only starts the web page; the Intent it started is used to build that activity
        // here.
        Activity page = Robolectric.buildActivity(WebRecruitActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        BridgeWebView view = page.findViewById(R.id.webview);
        // Reporting progress 100 makes the chrome client treat the page as loaded, which is when
        // its bar shows the owner.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);       // loaded: its bar reads the owner

        RecruitNewActivity form = Robolectric.buildActivity(RecruitNewActivity.class).setup().get();
        type(form, R.id.company, "华东制药集团");
        type(form, R.id.job_name, "学术专员");
        type(form, R.id.email, "hr@hd.example");
        pick(form, R.id.job_type, "临床销售");
        pick(form, R.id.job_exper, "3-4年");
        pick(form, R.id.salary, "5000-7000");
        pick(form, R.id.degree, "本科");
        // The description field opens its own editor page instead of a picker, so it is driven by
        // hand rather than through pick.
        Screens.tap(Screens.swipeTo(form.findViewById(R.id.job_desc)), "");
        Intent request = Screens.waitForNext(form);
        Activity desc = Screens.launch(request);
        type(desc, R.id.text, "负责学术推广");
        desc.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));                    // 完成, in its menu
        // As in pick, the editor's result is handed back to the form so the form shows the typed
        // description.
        shadowOf(form).receiveResult(request, shadowOf(desc).getResultCode(), shadowOf(desc).getResultIntent());
        // Two rows are tapped in turn: the province first, then its city. The city becomes the
        // stored area name checked below.
        pick(form, R.id.work_area, "浙江省", "杭州市");
        Screens.swipeTo(form.findViewById(R.id.release_btn)).performClick();
        // The release request is asynchronous, so the test waits until exactly one hiring row with
        // this job name exists.
        StandIn.waitFor(() -> tick() && rowsOf("company_hirings", "job_name", "学术专员").size() == 1);
        JsonObject stored = rowsOf("company_hirings", "job_name", "学术专员").get(0);
        assertEquals("13800000001", stored.get("owner").getAsString());
        assertEquals("杭州市", stored.getAsJsonObject("area").get("name").getAsString());

        // 我的招聘 draws its rows, the new posting among them
        RecruitMineActivity mine = Robolectric.buildActivity(RecruitMineActivity.class).setup().get();
        // My-postings must list two rows, and the new job name must appear among the texts drawn
        // on screen.
        StandIn.waitFor(() -> tick() && rows(mine.findViewById(R.id.id_7f09076c)) == 2 && Screens.texts(mine).contains("学术专员"));
    }

    @Test
    public void theJobTypeButtonSaysWhatItPicksAndOpensTheTypes() {
        logIn(app, "13800000001", "secret1");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list is reached from the home screen's 高薪职位 entry rather than built directly, which
        // also covers how it is launched.
        Screens.click(main.getWindow().getDecorView(), "高薪职位");             // Home → 高薪职位
        Activity list = Screens.launch(Screens.waitForNext(main));
        Screens.click(list.getWindow().getDecorView(), "职位类型");
        PopupWindow types = shadowOf(app).getLatestPopupWindow();
        assertTrue(types.isShowing());
        // The type popup offers 10 options, counted from its adapter rather than from drawn
        // children.
        assertEquals(10, ((ListView) types.getContentView().findViewById(R.id.optionList)).getAdapter().getCount());
    }

    /** A copy of posting 1 (Zhejiang) created at the given time; gives its id. */
    /** 13800000001 has collected product 2; the seed products carry a bump time. */
    private void collectProduct2() {
        // Adds a collection row that links the first account to product id 2; MyDocSkuActivity's
        // collected tab is expected to show it.
        JsonObject collection = new JsonObject();
        collection.addProperty("mobile", "13800000001");
        collection.addProperty("sku_id", 2);
        standIn.backend.store.insert("sku_collections", collection);
        // rows show when a product was last bumped; the seed products were bumped when created
        for (JsonObject sku : standIn.backend.store.list("sku_skus")) {
            // Only rows without an up_time get one, copied from create_time, so a bump time that
            // is already set is left as it is.
            if (!sku.has("up_time")) sku.add("up_time", sku.get("create_time"));
        }
    }

    private int posting(String createTime) {
        // deepCopy keeps seed row 1 unchanged, and removing the id lets insert assign a fresh one,
        // which insert's returned row carries.
        JsonObject h = standIn.backend.store.byId("company_hirings", 1).deepCopy();
        h.remove("id");
        h.addProperty("create_time", createTime);
        return standIn.backend.store.insert("company_hirings", h).get("id").getAsInt();
    }

    @Test
    public void jobsPageOnWithoutRepeatsAndARefreshStartsAgain() {
        logIn(app, "13800000001", "secret1");
        // ten more postings in the default area make twelve: a page of ten and a page of two
        for (int i = 0; i < 10; i++) posting("2026-11-1" + i + "T09:00:00");
        RecruitActivity list = Robolectric.buildActivity(RecruitActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.id_7f0907fc);
        StandIn.waitFor(() -> tick() && rows(lv) >= 10);
        // Selecting the last row scrolls to the end of the list, which makes the paging list ask
        // for the next page.
        lv.setSelection(lv.getCount() - 1);
        StandIn.waitFor(() -> tick() && rows(lv) > 10);
        Set<Integer> shown = new HashSet<>();
        // Collecting the ids in a set catches repeats: 12 rows with 12 distinct ids means no
        // posting was drawn twice.
        for (int i = 0; i < rows(lv); i++) shown.add(((JobPosting) lv.getItemAtPosition(lv.getHeaderViewsCount() + i)).getId());
        assertEquals(12, shown.size());
        assertEquals(12, rows(lv));

        // a pull-down refresh lists the first page again, now headed by a posting made since
        Integer newest = posting("2026-12-31T09:00:00");
        lv.setSelection(0);
        // One tick lets the scroll to the top settle before the drag starts, so the gesture begins
        // at the list's top.
        tick();
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A down at y 10, then moves at 100, 200 and so on up to 700, then an up at 700: a
        // 690-pixel downward drag, the pull-to-refresh gesture.
        for (int y = 100; y <= 700; y += 100) lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 700, 0));
        // Passes only when the head row is the new posting, proving the list reloaded from the
        // first page.
        StandIn.waitFor(() -> tick() && rows(lv) >= 10
                && newest.equals(((JobPosting) lv.getItemAtPosition(lv.getHeaderViewsCount())).getId()));
    }

    @Test
    public void enterInTheSearchBoxSearchesTheJobs() {
        logIn(app, "13800000001", "secret1");
        RecruitActivity list = Robolectric.buildActivity(RecruitActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.id_7f0907fc);
        StandIn.waitFor(() -> tick() && rows(lv) == 2);
        EditText box = list.findViewById(R.id.search);
        // a hardware Enter
        box.setText("招商");
        // A down and up pair of KEYCODE_ENTER is what a hardware keyboard sends; the box must
        // search on it.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        StandIn.waitFor(() -> tick() && rows(lv) == 1);
        // Of the two default-area postings, only 招商经理 matches 招商.
        assertEquals("招商经理", ((JobPosting) lv.getItemAtPosition(lv.getHeaderViewsCount())).getJobName());
        // the soft keyboard's action key is 搜索
        box.requestFocus();
        box.setText("医药代表");
        EditorInfo info = new EditorInfo();
        // onCreateInputConnection fills the EditorInfo the way a soft keyboard would read it.
        InputConnection ime = box.onCreateInputConnection(info);
        // Masking in IME_FLAG_NO_ENTER_ACTION makes the check fail when that flag is set, so it
        // proves the action key really reads 搜索.
        assertEquals(EditorInfo.IME_ACTION_SEARCH, info.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION));
        ime.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.waitFor(() -> tick() && rows(lv) == 1
                && "医药代表".equals(((JobPosting) lv.getItemAtPosition(lv.getHeaderViewsCount())).getJobName()));

        // a search that finds nothing says so
        box.setText("护士");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // An empty result must leave zero rows and also show the 暂无职位 text.
        StandIn.waitFor(() -> tick() && rows(lv) == 0 && Screens.texts(list).contains("暂无职位"));
    }

    @Test
    public void anIncompleteJobFormShowsTheErrorRowAndSendsNothing() {
        logIn(app, "13800000001", "secret1");
        RecruitNewActivity form = Robolectric.buildActivity(RecruitNewActivity.class).setup().get();
        type(form, R.id.company, "华东制药集团");
        // Only the company is filled in, so validation must stop at the missing job type.
        form.findViewById(R.id.release_btn).performClick();
        tick();
        assertTrue(form.findViewById(R.id.error_job_type).isShown());
        // The hiring collection still holds 3 rows, so no posting was sent.
        assertEquals(3, standIn.backend.store.list("company_hirings").size());
    }

    @Test
    public void aPostingTheServerRefusesCanBeSentAgain() {
        logIn(app, "13800000002", "secret2");
        // Fetches posting 1 through the real API client, so the form is filled from the same
        // object the app would pass.
        JobPosting posting = RetrofitClient.getInstance().create2(RecruitApi.class).getJobDetail(1, "13800000002").blockingFirst();
        RecruitNewActivity form = Robolectric.buildActivity(RecruitNewActivity.class,
                new Intent(app, RecruitNewActivity.class).putExtra("com.melmeria.nmp.recruit.temp", posting)).setup().get();
        // Removing the stored token makes the backend refuse this account's next request.
        standIn.backend.store.find("users", "mobile", "13800000002").remove("token");   // the server ended his session
        View release = form.findViewById(R.id.release_btn);
        release.performClick();
        // The button is disabled as soon as the send starts, which blocks a second send while the
        // first is pending.
        assertFalse(release.isEnabled());
        // Re-enabling after the refusal is what allows the posting to be sent again.
        StandIn.waitFor(() -> tick() && release.isEnabled());                  // refused: it can be sent again
    }

    @Test
    public void tendersListPublishAndFinish() {
        logIn(app, "13800000002", "secret2");
        TenderActivity list = Robolectric.buildActivity(TenderActivity.class).setup().get();
        StandIn.waitFor(() -> {
            tick();
            ListView lv = list.findViewById(R.id.tender_list);
            // The list view may not exist yet on the first ticks, so it is looked up and
            // null-checked inside the poll.
            return lv != null && rows(lv) == 3;
        });
        // the area drawer: 全部, the picker's own 全国 (no served one beside it), the provinces
        ListView areas = list.findViewById(R.id.area_list);
        StandIn.waitFor(() -> tick() && areas.getAdapter() != null);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < areas.getAdapter().getCount(); i++) names.add(areas.getAdapter().getItem(i).toString());
        // Exactly one 全国 entry: the picker's own entry, with no second one coming from the served
        // areas.
        assertEquals(1, java.util.Collections.frequency(names, "全国"));

        // 发布 on the list opens the form; back on the list, the new tender shows
        android.view.Menu menu = ((android.support.v7.widget.Toolbar) list.findViewById(R.id.toolbar)).getMenu();
        assertEquals("发布", menu.findItem(R.id.op_add_tender).getTitle().toString());
        // The menu item is triggered through the toolbar menu, so the check covers the activity's
        // own menu handling.
        menu.performIdentifierAction(R.id.op_add_tender, 0);
        Activity pub = Screens.launch(shadowOf(list).getNextStartedActivity());
        type(pub, R.id.et_pub, "求购布洛芬缓释胶囊 200盒");
        pub.onOptionsItemSelected(new RoboMenuItem(R.id.action_submit));
        StandIn.waitFor(() -> tick() && rowsOf("company_biddings", "content", "求购布洛芬缓释胶囊 200盒").size() == 1);
        // The publish page finishes only after reading the server's answer as published.
        StandIn.waitFor(() -> tick() && pub.isFinishing());      // it reads the answer as published
        // Back on the list, the row count grows from 3 to 4.
        StandIn.waitFor(() -> tick() && rows(list.findViewById(R.id.tender_list)) == 4);

        TenderDetailActivity.start(CompanyJobsTest.launcher(), 1, "home");
        Activity detail = Robolectric.buildActivity(TenderDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView finish = detail.findViewById(R.id.tv_tell);
        // The owner sees 完成招标 once the detail has loaded; clicking earlier would act on an
        // unloaded tender.
        StandIn.waitFor(() -> tick() && "完成招标".equals(finish.getText().toString()));
        finish.performClick();
        // Finishing sets is_over on tender 1 in the store, and the button then offers 再次招標
        // instead.
        StandIn.waitFor(() -> tick() && standIn.backend.store.byId("company_biddings", 1).get("is_over").getAsBoolean());
        StandIn.waitFor(() -> tick() && "再次招标".equals(finish.getText().toString()));
    }

    @Test
    public void anExpiredSessionLogsInAgainAndTheTendersShowOnce() {
        logIn(app, "13800000002", "secret2");
        // Keeps the token from before the session ended, to prove a new one is stored after the
        // re-login.
        String stale = new AuthPrefs(app).getToken();
        standIn.backend.store.find("users", "mobile", "13800000002").remove("token");   // the server ended his session
        TenderActivity list = Robolectric.buildActivity(TenderActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.tender_list);
        StandIn.waitFor(() -> tick() && rows(lv) == 3);
        // A different stored token shows the list logged in again instead of failing.
        assertNotEquals(stale, new AuthPrefs(app).getToken());
        // Twenty more ticks give any repeated request time to arrive; the count must still be 3,
        // so the first page was added once.
        for (int i = 0; i < 20; i++) tick();
        assertEquals(3, rows(lv));                                // the first page came once
    }

    @Test
    public void aTenderIsPublishedInTheCommentAreaPicked() {
        logIn(app, "13800000002", "secret2");
        TenderPubActivity pub = Robolectric.buildActivity(TenderPubActivity.class).setup().get();
        pub.findViewById(R.id.rl_area).performClick();
        // The area row starts the picker for a result, so it is read with
        // getNextStartedActivityForResult.
        Intent request = shadowOf(pub).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(MomentsAreaActivity.class, request).setup().get();
        ListView areas = picker.findViewById(R.id.lv_area);
        StandIn.waitFor(() -> tick() && areas.getAdapter() != null && areas.getAdapter().getCount() > 0);
        int row = 0;
        while (!"华东区".equals(((Area2) areas.getItemAtPosition(row)).getName())) row++;
        // Tapping the row sets the picker's result, which is then handed back to the publish form.
        areas.performItemClick(null, row, 0);
        shadowOf(pub).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("华东区", ((TextView) pub.findViewById(R.id.tv_pub_area)).getText().toString());
        type(pub, R.id.et_pub, "求购头孢克肟分散片 500盒");
        pub.onOptionsItemSelected(new RoboMenuItem(R.id.action_submit));
        StandIn.waitFor(() -> tick() && rowsOf("company_biddings", "content", "求购头孢克肟分散片 500盒").size() == 1);
        // The stored tender's area id must equal the areas value of comment area 1, the row the
        // picker chose.
        assertEquals(standIn.backend.store.byId("moment_areas", 1).get("areas").getAsString(),
                rowsOf("company_biddings", "content", "求购头孢克肟分散片 500盒").get(0).getAsJsonObject("area").get("id").getAsString());
    }

    @Test
    public void myProductsSwitchBetweenCollectedAndRequested() {
        logIn(app, "13800000001", "secret1");
        collectProduct2();
        MyDocSkuActivity mine = Robolectric.buildActivity(MyDocSkuActivity.class).setup().get();
        ListView lv = mine.findViewById(R.id.lv);
        // The collected tab opens first and shows only product 2, the one collectProduct2 linked.
        StandIn.waitFor(() -> tick() && rows(lv) == 1 && ((Sku) lv.getItemAtPosition(0)).getId() == 2);
        mine.findViewById(R.id.ll_has_demanded_sku).performClick();
        // The requested tab shows product 3 instead.
        StandIn.waitFor(() -> tick() && rows(lv) == 1 && ((Sku) lv.getItemAtPosition(0)).getId() == 3);
        // a row opens its product's page (by the kind of its owner: an enterprise's here)
        lv.performItemClick(null, 0, 0);
        // The started Intent's EXTRA_SKU_TYPE must be 3, which chooses the kind of product page
        // that opens.
        assertEquals(Integer.valueOf(3), shadowOf(mine).getNextStartedActivity().getExtras().get("EXTRA_SKU_TYPE"));
    }

    @Test
    public void myProductsSwitchTabsAfterTheCollectedListFailed() {
        logIn(app, "13800000001", "secret1");
        collectProduct2();
        // Appending to the live list makes the collected-products request fail on the server side.
        standIn.backend.store.list("sku_skus").add(new JsonObject());   // a product without an id: the collected list fails (500)
        MyDocSkuActivity mine = Robolectric.buildActivity(MyDocSkuActivity.class).setup().get();
        // The failure is reported with a toast containing 无法访问; the tab switch afterwards must
        // still load the requested products.
        StandIn.waitFor(() -> tick() && Accounts.toast().contains("无法访问"));
        mine.findViewById(R.id.ll_has_demanded_sku).performClick();
        ListView lv = mine.findViewById(R.id.lv);
        StandIn.waitFor(() -> tick() && rows(lv) == 1 && ((Sku) lv.getItemAtPosition(0)).getId() == 3);
    }

    @Test
    public void commentsOnAPostingAreListedAndSent() {
        logIn(app, "13800000001", "secret1");
        JobPosting posting = RetrofitClient.getInstance().create2(RecruitApi.class).getJobDetail(1, "13800000001").blockingFirst();
        RecruitCommentListActivity.start(CompanyJobsTest.launcher(), posting);
        Activity comments = Robolectric.buildActivity(RecruitCommentListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ListView lv = comments.findViewById(R.id.listView);
        StandIn.waitFor(() -> tick() && rows(lv) == 1);
        type(comments, R.id.commentReply, "五年经验可以吗");
        comments.findViewById(R.id.publish).performClick();
        StandIn.waitFor(() -> tick() && rowsOf("company_comments", "content", "五年经验可以吗").size() == 1);
        StandIn.waitFor(() -> tick() && rows(lv) == 2);
    }

    @Test
    public void aPlainCommentListOpenedAfterAModeOneListUsesThePlainList() {
        logIn(app, "13800000001", "secret1");
        JobPosting posting = RetrofitClient.getInstance().create2(RecruitApi.class).getJobDetail(1, "13800000001").blockingFirst();
        // The first start only sets mode 1; its Intent is taken and dropped so the next read gets
        // the plain list's Intent.
        RecruitCommentListActivity.startWithMode(CompanyJobsTest.launcher(), posting, 1);   // from a posting's page
        shadowOf(app).getNextStartedActivity();
        RecruitCommentListActivity.start(CompanyJobsTest.launcher(), posting);              // later, from a list
        // the mode-1 list would redraw the header from a posting the plain list's answer does not carry
        java.util.List<Throwable> crashes = new java.util.ArrayList<>();
        // Exceptions thrown on this thread while the activity draws are gathered rather than
        // ending the test, so all of them can be reported together.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            Activity comments = Robolectric.buildActivity(RecruitCommentListActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            ListView lv = comments.findViewById(R.id.listView);
            StandIn.waitFor(() -> tick() && rows(lv) == 1);
        } finally {
            // Clearing the handler leaves later tests with the default handling of uncaught
            // exceptions.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        // Comparing with the string "[]" prints any gathered exceptions in the failure message.
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void aCommentPageTheServerFailsEndsItsLoadingAndSaysSo() {
        logIn(app, "13800000001", "secret1");
        JobPosting posting = RetrofitClient.getInstance().create2(RecruitApi.class).getJobDetail(1, "13800000001").blockingFirst();
        // Replacing comment 1's owner with an empty object makes the server fail when it lists the
        // comments.
        standIn.backend.store.byId("company_comments", 1).add("owner", new JsonObject());   // the server cannot list it (500)
        RecruitCommentListActivity.start(CompanyJobsTest.launcher(), posting);
        Activity comments = Robolectric.buildActivity(RecruitCommentListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        PagingListView lv = comments.findViewById(R.id.listView);
        // After the failure the toast must appear and the paging list's loading state must have
        // ended, so it does not stay stuck in a load.
        StandIn.waitFor(() -> tick() && Accounts.toast().contains("无法访问") && !lv.isLoading());
    }

    @Test
    public void theReleaseFormOffersTheExperiencesAndShowsAPostingsOwn() {
        logIn(app, "13800000001", "secret1");
        // Posting 3 is edited before the form opens, so the spinner must select the posting's own
        // 3-4年 rather than a default.
        JobPosting posting = RetrofitClient.getInstance().create2(RecruitApi.class).getJobDetail(3, "13800000001").blockingFirst();
        posting.setJobExper("3-4年");
        ReleaseNewActivity form = Robolectric.buildActivity(ReleaseNewActivity.class,
                new Intent(app, ReleaseNewActivity.class).putExtra("com.melmeria.nmp.recruit.temp", posting)).setup().get();
        Spinner exper = form.findViewById(R.id.job_exper);
        // The experience spinner offers 8 choices.
        assertEquals(8, exper.getCount());
        assertEquals("3-4年", exper.getSelectedItem().toString());
    }

    @Test
    public void aBumpWithoutPermissionOnlyShowsThePrompt() {
        logIn(app, "13800000002", "secret2");
        TenderDetailActivity.start(CompanyJobsTest.launcher(), 1, "home");
        Activity detail = Robolectric.buildActivity(TenderDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Waits for the owner's view of tender 1 to load before the bump is tried.
        StandIn.waitFor(() -> tick() && "完成招标".equals(((TextView) detail.findViewById(R.id.tv_tell)).getText().toString()));
        long upTime = standIn.backend.store.byId("company_biddings", 1).get("up_time").getAsLong();
        detail.findViewById(R.id.tv_tender).performClick();
        // A popup appearing is the prompt; the unchanged up_time below shows that no bump was
        // sent.
        StandIn.waitFor(() -> tick() && shadowOf(app).getLatestPopupWindow() != null);
        assertEquals(upTime, standIn.backend.store.byId("company_biddings", 1).get("up_time").getAsLong());
    }

    @Test
    public void pastTheFreeBumpABumpWaitsForAShare() {
        logIn(app, "13800000001", "secret1");
        TenderDetailActivity.start(CompanyJobsTest.launcher(), 2, "home");
        Activity detail = Robolectric.buildActivity(TenderDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        StandIn.waitFor(() -> tick() && "完成招标".equals(((TextView) detail.findViewById(R.id.tv_tell)).getText().toString()));
        // The first bump of the day is free and goes through, raising up_time in the store.
        detail.findViewById(R.id.tv_tender).performClick();        // the day's free bump
        StandIn.waitFor(() -> tick() && standIn.backend.store.byId("company_biddings", 2).get("up_time").getAsLong() > 2);
        long upTime = standIn.backend.store.byId("company_biddings", 2).get("up_time").getAsLong();
        detail.findViewById(R.id.tv_tender).performClick();        // the next one is shared first
        // A further bump needs a share first; the share cannot find its client app, so a toast
        // shows and no bump follows.
        StandIn.waitFor(() -> tick() && ShadowToast.showedToast("请先安装微信客户端！"));
        assertEquals(upTime, standIn.backend.store.byId("company_biddings", 2).get("up_time").getAsLong());
    }

    /** Opens 李经理's tender 1 as a visitor and taps its call button. */
    private void tapTheCallButtonOfTender1() {
        TenderDetailActivity.start(CompanyJobsTest.launcher(), 1, "home");
        Activity detail = Robolectric.buildActivity(TenderDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // 我要投标 on the bid button shows the detail is open for someone other than the owner and has
        // loaded.
        StandIn.waitFor(() -> tick() && "我要投标".equals(((TextView) detail.findViewById(R.id.tv_tender)).getText().toString()));
        detail.findViewById(R.id.tv_tell).performClick();
    }

    @Test
    public void aTendersCallButtonFollowsItsOwnersSetting() {
        logIn(app, "13800000001", "secret1");
        tapTheCallButtonOfTender1();                             // his number is open: a call, for publishers of products
        // While the owner's number is open, the call button shows a dialog that allows calls only
        // for those who have published a product.
        assertNotNull(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "只有发布过产品才能打电话"));
        // Closing mobile_open on the owner's user row changes the answer for the next open of the
        // tender.
        standIn.backend.store.find("users", "mobile", "13800000002").addProperty("mobile_open", false);   // he closes it
        tapTheCallButtonOfTender1();
        // With the number closed, a toast with 暂无分享用户 is shown instead of the dialog.
        assertNotNull(Screens.find(ShadowToast.getLatestToast().getView(), "暂无分享用户"));
    }

    @Test
    public void aPosterIsMadeFromTheChosenTemplate() {
        logIn(app, "13800000001", "secret1");
        PosterActivity.launch(CompanyJobsTest.launcher(), 2, 1);
        Activity poster = Robolectric.buildActivity(PosterActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ImageView picture = poster.findViewById(R.id.iv);
        // The drawable is set once the template has loaded, and the progress bar must then be
        // hidden.
        StandIn.waitFor(() -> tick() && picture.getDrawable() != null);
        assertEquals(View.GONE, poster.findViewById(R.id.pb).getVisibility());
    }

    @Test
    public void theTemplateGridShowsATemplateWithoutAPicture() {
        logIn(app, "13800000001", "secret1");
        standIn.backend.store.byId("company_posters", 1).addProperty("template", "");   // its picture not made yet
        PosterBuildActivity.launch(CompanyJobsTest.launcher(), 1, "sku");
        Activity templates = Robolectric.buildActivity(PosterBuildActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        GridView grid = templates.findViewById(R.id.gv);
        // Both templates must be drawn, including the one whose template field was cleared.
        StandIn.waitFor(() -> tick() && grid.getChildCount() == 2);
    }

    @Test
    public void aBidGoesToTheTenderAndUsesOneOfTheDaysBids() {
        logIn(app, "13800000001", "secret1");
        TenderDetailActivity.start(CompanyJobsTest.launcher(), 1, "home");
        Activity detail = Robolectric.buildActivity(TenderDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView bid = detail.findViewById(R.id.tv_tender);
        // The bid button gets its listener only after the detail loads, so the test waits for that
        // before clicking.
        StandIn.waitFor(() -> tick() && bid.hasOnClickListeners());
        bid.performClick();
        Activity send = Robolectric.buildActivity(TenderSendActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        type(send, R.id.et_send, "现货1000盒，价格可谈");
        send.findViewById(R.id.btn_send_tender).performClick();
        StandIn.waitFor(() -> tick() && rowsOf("company_comments", "content", "现货1000盒，价格可谈").size() == 1);
        // The account's quota row must show 2 bids left after this one bid.
        assertEquals(2, rowsOf("company_quotas", "mobile", "13800000001").get(0).get("left_bidding_num").getAsInt());
    }

    @Test
    public void myTenderIsDeletedFromItsLongPressDialog() {
        logIn(app, "13800000001", "secret1");
        TenderMineActivity mine = Robolectric.buildActivity(TenderMineActivity.class).setup().get();
        ListView lv = mine.findViewById(R.id.lv_tender);
        StandIn.waitFor(() -> tick() && rows(lv) == 1);
        int row = lv.getHeaderViewsCount();
        // The long-press listener is called directly, with the first data row placed after the
        // headers.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(row), row, 0);
        // Confirming in the dialog sends the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
        // byId returning null means tender 2 has been removed from the store.
        StandIn.waitFor(() -> tick() && standIn.backend.store.byId("company_biddings", 2) == null);
    }

}
