/*
 * Drives the proxy manager, proxy category, proxy area and agent list screens under Robolectric
 * against the StandIn backend, whose store the tests both change and read back. Each test starts
 * with the user logged in by logIn and opens screens with open, so closeScreens can tear them down
 * afterwards. A test follows a chain of screens by taking the next started intent and opening it
 * by hand. A reply is fed back with receiveResult, so the caller gets the same intent the callee
 * set. Assertions check both the rows on screen and the fields stored on the user record.
 */
package com.melmeria.nmp.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.activity.AreaActivity;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.dalvolia.core.bean.ColoredTextItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import testing.Screens;
import testing.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Proxy settings (代理设置): the profile's agent fields, the proxy type and the agent's areas. */
@RunWith(RobolectricTestRunner.class)
public class ProxyMangerTest {
    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every controller started by open, in start order, so closeScreens can pause, stop and
     * destroy each of them after every test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The store's own user record, kept so tests can read back what the screens saved on it, such
     * as proxy_type and city_num.
     */
    private JsonObject user;

    @Before
    public void logIn() {
        // The same token goes onto the store's user and into AuthPrefs, so the logged-in session
        // and the backend record agree.
        user = standIn.backend.store.find("users", "mobile", "13800000001");
        user.addProperty("token", "proxy-test-token");
        AuthPrefs prefs = new AuthPrefs(app);
        prefs.setAccount("13800000001");
        prefs.setToken("proxy-test-token");
        // The prefs' user is parsed from that same JSON record, so the screens start from the
        // values the assertions later compare against.
        prefs.setAuthUser(new Gson().fromJson(user, UserInfo2.class));
        prefs.setLoggedIn(true);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) {
        try {
            // The class to build comes from the intent's component, so any intent a screen started
            // can be opened here. A name that does not resolve fails the test as an AssertionError
            // instead of a checked exception.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start and resume before it is returned, so
            // its first load has already been started.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            opened.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The holder array hands back the manager activity along with the list, because callers need
     * the activity for its next intent and its strings.
     */
    private ListView openManager(Activity[] holder) {
        Activity manager = open(new Intent(app, ProxyMangerActivity.class));
        holder[0] = manager;
        ListView list = manager.findViewById(R.id.lv_proxy_manger);
        // Rows are read only once the list is visible, since the tests assert on its contents
        // right after this returns.
        StandIn.waitFor(() -> list.getVisibility() == android.view.View.VISIBLE);
        return list;
    }

    private static String right(ListView list, int row) {
        // Each row's item is a ColoredTextItem, and its right-hand text is the value shown for
        // that setting. A row of another type would throw ClassCastException.
        return ((ColoredTextItem) list.getAdapter().getItem(row)).getTextRight();
    }

    @Test
    public void opensWithTheProfileAndSavesTheChosenProxyType() {
        Activity[] m = new Activity[1];
        ListView list = openManager(m);
        // Row 0 shows the stored category 药品, rows 2 and 3 show 1 and 2, and row 4 shows the
        // resource text for an unset value.
        assertEquals("药品", right(list, 0));
        assertEquals("1", right(list, 2));
        assertEquals("2", right(list, 3));
        assertEquals(m[0].getString(R.string.no_set), right(list, 4));

        // Tapping row 0 starts the category picker. Its intent is kept as pick so the reply can
        // later be sent back with it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent pick = Screens.waitForNext(m[0]);
        Activity category = open(pick);
        ListView types = category.findViewById(R.id.lv_proxy_category);
        // Position 1 comes pre-checked for the stored 药品. Tapping position 2 must come back as
        // proxy_type 3, both in the result intent and on the stored user.
        assertEquals(1, types.getCheckedItemPosition());
        types.performItemClick(types.getChildAt(2), 2, 2);
        StandIn.waitFor(category::isFinishing);
        assertEquals(1, shadowOf(category).getResultCode());
        assertEquals(3, shadowOf(category).getResultIntent().getIntExtra("proxy_type", 0));
        assertEquals(3, user.get("proxy_type").getAsInt());

        // The manager receives the picker's result code 1 and result intent under the original
        // pick intent, and row 0 must then read 器械.
        shadowOf(m[0]).receiveResult(pick, 1, shadowOf(category).getResultIntent());
        assertEquals("器械", right(list, 0));
    }

    @Test
    public void aCityAddedAsCityAgentAreaIsListedAndCounted() {
        Activity[] m = new Activity[1];
        ListView list = openManager(m);
        // Row 3, which read 2 on open, leads to the area list, and the manager is expected to
        // finish as that list opens.
        list.performItemClick(list.getChildAt(3), 3, 3);
        Activity areas = open(Screens.waitForNext(m[0]));
        assertTrue(m[0].isFinishing());
        ListView rows = areas.findViewById(R.id.lv_proxy_area);

        Screens.click(areas.getWindow().getDecorView(), "添加");
        Intent picker = Screens.waitForNext(areas);
        assertEquals(AreaActivity.class.getName(), picker.getComponent().getClassName());
        // The area picker is asked to finish at level 2. The reply then stands in for it having
        // picked 杭州市, with id 111, under RESULT_AREA_PICKED.
        assertEquals(2, picker.getIntExtra("com.melmeria.nmp.area.extra.FINISH_LEVEL", 0));
        Intent picked = new Intent().putExtra("com.melmeria.nmp.area.extra.RESULT_AREA", new Area(111, "杭州市"));
        shadowOf(areas).receiveResult(picker, AreaActivity.RESULT_AREA_PICKED, picked);

        // The area row shows up only after the save, and the stored city_num then reads 3.
        StandIn.waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("杭州市", rows.getAdapter().getItem(0));
        assertEquals(3, user.get("city_num").getAsInt());
    }

    @Test
    public void anAreaSavedWithTheTypeAlreadySetHidesTheSetupTip() {
        Activity[] m = new Activity[1];
        ListView list = openManager(m);
        // The tip view is looked up once, before the change, so the same view is checked before
        // and after.
        android.view.View tip = m[0].findViewById(R.id.rl_proxy_tip);
        assertEquals(android.view.View.VISIBLE, tip.getVisibility());       // 药品 set, no area yet

        // Row 1 opens the area picker straight from the manager. The wait for that row to read 杭州市
        // makes sure the save has been handled before the tip is checked.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent picker = Screens.waitForNext(m[0]);
        Intent picked = new Intent().putExtra("com.melmeria.nmp.area.extra.RESULT_AREA", new Area(111, "杭州市"));
        shadowOf(m[0]).receiveResult(picker, AreaActivity.RESULT_AREA_PICKED, picked);
        StandIn.waitFor(() -> "杭州市".equals(right(list, 1)));
        assertEquals(android.view.View.GONE, tip.getVisibility());
    }

    private static int rows(ListView list) {
        // Counts data rows only, with header and footer views taken off. A list with no adapter
        // yet counts 0, so a wait can test it before the first page arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static android.view.View popup() {
        // Content view of the application's most recent popup window, looked up anew on every call
        // instead of being kept.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the row named text in the area popup once its list holds it. */
    private static void pickInPopup(String text) {
        // A one-slot array lets the lambda store the index it found. If several rows match, the
        // last one wins.
        int[] at = {-1};
        StandIn.waitFor(() -> {
            ListView rows = popup().findViewById(R.id.lv_popup);
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                Object row = rows.getAdapter().getItem(i);
                // A row may be an Area, which is compared by its name, or a plain value, which is
                // compared with equals. This lets the same helper pick both a level and a region.
                if (text.equals(row instanceof Area ? ((Area) row).getName() : row)) at[0] = i;
            }
            return at[0] >= 0;
        });
        ((ListView) popup().findViewById(R.id.lv_popup)).performItemClick(null, at[0], at[0]);
    }

    @Test
    public void nationwideAfterAProvinceListsEveryAgentAgain() {
        Activity agents = open(new Intent(app, ProxyActivity.class));
        ListView list = agents.findViewById(R.id.paging_list);
        // Three rows is the full, unfiltered agent list from the store.
        StandIn.waitFor(() -> rows(list) == 3);

        agents.findViewById(R.id.button_area).performClick();
        // After the 省份 level and 江苏省 are chosen, the list narrows to one row only once tv_popup is
        // clicked. Choosing 全国 below brings all three back with no such click.
        pickInPopup("省份");
        pickInPopup("江苏省");
        popup().findViewById(R.id.tv_popup).performClick();
        StandIn.waitFor(() -> rows(list) == 1);

        agents.findViewById(R.id.button_area).performClick();
        pickInPopup("省份");
        pickInPopup("全国");
        StandIn.waitFor(() -> rows(list) == 3);
    }

    @Test
    public void anAgentWithNoProxyTypeIsStillListed() {
        // proxy_type is removed from agent record 2 before the screen opens, so the list is built
        // from an agent that lacks it.
        standIn.backend.store.byId("sku_proxies", 2).remove("proxy_type");
        Activity agents = open(new Intent(app, ProxyActivity.class));
        ListView list = agents.findViewById(R.id.paging_list);
        StandIn.waitFor(() -> rows(list) == 3);
        List<String> nicks = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items that are not a ProxyProfile are skipped. Each profile row is rendered
            // with getView to read its nickname, whether or not it is on screen.
            if (!(list.getAdapter().getItem(i) instanceof ProxyProfile)) continue;
            android.view.View row = list.getAdapter().getView(i, null, list);
            nicks.add(((android.widget.TextView) row.findViewById(R.id.proxy_list_item_nick)).getText().toString());
        }
        assertTrue(nicks.contains("王医生"));
    }

    @Test
    public void sendingToAWechatAgentWithNoProductOfMineAsksToPublishFirst() {
        // the user (张药师) with no published product; the list holds a WeChat agent (赵先生)
        standIn.backend.store.list("sku_skus").removeIf(s -> s.get("owner").getAsString().equals("13800000001"));

        // The screen opens only after the store has been changed, so both the list and the later
        // publish check see no product owned by this user.
        Activity agents = open(new Intent(app, ProxyActivity.class));
        ListView list = agents.findViewById(R.id.paging_list);
        int[] at = {-1};
        StandIn.waitFor(() -> {
            // The adapter null check lets the condition run before the first page arrives. The
            // last net profile found is the one used.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i) instanceof ProxyProfile && ((ProxyProfile) list.getAdapter().getItem(i)).isNet()) at[0] = i;
            }
            return at[0] >= 0;
        });
        list.setSelection(at[0]);                       // scrolled to the agent's row
        StandIn.waitFor(() -> list.getFirstVisiblePosition() <= at[0] && at[0] <= list.getLastVisiblePosition());
        // getChildAt takes an index counted from the first visible row, hence the subtraction.
        android.view.View row = list.getChildAt(at[0] - list.getFirstVisiblePosition());
        assertTrue(Screens.texts(row).contains("微信端用户"));
        row.findViewById(R.id.proxy_list_item_net).performClick();
        // The first dialog is confirmed with 确定. The wait then reads whichever dialog is now the
        // latest, and that one must ask to publish first.
        Screens.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        StandIn.waitFor(() -> Screens.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog()).contains("你还没有发布产品，现在去发布?"));
    }
}
