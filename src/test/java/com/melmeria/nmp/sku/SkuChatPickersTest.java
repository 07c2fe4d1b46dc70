/*
 * Checks two chat pickers, one for a product and one for the user's own shop, with the seeded user
 * logged in through AuthPrefs. Each picker is opened with open and tapped once. Its Robolectric
 * shadow then gives the result code and the extras it set before finishing. closeScreens destroys
 * every screen that was opened.
 */
package com.melmeria.nmp.sku;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.sku.activity.ShopSelectActivity;
import com.melmeria.nmp.sku.activity.SkuSelectActivity;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.user.bean.UserInfo2;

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
import static org.robolectric.Shadows.shadowOf;

/** In a chat, picking one of the own products or the own shop to send. */
@RunWith(RobolectricTestRunner.class)
public class SkuChatPickersTest {
    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Controllers of every screen started by open, in start order.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /** Starts the screen the intent names, as the system would, and keeps it for closing. */
    @SuppressWarnings("unchecked")
    private Activity open(android.content.Intent intent) {
        try {
            // The class name comes from the intent's component. An unknown class becomes an
            // AssertionError, so the test fails plainly.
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

    @Before
    public void logIn() {
        JsonObject user = standIn.backend.store.find("users", "mobile", "13800000001");
        // The same token is set on the stored user and in AuthPrefs, so the logged-in state
        // matches the backend record.
        user.addProperty("token", "sku-test-token");
        AuthPrefs prefs = new AuthPrefs(app);
        prefs.setAccount("13800000001");
        prefs.setToken("sku-test-token");
        // The prefs' user is parsed with Gson from that same store record into UserInfo2.
        prefs.setAuthUser(new Gson().fromJson(user, UserInfo2.class));
        prefs.setLoggedIn(true);
    }

    @Test
    public void pickingAProductReturnsIt() {
        Activity picker = open(new Intent(app, SkuSelectActivity.class));
        ListView list = picker.findViewById(R.id.lv);
        // The test waits for more than two items, then skips items that are null, so the first
        // real product row is the one tapped.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        int row = 0;
        while (list.getAdapter().getItem(row) == null) row++;
        list.performItemClick(list.getChildAt(row), row, row);
        // Finishing is checked straight after the click, so the picker must set its result and
        // finish within the tap itself.
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result carries the enterprise id e1001 and the Sku as a Serializable named 阿莫西林胶囊.
        assertEquals("e1001", result.getStringExtra("eid"));
        assertEquals("阿莫西林胶囊", ((Sku) result.getSerializableExtra("sku")).getName());
    }

    @Test
    public void pickingTheOwnShopReturnsItsSummary() {
        Activity picker = open(new Intent(app, ShopSelectActivity.class));
        // the list shows once the shop's products are counted; a tap before that returns no count
        StandIn.waitFor(() -> picker.findViewById(R.id.lv).getVisibility() == android.view.View.VISIBLE);
        picker.findViewById(R.id.shop_ll).performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        // The summary counts two products for the own shop. The default of 0 is what an absent
        // extra would read.
        assertEquals(2, result.getIntExtra("skuCount", 0));
    }
}
