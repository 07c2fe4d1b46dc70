/*
 * Covers authorization management of the user's products, their agent applications and the agent
 * list, under Robolectric against the StandIn backend. logIn puts the seeded user into AuthPrefs
 * and opens a plain Activity as host, which static start helpers use to launch screens. Each
 * launched screen is taken as the next started intent and opened with open. Assertions read both
 * the views and the records that actions write to the store, such as sku_invests and sku_agents.
 * closeScreens destroys every screen, host included.
 */
package com.melmeria.nmp.sku;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.proxy.ProxyActivity;
import com.melmeria.nmp.sku.SkuSetProxyDialog;
import com.melmeria.nmp.sku.activity.AuthorizationManagementActivity;
import com.melmeria.nmp.sku.fragment.AgentApplicationManagement;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.user.bean.UserInfo2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import testing.Screens;
import testing.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Authorization management of the own products, their agent applications, the agent list. */
@RunWith(RobolectricTestRunner.class)
public class SkuManageAndAgentsTest {
    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Controllers of every screen started by open, the host included, in start order.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /** Starts the screen the intent names, as the system would, and keeps it for closing. */
    @SuppressWarnings("unchecked")
    private Activity open(android.content.Intent intent) {
        try {
            // The class to build comes from the intent's component. An unknown name becomes an
            // AssertionError.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            opened.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @org.junit.After
    public void closeScreens() {
        // screens stay registered on the event bus until destroyed
        for (org.robolectric.android.controller.ActivityController<?> c : opened) c.pause().stop().destroy();
    }
    /**
     * A bare Activity used only to start screens through the static helpers and to catch the
     * intents they start. It is set anew in logIn before each test.
     */
    private Activity host;

    @Before
    public void logIn() {
        // The same token is set on the stored user and in AuthPrefs, so the logged-in state
        // matches the backend record.
        JsonObject user = standIn.backend.store.find("users", "mobile", "13800000001");
        user.addProperty("token", "sku-test-token");
        AuthPrefs prefs = new AuthPrefs(app);
        prefs.setAccount("13800000001");
        prefs.setToken("sku-test-token");
        prefs.setAuthUser(new Gson().fromJson(user, UserInfo2.class));
        prefs.setLoggedIn(true);
        // It is opened through open, so it is destroyed along with the other screens after the
        // test.
        host = open(new android.content.Intent(app, Activity.class));
    }

    private static int rows(ListView lv) {
        int n = 0;
        // Counts non-null items only, so null header or spacer items are left out. Unlike a
        // null-safe count, it needs the adapter to be set already.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) if (lv.getAdapter().getItem(i) != null) n++;
        return n;
    }

    @Test
    public void agreeingAllOpenAreasOfAManagedProduct() {
        Activity manage = open(new Intent(app, AuthorizationManagementActivity.class));
        ListView products = manage.findViewById(R.id.lv_manage_mine);
        // Exactly one managed product is expected, and tapping it starts the detail screen.
        StandIn.waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() == 1);
        products.performItemClick(products.getChildAt(0), 0, 0);

        Activity detail = open(Screens.waitForNext(manage));
        ListView areas = detail.findViewById(R.id.lv);
        // Three area rows are expected, each of which the agree-all action must accept.
        StandIn.waitFor(() -> rows(areas) == 3);
        // under the enterprise the row names: the user's company
        assertTrue(Screens.texts(detail).contains("授权企业  " + standIn.backend.store.find("company_companies", "eid", "e1001").get("name").getAsString()));
        // Agree-all asks for confirmation first. Only after 确定 are the three sku_invests records
        // stored with agree set to 1.
        detail.findViewById(R.id.tv_agree_all).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.click(confirm.getWindow().getDecorView(), "确定");
        StandIn.waitFor(() -> standIn.backend.store.where("sku_invests", a -> Store.eq(a, "agree", "1")).size() == 3);
    }

    @Test
    public void applicationsOfAProductShowTheApplicants() {
        // The Sku is parsed from product record 1 with a Gson set to the date pattern of the
        // store's timestamps.
        Sku sku = new com.google.gson.GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(standIn.backend.store.byId("sku_skus", 1), Sku.class);
        AgentApplicationManagement.startWithSku(host, sku);
        Activity applications = open(Screens.waitForNext(host));
        ListView list = applications.findViewById(R.id.lv_agent_application);
        // Two applications are expected for this product.
        StandIn.waitFor(() -> rows(list) == 2);
        // the WeChat applicant is shown by the name left in the form
        assertTrue(Screens.texts(list).contains("王代理(来自微信)"));
    }

    @Test
    public void myAgentApplicationsListThePersonalOnesToo() {
        AgentApplicationManagement.start(host);        // 我的代理 on the Me tab
        Activity applications = open(Screens.waitForNext(host));
        ListView list = applications.findViewById(R.id.lv_agent_application);
        StandIn.waitFor(() -> rows(list) == 2);           // both to 阿莫西林胶囊, neither from an enterprise
        assertTrue(Screens.texts(list).contains("王代理(来自微信)"));
    }

    @Test
    public void applyingAsAgentRecordsTheAreasAndMessagesTheOwner() {
        // another user applies for the first user's product
        JsonObject other = standIn.backend.store.find("users", "mobile", "13800000002");
        // The second user becomes the logged-in one by replacing the account, token and user in
        // AuthPrefs. The logged-in flag set in logIn stays true.
        other.addProperty("token", "sku-test-token-2");
        AuthPrefs prefs = new AuthPrefs(app);
        prefs.setAccount("13800000002");
        prefs.setToken("sku-test-token-2");
        prefs.setAuthUser(new Gson().fromJson(other, UserInfo2.class));
        Sku sku = new com.google.gson.GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
                .fromJson(standIn.backend.store.byId("sku_skus", 1), Sku.class);
        // The dialog is built on host. setArguments is given the product and nmp13800000001, the
        // same id whose P2P session is checked below for the message to the owner.
        SkuSetProxyDialog dialog = new SkuSetProxyDialog(host);
        dialog.setArguments(1, "", sku, "nmp13800000001");
        dialog.show();
        ListView areas = dialog.findViewById(R.id.lv_area);
        android.view.ViewGroup provinces = dialog.findViewById(R.id.ll_province_tab);
        // Province tabs come first and the areas come separately, hence the two waits.
        StandIn.waitFor(() -> provinces.getChildCount() > 0);
        // the picker shows the first province's areas once they have come (a tap before binds none): tap until then
        StandIn.waitFor(() -> dialog.findViewById(R.id.lltb_regional).performClick()
                && areas.getAdapter() != null && areas.getAdapter().getCount() > 0);
        areas.performItemClick(areas.getChildAt(0), 0, 0);          // the whole first province
        Screens.swipeTo(dialog.findViewById(R.id.tv_dialog_next)).performClick();   // 确定, below the form
        ((android.widget.EditText) Screens.swipeTo(dialog.findViewById(R.id.et_text_input))).setText("有医院渠道");
        // The gray confirm button sends the application once the reason has been typed.
        Screens.swipeTo(dialog.findViewById(R.id.bt_gray_confirm)).performClick();

        // The store holds three applications before this, so the new one is record 4 and must
        // belong to the applying user.
        StandIn.waitFor(() -> standIn.backend.store.list("sku_agents").size() == 4);
        JsonObject applied = standIn.backend.store.byId("sku_agents", 4);
        assertEquals("13800000002", applied.get("mobile").getAsString());
        StandIn.waitFor(() -> !com.netease.nimlib.sdk.NimStore.session("nmp13800000001",
                com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P).isEmpty());
        // the product's count in the results and its applications list take it in
        com.melmeria.nmp.sku.activity.SkuActivity2.start(host, "阿莫西林", null);
        // The results view id is used as it stands. Its proxy_num text must read 3人申请代理 once the
        // new application is counted.
        android.view.View results = open(Screens.waitForNext(host)).findViewById(R.id.id_7f0907a3);
        StandIn.waitFor(() -> results.findViewById(R.id.proxy_num) != null
                && "3人申请代理".contentEquals(((android.widget.TextView) results.findViewById(R.id.proxy_num)).getText()));
        // The applications screen for sku1 must list three entries, matching the count shown in
        // the results.
        com.melmeria.nmp.details.activity.ApplyActivity.activityStart(host, "sku1");
        android.support.v7.widget.RecyclerView applications = open(Screens.waitForNext(host)).findViewById(R.id.list_view);
        StandIn.waitFor(() -> applications.getAdapter() != null && applications.getAdapter().getItemCount() == 3);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aHospitalTakenForAgentThenAmountIsSelectedOnce() {
        // The screen is started from host with the EDIT_SKU action, then built from that captured
        // intent with its window given focus.
        Sku sku = new com.google.gson.GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
                .fromJson(standIn.backend.store.byId("sku_skus", 1), Sku.class);
        com.melmeria.nmp.sku.activity.SkuAgentActivity.start(host, sku, "com.melmeria.nmp.sku.EDIT_SKU");
        org.robolectric.android.controller.ActivityController<com.melmeria.nmp.sku.activity.SkuAgentActivity> c = Robolectric.buildActivity(
                com.melmeria.nmp.sku.activity.SkuAgentActivity.class, Screens.waitForNext(host)).setup().windowFocusChanged(true);
        opened.add(c);                                      // it loads once its window has the focus, as on a device
        com.melmeria.nmp.sku.activity.SkuAgentActivity areas = c.get();
        // A popup shows once the screen loads, and 浙江省 is picked in it before the hospital tab is
        // opened.
        StandIn.waitFor(() -> org.robolectric.Shadows.shadowOf(host.getApplication()).getLatestPopupWindow() != null);
        Screens.tap(org.robolectric.Shadows.shadowOf(host.getApplication()).getLatestPopupWindow().getContentView(), "浙江省");
        Screens.tap(areas.getWindow().getDecorView(), "医院");                      // the hospital tab
        android.view.View tab = areas.findViewById(R.id.fragment_container);
        // 杭州市 is waited for in the tab before it is tapped, since the tab's city list may not be
        // filled yet.
        StandIn.waitFor(() -> Screens.find(tab, "杭州市") != null);
        Screens.tap(tab, "杭州市");                                                   // its one hospital
        StandIn.waitFor(() -> Screens.texts(tab).contains("全部医院"));
        android.view.View list = tab.findViewById(R.id.lv);           // a row at a time on the screen: a finger drags it up
        StandIn.waitFor(() -> { Screens.dragUntilShown(list, "医院代理"); return Screens.texts(list).contains("医院代理"); });  // its row comes with the answer
        Screens.tap(list, "医院代理");                                              // ticked for agent,
        Screens.tap(list, "上量");                                                  // then for amount too
        // Ticking agent and then amount on the same hospital must leave one selected entry with
        // both flags set, not two entries.
        assertEquals(1, areas.getSelectedHospitals().size());
        assertTrue(areas.getSelectedHospitals().get(0).getSaa().isAgent() && areas.getSelectedHospitals().get(0).getSaa().isAmount());
    }

    @Test
    public void agentListShowsTheAgents() {
        Activity agents = open(new Intent(app, ProxyActivity.class));
        ListView list = agents.findViewById(R.id.paging_list);
        // Three rows on screen match the three sku_proxies records in the store.
        StandIn.waitFor(() -> rows(list) == 3);
        assertEquals(3, standIn.backend.store.list("sku_proxies").size());
    }

    @Test
    public void areaButtonOfTheAgentListOpensTheAreaLevels() {
        Activity agents = open(new Intent(app, ProxyActivity.class));
        StandIn.waitFor(() -> rows(agents.findViewById(R.id.paging_list)) == 3);
        agents.findViewById(R.id.button_area).performClick();
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        ListView levels = null;
        // Every window root is searched for lv_popup, and the last root that holds one is taken.
        for (String name : windows.getViewRootNames()) {
            if (windows.getRootView(name).findViewById(R.id.lv_popup) != null) levels = windows.getRootView(name).findViewById(R.id.lv_popup);
        }
        assertEquals(3, levels.getCount());                             // 省份, 城市, 医院(可多选)
    }

    @Test
    public void agentFilterKeepsTheAgentsOfTheChosenCategory() {
        Activity agents = open(new Intent(app, ProxyActivity.class));
        ListView list = agents.findViewById(R.id.paging_list);
        StandIn.waitFor(() -> rows(list) == 3);
        android.widget.ExpandableListView filters = agents.findViewById(R.id.expandableListView);
        // The first filter group is expanded, and its grid is waited for until it holds at least
        // two category cells.
        filters.expandGroup(0);
        StandIn.waitFor(() -> filters.findViewById(R.id.grid) != null
                && ((android.widget.GridView) filters.findViewById(R.id.grid)).getChildCount() > 1);
        android.widget.GridView categories = filters.findViewById(R.id.grid);
        categories.performItemClick(categories.getChildAt(1), 1, 1);    // 器械
        // The filter applies only when btn_filter_done is clicked, after which the list narrows
        // from three agents to one.
        agents.findViewById(R.id.btn_filter_done).performClick();
        StandIn.waitFor(() -> rows(list) == 1);
        int row = 0;
        while (list.getAdapter().getItem(row) == null) row++;
        // Null items are skipped to reach the first agent, whose nickname is then checked.
        assertEquals("王医生", ((com.melmeria.nmp.proxy.ProxyProfile) list.getAdapter().getItem(row)).getNick());
    }
}
