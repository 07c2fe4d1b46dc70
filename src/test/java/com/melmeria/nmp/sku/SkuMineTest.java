package com.melmeria.nmp.sku;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.sku.activity.SkuMineActivity;
import com.melmeria.nmp.sku.adapter.SkuMineAdapter;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.user.api.UserApiCalls;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.melmeria.nmp.user.model.UserProfile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testing.Screens;
import testing.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My products: the shop page lists the own products; pinning follows the day's pin rules. */
@RunWith(RobolectricTestRunner.class)
public class SkuMineTest {
    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();

    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /** Starts the screen the intent names, as the system would, and keeps it for closing. */
    @SuppressWarnings("unchecked")
    private Activity open(android.content.Intent intent) {
        try {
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
    private SkuMineActivity mine;

    @Before
    public void openMyProducts() {
        JsonObject user = standIn.backend.store.find("users", "mobile", "13800000001");
        user.addProperty("token", "sku-test-token");
        AuthPrefs prefs = new AuthPrefs(app);
        prefs.setAccount("13800000001");
        prefs.setToken("sku-test-token");
        prefs.setAuthUser(new Gson().fromJson(user, UserInfo2.class));
        prefs.setLoggedIn(true);
        // as the Me tab does once the profile has loaded
        UserProfile profile = UserApiCalls.getMine(app).blockingFirst();
        Activity me = open(new android.content.Intent(app, Activity.class));
        SkuMineActivity.launch(me, profile, "");
        mine = (SkuMineActivity) open(Screens.waitForNext(me));
    }

    private List<Sku> shown() {
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        return ((SkuMineAdapter) list.getAdapter()).getSkus();
    }

    @Test
    public void showsTheOwnProductsInShopOrder() {
        StandIn.waitFor(() -> shown() != null && shown().size() == 2);
        assertEquals("阿莫西林胶囊", shown().get(0).getName());
        assertEquals("布洛芬缓释胶囊", shown().get(1).getName());
    }

    @Test
    public void firstPinOfTheDayIsFreeThenAShareIsAsked() {
        StandIn.waitFor(() -> shown() != null && shown().size() == 2);
        Sku first = shown().get(0);
        mine.checkAndShareSku(first.getId(), first);
        StandIn.waitFor(() -> standIn.backend.store.list("sku_ups").size() == 1);
        String today = java.time.LocalDate.now().toString();
        assertTrue(standIn.backend.store.byId("sku_skus", first.getId()).get("up_time").getAsString().startsWith(today));

        // the free pin is used: the next one waits for a WeChat moments share, nothing is pinned
        Sku second = shown().get(1);
        mine.checkAndShareSku(second.getId(), second);
        // (the share goes through WeChat, which is not installed here: a second toast says so)
        StandIn.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(1, standIn.backend.store.list("sku_ups").size());
        assertFalse(standIn.backend.store.byId("sku_skus", second.getId()).get("up_time").getAsString().startsWith(today));
    }
}
