/*
 * Robolectric tests of publishing and editing products and of keyword search. A product is
 * published through SelectSkuTypeActivity and its form. SkuNewOrEditActivityNew edits departments,
 * agency areas and the insurance attribute. SkuActivity2 covers results, sort and filter menus,
 * pinning, detail buttons and calling the seller. logIn signs the first seeded user in and opens a
 * bare host activity that every launcher call starts from. open turns each recorded start intent
 * into a live screen, and popup finds popup windows among the window manager's roots. The tests
 * wait on view state or on the StandIn rule's backend store, and closeScreens destroys every
 * opened controller after each test.
 */
package com.melmeria.nmp.sku;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.sku.activity.SelectSkuTypeActivity;
import com.melmeria.nmp.details.activity.DerailsNewActivity;
import com.melmeria.nmp.sku.activity.SkuActivity2;
import com.melmeria.nmp.sku.activity.SkuNewOrEditActivityNew;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.user.bean.UserInfo2;

import app.util.CacheStore;
import backend.Store;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Screens;
import testing.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Publishing a product (category, form, draft) and finding products by keyword. */
@RunWith(RobolectricTestRunner.class)
public class SkuPublishAndSearchTest {
    /**
     * Supplies the backend store the tests seed, such as collections, and check after saves.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Every controller built by open or by the agency test. closeScreens takes each one down.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /** Starts the screen the intent names, as the system would, and keeps it for closing. */
    @SuppressWarnings("unchecked")
    private Activity open(android.content.Intent intent) {
        // The intent must name an explicit component, since its class name picks the activity
        // class to build.
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() brings the activity through create, start, resume and visible, as a real
            // launch would.
            org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            opened.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            // A missing class fails the test directly.
            throw new AssertionError(e);
        }
    }

    /**
     * Runs after every test, including failing ones, so registrations from one test do not reach
     * the next.
     */
    @org.junit.After
    public void closeScreens() {
        // screens stay registered on the event bus until destroyed
        for (org.robolectric.android.controller.ActivityController<?> c : opened) c.pause().stop().destroy();
    }
    /**
     * A bare activity that the launch helpers start screens from. Screens.waitForNext reads their
     * start intents off it.
     */
    private Activity host;

    @Before
    public void logIn() {
        // The stored user's token is set to the one the prefs get, so the session and the record
        // carry the same value.
        JsonObject user = standIn.backend.store.find("users", "mobile", "13800000001");
        user.addProperty("token", "sku-test-token");
        AuthPrefs prefs = new AuthPrefs(app);
        prefs.setAccount("13800000001");
        prefs.setToken("sku-test-token");
        prefs.setAuthUser(new Gson().fromJson(user, UserInfo2.class));
        prefs.setLoggedIn(true);
        // Opened last, once the session is in place, since every test starts its first screen from
        // it.
        host = open(new android.content.Intent(app, Activity.class));
    }

    @Test
    public void publishingADraftStoresTheProductOfTheUser() {
        Activity form = draftForm();
        // The more-info button also publishes the draft. The test then waits for the product to
        // appear in the store.
        form.findViewById(R.id.bt_more_info).performClick();

        StandIn.waitFor(() -> standIn.backend.store.find("sku_skus", "name", "头孢克肟片") != null);
        JsonObject stored = standIn.backend.store.find("sku_skus", "name", "头孢克肟片");
        // The stored product belongs to the signed-in user and keeps the factory typed into the
        // form.
        assertEquals("13800000001", stored.get("owner").getAsString());
        assertEquals("南京制药", stored.get("factory").getAsString());
        // collected, it opens from my products by its publisher's kind (a person's: 1)
        JsonObject collection = new JsonObject();
        collection.addProperty("mobile", "13800000001");
        collection.add("sku_id", stored.get("id"));
        standIn.backend.store.insert("sku_collections", collection);
        Activity mine = open(new Intent(app, com.melmeria.nmp.mix.activity.MyDocSkuActivity.class));
        ListView lv = mine.findViewById(R.id.lv);
        StandIn.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        lv.performItemClick(null, 0, 0);
        // Opening the collected product passes its publisher's kind as EXTRA_SKU_TYPE. For a
        // person's product that is 1; 0 would mean the extra is missing.
        assertEquals(1, Screens.waitForNext(mine).getIntExtra("EXTRA_SKU_TYPE", 0));
    }

    @Test
    public void aDraftPublishedWithoutItsMoreInfoIsStoredToo() {
        Activity form = draftForm();
        // Publishing straight from the publish button, without the more-info step, must store the
        // product just the same.
        form.findViewById(R.id.btn_pub).performClick();                  // 发布, without 更多信息

        StandIn.waitFor(() -> standIn.backend.store.find("sku_skus", "name", "头孢克肟片") != null);
        assertEquals("13800000001", standIn.backend.store.find("sku_skus", "name", "头孢克肟片").get("owner").getAsString());
    }

    @Test
    public void departmentsChosenForAProductAreSaved() {
        // The date format matches the stored timestamps, so the JSON record converts into a Sku.
        Sku sku = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
                .fromJson(standIn.backend.store.byId("sku_skus", 2), Sku.class);
        SkuNewOrEditActivityNew.launch(host, sku, 1);
        Activity form = open(Screens.waitForNext(host));
        // The form attaches the go_to_inds listener only after loading, so that listener marks the
        // form as ready.
        StandIn.waitFor(() -> form.findViewById(R.id.go_to_inds).hasOnClickListeners());
        form.findViewById(R.id.go_to_inds).performClick();
        Activity departments = open(Screens.waitForNext(form));
        GridView grid = departments.findViewById(R.id.grid_ind);
        // Four departments are loaded from the backend before any choice.
        StandIn.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        // Checks the grid position 2, the third department.
        grid.setItemChecked(2, true);
        departments.findViewById(R.id.button_confirm).performClick();
        // The save is asynchronous. ind_num 1 counts the one chosen department.
        StandIn.waitFor(() -> standIn.backend.store.byId("sku_skus", 2).has("ind_num")
                && standIn.backend.store.byId("sku_skus", 2).get("ind_num").getAsInt() == 1);
        // Grid position 2 is stored as department id 3, the first and only entry of inds.
        assertEquals(3, standIn.backend.store.byId("sku_skus", 2).getAsJsonArray("inds").get(0).getAsInt());
    }

    @Test
    public void agencyAreasChosenNationwideAreSaved() {
        Sku sku = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
                .fromJson(standIn.backend.store.byId("sku_skus", 1), Sku.class);
        SkuNewOrEditActivityNew.launch(host, sku, 1);
        Activity form = open(Screens.waitForNext(host));
        StandIn.waitFor(() -> form.findViewById(R.id.go_to_area).hasOnClickListeners());
        form.findViewById(R.id.go_to_area).performClick();
        Intent next = Screens.waitForNext(form);
        // the screen loads once its window has the focus, as on a device
        org.robolectric.android.controller.ActivityController<?> agent = Robolectric.buildActivity(
                com.melmeria.nmp.sku.activity.SkuAgentActivity.class, next).setup().windowFocusChanged(true);
        opened.add(agent);

        // the area popup lists the provinces under "全国"; choosing it selects them all
        StandIn.waitFor(() -> popup(R.id.mAreaConfirm) != null);
        ListView provinces = popup(R.id.lv_popupwindow).findViewById(R.id.lv_popupwindow);
        // Waits for the province list to load, more than just the nationwide entry.
        StandIn.waitFor(() -> provinces.getAdapter() != null && provinces.getAdapter().getCount() > 1);
        // Position 0 is the nationwide entry, which selects every province.
        provinces.performItemClick(provinces.getChildAt(0), 0, 0);
        popup(R.id.mAreaConfirm).findViewById(R.id.mAreaConfirm).performClick();

        // The next screen's intent is recorded only after both saves are answered, so waiting for
        // it means the rows are stored.
        Screens.waitForNext(agent.get());   // the next screen opens once both saves are answered
        // every listed province (the nationwide entry, id 1, is not one)
        assertEquals(standIn.backend.store.where("news_areas", a -> Store.eq(a, "level", 1)).size(), standIn.backend.store.where("sku_pros",
                p -> Store.eq(p, "sku", "sku1") && Store.eq(p, "mode", "provcity")).size());
    }

    @Test
    public void aProductWithAgencyAreasIsSavedAfterAnEdit() {
        Sku sku = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
                .fromJson(standIn.backend.store.byId("sku_skus", 1), Sku.class);
        SkuNewOrEditActivityNew.launch(host, sku, 1);
        Activity form = open(Screens.waitForNext(host));
        StandIn.waitFor(() -> form.findViewById(R.id.go_to_area).hasOnClickListeners());
        ((EditText) form.findViewById(R.id.edt_sku_specs)).setText("0.5g*12粒");
        ((EditText) form.findViewById(R.id.edt_sku_adv)).setText("起效快");          // the other required fields
        ((EditText) form.findViewById(R.id.edt_sku_dosage_form)).setText("胶囊剂");
        ((EditText) form.findViewById(R.id.edt_sku_brand)).setText("华东");
        // The seeded product already has agency areas, which this save also requires.
        form.findViewById(R.id.btn_pub).performClick();     // its agency areas are required too
        // Saving is asynchronous. The new specs in the stored record show that the save went
        // through.
        StandIn.waitFor(() -> "0.5g*12粒".equals(standIn.backend.store.byId("sku_skus", 1).get("specs").getAsString()));
    }

    @Test
    public void insuranceAttributeOfAnAgencyAreaIsSaved() {
        Sku sku = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
                .fromJson(standIn.backend.store.byId("sku_skus", 1), Sku.class);
        SkuNewOrEditActivityNew.launch(host, sku, 1);
        Activity form = open(Screens.waitForNext(host));
        // the attribute screen opens once the product's agency areas are known (before, a toast
        // asks to set them)
        StandIn.waitFor(() -> {
            form.findViewById(R.id.go_to_yi_bao).performClick();
            return org.robolectric.Shadows.shadowOf(form).peekNextStartedActivity() != null;
        });
        Activity attributes = open(Screens.waitForNext(form));

        android.widget.ExpandableListView areas = attributes.findViewById(R.id.main_elv_view);
        // The product has one agency area, so exactly one group is listed.
        StandIn.waitFor(() -> areas.getExpandableListAdapter() != null && areas.getExpandableListAdapter().getGroupCount() == 1);
        // The group must be expanded before its child with the insurance box is created.
        areas.expandGroup(0);
        StandIn.waitFor(() -> areas.findViewById(R.id.is_yibao_box) != null);
        areas.findViewById(R.id.is_yibao_box).performClick();           // 浙江省: medical insurance
        // Done saves the attributes. sku_pros row 1 gets yibao set to true.
        attributes.findViewById(R.id.menu_actionbar_sku_item_pro_tv_done).performClick();
        StandIn.waitFor(() -> standIn.backend.store.byId("sku_pros", 1).has("yibao")
                && standIn.backend.store.byId("sku_pros", 1).get("yibao").getAsBoolean());
    }

    /** The root view of the shown popup window that holds the view id. */
    private static android.view.View popup(int id) {
        // Scans the root view of every window the window manager holds and returns the first whose
        // tree contains the id. Returns null when none does, so callers wait on it before use.
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            android.view.View root = windows.getRootView(name);
            if (root != null && root.findViewById(id) != null) return root;
        }
        return null;
    }

    @Test
    public void searchingByKeywordShowsTheMatchingProductsAndTheFirstOpens() {
        // Starts the search with the keyword from the host, which records the intent.
        SkuActivity2.start(host, "布洛芬", null);
        Activity search = open(Screens.waitForNext(host));
        RecyclerView results = search.findViewById(R.id.id_7f0907a3);
        // Exactly one product matches the keyword.
        StandIn.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
        assertTrue(Screens.texts(search).containsAll(java.util.Arrays.asList("综合", "地区", "渠道", "筛选")));
        // the first row (under the list's header row) is on the screen below the tabs; a tap opens it
        StandIn.waitFor(() -> results.findViewHolderForAdapterPosition(1) != null);
        android.view.View row = results.findViewHolderForAdapterPosition(1).itemView;
        // The row must really be on screen, not hidden under the tabs, before it is tapped.
        assertTrue(row.getGlobalVisibleRect(new android.graphics.Rect()));
        row.performClick();
        Intent opened = Screens.waitForNext(search);
        assertEquals(DerailsNewActivity.class.getName(), opened.getComponent().getClassName());
        // The detail is opened for the matching product by its uuid.
        assertEquals("sku2", opened.getStringExtra("uuid"));
    }

    /** Taps the product's row in the results, as a finger would, and opens the detail it starts. */
    /** A person's product form, filled in down to its first channel. */
    private Activity draftForm() {
        // Position 0 of the type list is a person's product, and the form for that type is opened.
        SelectSkuTypeActivity.activityStart(host);
        Activity types = open(Screens.waitForNext(host));
        ListView list = types.findViewById(R.id.id_7f0908c4);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity form = open(Screens.waitForNext(types));

        ((EditText) form.findViewById(R.id.edt_sku_name)).setText("头孢克肟片");
        ((EditText) form.findViewById(R.id.edt_sku_specs)).setText("0.1g*6片");
        ((EditText) form.findViewById(R.id.edt_sku_factory)).setText("南京制药");
        ((EditText) form.findViewById(R.id.edt_sku_dosage_form)).setText("片剂");
        ((EditText) form.findViewById(R.id.edt_sku_adv)).setText("起效快");
        GridView channels = form.findViewById(R.id.channel_grid);
        // Choosing the first channel completes the draft. The caller then publishes it.
        channels.performItemClick(channels.getChildAt(0), 0, 0);
        return form;
    }

    private Activity openResult(Activity search, String name) {
        // Waits for the name to show, then climbs from its text view to the direct child of the
        // list, which is the row that handles clicks.
        RecyclerView results = search.findViewById(R.id.id_7f0907a3);
        StandIn.waitFor(() -> Screens.texts(results).contains(name));
        android.view.View row = Screens.find(results, name);
        while (row.getParent() != results) row = (android.view.View) row.getParent();
        row.performClick();
        return open(Screens.waitForNext(search));
    }

    /** Taps the button with that word (once the detail has wired it) and returns the screen it starts. */
    private Activity tap(Activity detail, String word) {
        // Clicks on each poll until a start is recorded, since the detail wires its buttons only
        // after loading.
        StandIn.waitFor(() -> {
            Screens.click(detail.getWindow().getDecorView(), word);
            return org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity() != null;
        });
        return open(Screens.waitForNext(detail));
    }

    @Test
    public void theProductDetailsButtonsSayWhatTheyOpen() {
        // The signed-in user's own product, whose detail offers the application management button.
        SkuActivity2.start(host, "布洛芬", null);                          // 张药师's own product
        Activity search = open(Screens.waitForNext(host));
        Activity applications = tap(openResult(search, "布洛芬缓释胶囊"), "管理代理申请");
        assertEquals(com.melmeria.nmp.sku.fragment.AgentApplicationManagement.class, applications.getClass());
        // The management screen's footer offers sharing to WeChat.
        StandIn.waitFor(() -> Screens.texts(applications).contains("分享到微信"));   // its footer shares the product

        EditText box = search.findViewById(R.id.search);
        box.setText("输液器");                                             // 李经理's enterprise product
        // An Enter key press in the box runs the search for the new word.
        box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        // For an enterprise product, the detail's button leads to CompanySkuManagerActivity
        // instead.
        Activity managers = tap(openResult(search, "一次性输液器"), "招商经理");
        assertEquals(com.melmeria.nmp.company.activity.CompanySkuManagerActivity.class, managers.getClass());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp")   // a phone's height leaves the results room
    public void aProductPinnedFromTheResultsShowsWhenItWasPinned() {
        SkuActivity2.start(host, "布洛芬", null);
        Activity search = open(Screens.waitForNext(host));
        RecyclerView results = search.findViewById(R.id.id_7f0907a3);
        // tv_view_num appears once a result row is bound. Its dialog offers 顶, the pin.
        StandIn.waitFor(() -> results.findViewById(R.id.tv_view_num) != null);
        results.findViewById(R.id.tv_view_num).performClick();
        Screens.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "顶");
        // the results reload with the pinned row first, dated by its pin
        StandIn.waitFor(() -> Screens.texts(results).contains("刚刚顶过"));
    }

    @Test
    public void aSearchWithNoHitSaysSo() {
        SkuActivity2.start(host, "布洛芬", null);
        Activity search = open(Screens.waitForNext(host));
        RecyclerView results = search.findViewById(R.id.id_7f0907a3);
        StandIn.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
        EditText box = search.findViewById(R.id.search);
        // A word no product has leaves the list empty and shows the not-found text.
        box.setText("不存在的药");
        box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        StandIn.waitFor(() -> Screens.texts(search).contains("没有找到相关产品"));
        assertEquals(0, results.getAdapter().getItemCount());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp")   // a phone's height leaves the results room
    public void pinningAnotherSellersProductFromTheResultsSaysWhy() {
        // The product found belongs to another user, so the pin is refused.
        SkuActivity2.start(host, "输液器", null);                         // 李经理's
        Activity search = open(Screens.waitForNext(host));
        RecyclerView results = search.findViewById(R.id.id_7f0907a3);
        StandIn.waitFor(() -> results.findViewById(R.id.tv_view_num) != null);
        results.findViewById(R.id.tv_view_num).performClick();
        Screens.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "顶");
        StandIn.waitFor(() -> testing.Accounts.toast().contains("不是你的产品"));
        // The session token stays unchanged, so the refusal does not sign the user out.
        assertEquals("sku-test-token", new AuthPrefs(app).getToken());
    }

    @Test
    public void aBuyerCallsTheSellerOfAProductOnHisOpenPhone() {
        // 李经理 finds 张药师's 阿莫西林胶囊 and taps 电话
        testing.HomeLogin.logIn(app, "13800000002", "secret2");
        SkuActivity2.start(host, "阿莫西林", null);
        Activity search = open(Screens.waitForNext(host));
        RecyclerView results = search.findViewById(R.id.id_7f0907a3);
        StandIn.waitFor(() -> results.findViewHolderForAdapterPosition(1) != null);
        // The product at position 1 below the header opens its detail.
        results.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = open(Screens.waitForNext(search));
        android.view.View phone = detail.findViewById(R.id.btn_sku_phone);
        StandIn.waitFor(phone::hasOnClickListeners);
        phone.performClick();
        Intent dial = Screens.waitForNext(detail);
        // 电话 opens the dialer, without calling, on the seller's mobile from the stored record.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    @Test
    public void sortingBackToComprehensiveWithoutAKeywordListsEveryProduct() {
        SkuActivity2.start(host, "布洛芬", null);
        Activity search = open(Screens.waitForNext(host));
        RecyclerView results = search.findViewById(R.id.id_7f0907a3);
        StandIn.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
        ((EditText) search.findViewById(R.id.search)).setText("");   // the word cleared: every product
        StandIn.waitFor(() -> results.getAdapter().getItemCount() == 3);
        search.findViewById(R.id.rl_sku_comprehensive).performClick();
        ((ListView) popup(R.id.lv_sku_content).findViewById(R.id.lv_sku_content)).performItemClick(null, 1, 1);  // 厂家直招
        StandIn.waitFor(() -> results.getAdapter().getItemCount() == 1);
        search.findViewById(R.id.rl_sku_comprehensive).performClick();
        ((ListView) popup(R.id.lv_sku_content).findViewById(R.id.lv_sku_content)).performItemClick(null, 0, 0);  // 综合
        StandIn.waitFor(() -> results.getAdapter().getItemCount() == 3);
    }

    @Test
    public void sortChannelAreaAndTypeMenusOpenOverTheResults() {
        SkuActivity2.start(host, "布洛芬", null);
        Activity search = open(Screens.waitForNext(host));
        RecyclerView results = search.findViewById(R.id.id_7f0907a3);
        StandIn.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);

        search.findViewById(R.id.rl_sku_comprehensive).performClick();
        ((ListView) popup(R.id.lv_sku_content).findViewById(R.id.lv_sku_content)).performItemClick(null, 3, 3);  // 最新发布
        assertEquals("最新", ((android.widget.TextView) search.findViewById(R.id.tv_sku_comprehensive)).getText().toString());
        search.findViewById(R.id.rl_sku_channel).performClick();
        ((ListView) popup(R.id.lv_sku_content).findViewById(R.id.lv_sku_content)).performItemClick(null, 2, 2);  // 药店(OTC)
        // Position 2 of the channel menu becomes the channel label.
        assertEquals("药店(OTC)", ((android.widget.TextView) search.findViewById(R.id.tv_sku_channel)).getText().toString());
        search.findViewById(R.id.rl_sku_area).performClick();
        android.view.View menu = popup(R.id.lv_sku_content);
        // The area menu lists exactly three levels.
        assertEquals(3, ((ListView) menu.findViewById(R.id.lv_sku_content)).getCount());     // 省份, 城市, 医院
        // 筛选 shows the four type tabs; each opens its grid of options (a touch outside closes the last)
        search.findViewById(R.id.rl_sku_filtrate).performClick();
        StandIn.waitFor(() -> Screens.texts(search).containsAll(java.util.Arrays.asList("产品类型", "适应科室", "业务类型", "医保属性")));
        for (int tab : new int[]{R.id.fl_sku_type, R.id.fl_department, R.id.fl_business_type, R.id.fl_property}) {
            // A touch outside the previous popup closes it before the next tab opens its own.
            menu.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
            search.findViewById(tab).performClick();
            // Each tab's grid popup is found anew, because the one found before belongs to the
            // previous tab.
            menu = popup(R.id.gv_sku_content);
            GridView options = menu.findViewById(R.id.gv_sku_content);
            StandIn.waitFor(() -> options.getCount() > 1);              // the departments come from the backend
            // the first tab asks for the departments; 适应科室 opens once they are in (a later answer isn't redrawn)
            if (tab == R.id.fl_sku_type) StandIn.waitFor(() -> CacheStore.get(search).getAsString("com.melmeria.nmp.home.cache.IND_LIST") != null);
            assertTrue(Screens.texts(menu).containsAll(java.util.Arrays.asList("确定", "重置")));
        }
    }
}
