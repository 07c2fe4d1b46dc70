/*
 * Robolectric tests of the area rows in SkuPubActivity's publish menu, for a product built in the
 * test with id 1 and uuid sku1. Menu row 1 shows how many agency provinces the product has.
 * Tapping it opens SkuAreaActivity with the list of those provinces. Adding a province there goes
 * through AreaActivity's result, stores another sku_pros row, and raises the count when the menu
 * is opened again. logIn signs the first seeded user in before each test, and closeScreens takes
 * down every screen opened through open.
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
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.activity.AreaActivity;
import com.melmeria.nmp.sku.activity.SkuAreaActivity;
import com.melmeria.nmp.sku.activity.SkuPubActivity;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.dalvolia.core.bean.ColoredTextItem;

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

import java.util.ArrayList;
import java.util.List;

import testing.Screens;
import testing.StandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The publish menu's area rows: the product's provinces, adding one counts on the menu. */
@RunWith(RobolectricTestRunner.class)
public class SkuPubAreaTest {
    /**
     * Supplies the backend store the test reads in its final check.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Holds each started controller so closeScreens can destroy it after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void logIn() {
        // The stored user gets the same token the prefs are given, so the session and the stored
        // record agree.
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
        // Pauses, stops and destroys each screen opened during the test.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /**
     * Builds and resumes the given activity class with the intent, and records the controller for
     * closing.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    private ListView menu() {
        // Only id, uuid and name are set. sku1 is the uuid the stored sku_pros rows are matched
        // on.
        Sku sku = new Sku();
        sku.setId(1);
        sku.setUuid("sku1");
        sku.setName("阿莫西林胶囊");
        // The publish screen reads the product from this extra.
        Activity pub = open(SkuPubActivity.class, new Intent(app, SkuPubActivity.class).putExtra("com.melmeria.nmp.sku.extra.SKU_ITEM", sku));
        ListView list = pub.findViewById(R.id.main_iv_content);
        // The menu list turns visible only once the product's data has loaded, so its items are
        // read after that.
        StandIn.waitFor(() -> list.getVisibility() == android.view.View.VISIBLE);
        return list;
    }

    @Test
    public void aProvinceAddedOnTheProvinceRowIsListedAndCounted() {
        ListView list = menu();
        // Menu item 1 is the province row. Its right-hand text is the count of the product's
        // provinces, one before the add.
        assertEquals("1", ((ColoredTextItem) list.getAdapter().getItem(1)).getTextRight());
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The list's context is the publish activity, so the started area screen is taken from it.
        Intent next = Screens.waitForNext((Activity) list.getContext());
        assertEquals(SkuAreaActivity.class.getName(), next.getComponent().getClassName());
        Activity areas = open(SkuAreaActivity.class, next);
        ListView rows = areas.findViewById(R.id.lv_sku_area);
        StandIn.waitFor(() -> rows.getAdapter().getCount() == 1);
        // The one stored province is listed by name.
        assertEquals("浙江省", rows.getAdapter().getItem(0));

        Screens.click(areas.getWindow().getDecorView(), "添加");
        Intent picker = Screens.waitForNext(areas);
        // The area picker is asked to stop at level 1, so a province is returned rather than a
        // city.
        assertEquals(1, picker.getIntExtra("com.melmeria.nmp.area.extra.FINISH_LEVEL", 0));
        // Hands back a picked province, as the picker would, with result code RESULT_AREA_PICKED
        // and the area in the RESULT_AREA extra.
        shadowOf(areas).receiveResult(picker, AreaActivity.RESULT_AREA_PICKED,
                new Intent().putExtra("com.melmeria.nmp.area.extra.RESULT_AREA", new Area(10, "江苏省")));
        StandIn.waitFor(() -> rows.getAdapter().getCount() == 2);
        // After the add, two sku_pros rows of sku1 with biz_mode 1 exist: the seeded one and the
        // new one.
        assertEquals(2, standIn.backend.store.where("sku_pros", p -> Store.eq(p, "sku", "sku1") && Store.eq(p, "biz_mode", 1)).size());

        // A fresh menu reloads the count, which now reads 2.
        ListView again = menu();
        assertEquals("2", ((ColoredTextItem) again.getAdapter().getItem(1)).getTextRight());
    }
}
