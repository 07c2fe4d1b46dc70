/*
 * Drives the purchase-management screens under Robolectric against the backend store held by the
 * StandIn rule, and checks both the rows shown and the store rows afterwards. Before each test,
 * logIn writes a logged-in session into AuthPrefs. Screens are opened through open, which records
 * each controller so closeScreens can tear it down after the test. list switches a screen to its
 * shop tabs and returns one pager page's ListView once that list has an adapter. countRows and
 * firstRow read such a list while skipping null adapter items.
 */
package com.melmeria.nmp.skuManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.authorize.model.AuthorizedShop;
import com.melmeria.nmp.skuManager.activity.AuthedShopDetailActivity;
import com.melmeria.nmp.skuManager.activity.PurchaseManageActivity;
import com.melmeria.nmp.user.bean.UserInfo2;

import backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import testing.Screens;
import testing.StandIn;

import static org.junit.Assert.assertEquals;

/** Source-purchasing management: authorized shops, their products, revoking, applications. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationsTest {
    /**
     * The rule supplies the backend store that logIn seeds and that the assertions read back.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Holds each controller built by open so closeScreens can destroy it; a screen built any other
     * way is not torn down here.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void logIn() {
        // The same token goes into the stored user record and into the prefs, so the two agree;
        // the saved auth user is parsed from the record after the token is added.
        JsonObject user = standIn.backend.store.find("users", "mobile", "13800000001");
        user.addProperty("token", "sku-test-token");
        AuthPrefs prefs = new AuthPrefs(app);
        prefs.setAccount("13800000001");
        prefs.setToken("sku-test-token");
        prefs.setAuthUser(new Gson().fromJson(user, UserInfo2.class));
        prefs.setLoggedIn(true);
    }

    @After
    public void closeScreens() {
        // screens stay registered on the event bus until destroyed
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private Activity open(Class<? extends Activity> cls, Intent intent) {
        // setup runs create, start and resume, so the returned activity is already showing.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    private ListView list(Activity a, int tab) {
        a.findViewById(R.id.tab_shop).performClick();
        // The tab layout only exists after the shop tab click has been handled, so it is polled
        // before the pager is used.
        StandIn.waitFor(() -> a.findViewById(R.id.tab_layout) != null);
        android.support.v4.view.ViewPager pager = a.findViewById(R.id.pager);
        // The false argument switches pages without a smooth scroll; the page counts as ready only
        // once its ListView has an adapter.
        pager.setCurrentItem(tab, false);
        StandIn.waitFor(() -> {
            android.view.View page = pager.getChildAt(tab);
            return page != null && ((ListView) page.findViewById(R.id.lv)).getAdapter() != null;
        });
        return (ListView) pager.getChildAt(tab).findViewById(R.id.lv);
    }

    @Test
    public void revokingAnAuthorizedProductRemovesItAndRefreshesTheShops() {
        Activity manage = open(PurchaseManageActivity.class, null);
        ListView shops = list(manage, 0);
        StandIn.waitFor(() -> countRows(shops) == 1);
        // shop 1 holds two agreed authorizations; shop 2 only a pending one
        int row = firstRow(shops);
        assertEquals("仁和大药房", ((AuthorizedShop) shops.getAdapter().getItem(row)).getName());
        shops.performItemClick(shops.getChildAt(row), row, row);

        // The item click only records a started intent; the detail screen is built from it by hand
        // on the next line.
        Intent detail = Screens.waitForNext(manage);
        assertEquals(AuthedShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity skus = open(AuthedShopDetailActivity.class, detail);
        ListView skuList = skus.findViewById(R.id.lv);
        // Two rows, one for each agreed authorization of the clicked shop.
        StandIn.waitFor(() -> countRows(skuList) == 2);
        skuList.getChildAt(firstRow(skuList)).findViewById(R.id.tv_cancel).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancelling asks for confirmation first; the dialog button with this text completes the
        // revoke.
        Screens.click(confirm.getWindow().getDecorView(), "确认");

        // The store row with id 1 disappears, then the list drops from 2 rows to 1, leaving one
        // row in state 2.
        StandIn.waitFor(() -> standIn.backend.store.byId("sku_authorizations", 1) == null);
        StandIn.waitFor(() -> countRows(skuList) == 1);
        assertEquals(1, standIn.backend.store.where("sku_authorizations", o -> Store.eq(o, "state", 2)).size());
    }

    @Test
    public void applicationsLoadPageByPageAndAgreeingMovesOneToTheShops() {
        // Twelve pending (state 1) applications for shop 2; with the pending rows already seeded
        // this makes the 14 the later wait expects.
        for (int i = 0; i < 12; i++) {
            JsonObject apply = new JsonObject();
            apply.addProperty("shop_id", 2);
            apply.addProperty("sku_id", 2);
            apply.addProperty("state", 1);
            apply.addProperty("create_time", "2026-12-01T08:00:00");
            standIn.backend.store.insert("sku_authorizations", apply);
        }
        Activity manage = open(PurchaseManageActivity.class, null);
        ListView applies = list(manage, 1);
        StandIn.waitFor(() -> countRows(applies) == 10);
        // Selecting the last of the 10 loaded rows moves the list to its end, which the test
        // relies on to load the next page.
        applies.setSelection(applies.getAdapter().getCount() - 1);
        // 14 pending in all: the second page brings the rest, without repeating the first
        StandIn.waitFor(() -> countRows(applies) == 14);

        // Agreeing removes the application from this list, so 14 rows become 13.
        applies.getChildAt(firstRow(applies)).findViewById(R.id.tv_agree).performClick();
        StandIn.waitFor(() -> countRows(applies) == 13);
        // The two agreed rows seeded for shop 1 plus the one just agreed give 3 rows in state 2.
        assertEquals(3, standIn.backend.store.where("sku_authorizations", o -> Store.eq(o, "state", 2)).size());
    }

    @Test
    public void purchaseMedicineMenuOpensTheCommissionTabs() {
        Activity menu = open(com.melmeria.nmp.purchaseMedicine.activity.MyPurchaseMedicineActivity.class, null);
        Screens.click(menu.getWindow().getDecorView(), "我的佣金");
        Intent next = Screens.waitForNext(menu);
        Activity commission = open(com.melmeria.nmp.purchaseMedicine.activity.MyCommissionActivity.class, next);
        android.support.v4.view.ViewPager pages = commission.findViewById(R.id.mPager);
        assertEquals(3, pages.getAdapter().getCount());
        commission.findViewById(R.id.rl_wait_commission).performClick();
        // The wait-commission header selects page 1, the second of the three.
        assertEquals(1, pages.getCurrentItem());
    }

    private static int firstRow(ListView lv) {
        int i = 0;
        while (lv.getAdapter().getItem(i) == null) i++;
        return i;
    }

    private static int countRows(ListView lv) {
        int n = 0;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Null items are skipped, so an adapter of 11 entries with one null gives 10.
            if (lv.getAdapter().getItem(i) != null) n++;
        }
        return n;
    }
}
