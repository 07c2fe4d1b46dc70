/*
 * Drives the area pickers under Robolectric and checks them against the rows held by the StandIn
 * rule's backend store. Most tests build a picker activity and wait in loaded() until its list has
 * rows. They then compare those rows with the news_areas or moment_areas tables and check what a
 * pick returns: either a result code with a serializable extra on the result intent, or a
 * SourceHolder posted on the EventBus default instance when the picker was opened for sharing. The
 * last test steps through the product search's area menu, using menu() to find whichever window
 * shows it, and checks the filtered results.
 */
package com.melmeria.nmp.area.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.Area2;
import com.melmeria.nmp.event.SourceHolder;
import com.melmeria.nmp.sku.activity.SkuActivity2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import de.greenrobot.event.EventBus;
import testing.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The area pickers: a letter-sorted list, the pick returned to the caller. */
@RunWith(RobolectricTestRunner.class)
public class AreaPickerTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Subscriber for the sharing test; the de.greenrobot EventBus finds handlers by the method
     * name onEvent, so renaming that method stops delivery.
     */
    public static class Catcher {
        /**
         * Stays null until an event arrives, so the sharing test's getName() on it throws if
         * nothing was posted.
         */
        Area2 area;

        public void onEvent(SourceHolder holder) {
            area = holder.getSource();
        }
    }

    /**
     * Returns the picker's lv_area list, but only once the wait condition sees a non-null adapter
     * with at least one row, so callers count or click loaded data rather than an empty or null
     * adapter.
     */
    private static ListView loaded(Activity picker) {
        ListView list = picker.findViewById(R.id.lv_area);
        // The null check comes first so getCount() is never called on a missing adapter.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void newsAreaPickerSortsByLetterAndReturnsThePick() {
        // setup() takes the activity through create, start and resume, as Robolectric's
        // ActivityController does.
        Activity picker = Robolectric.buildActivity(NewsAreaActivity.class).setup().get();
        ListView list = loaded(picker);
        // the provinces; the nationwide entry heading the served list is behind the "全国" button
        List<JsonObject> provinces = standIn.backend.store.where("news_areas", a -> a.get("level").getAsInt() == 1);
        assertEquals(provinces.size(), list.getAdapter().getCount());
        String previous = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String letter = ((Area) list.getAdapter().getItem(i)).getFirstLetter();
            // First letters must never decrease: a sequence such as A, A, B passes, while B then A
            // fails.
            assertTrue(letter.compareTo(previous) >= 0);
            previous = letter;
        }

        // The item is read before the click because the picker finishes on a pick; position 1 also
        // needs the store to hold at least two level-1 rows.
        Area picked = (Area) list.getAdapter().getItem(1);
        // A null view is passed, so only the list's item-click listener runs, with position 1 and
        // id 0.
        list.performItemClick(null, 1, 0);
        ShadowActivity shadow = shadowOf(picker);
        // The news picker's result code is 2; the moments picker below answers with 3.
        assertEquals(2, shadow.getResultCode());
        assertEquals(picked.getName(), ((Area) shadow.getResultIntent().getSerializableExtra("com.melmeria.nmp.area.EXTRA")).getName());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void newsAreaPickerShowsTheSavedProvinceWhenLocationIsAllowed() {
        // Both the permission and the saved province are put in place before the activity is
        // built, so its setup already sees them.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        new com.melmeria.nmp.prefs.AppPrefs(org.robolectric.RuntimeEnvironment.getApplication()).saveNewsArea(new Area("江苏省"));
        Activity picker = Robolectric.buildActivity(NewsAreaActivity.class).setup().get();
        assertEquals("江苏省", ((android.widget.TextView) picker.findViewById(R.id.location_text)).getText().toString());
    }

    @Test
    public void nationwideButtonReturnsTheFirstArea() {
        Activity picker = Robolectric.buildActivity(NewsAreaActivity.class).setup().get();
        // The returned list is not used; the call only makes sure the button is clicked after the
        // list has rows.
        loaded(picker);
        picker.findViewById(R.id.tv_country).performClick();
        Area area = (Area) shadowOf(picker).getResultIntent().getSerializableExtra("com.melmeria.nmp.area.EXTRA");
        // The expected name is the store's first news_areas row, with no level filter, which is
        // the entry the province list leaves out.
        assertEquals(standIn.backend.store.list("news_areas").get(0).get("name").getAsString(), area.getName());
    }

    @Test
    public void momentsAreaPickerReturnsResultOrPostsForShare() {
        Activity picker = Robolectric.buildActivity(MomentsAreaActivity.class).setup().get();
        ListView list = loaded(picker);
        // Unlike news_areas, every moment_areas row is expected on the list.
        assertEquals(standIn.backend.store.list("moment_areas").size(), list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(3, shadowOf(picker).getResultCode());
        assertTrue(shadowOf(picker).getResultIntent().getSerializableExtra("com.melmeria.nmp.area.EXTRA") instanceof Area2);

        // The second picker is opened with EXTRA_FROM set to SHARE; the pick should then arrive on
        // the bus, and no result intent should be set.
        Catcher listener = new Catcher();
        EventBus.getDefault().register(listener);
        Intent share = new Intent().putExtra("com.melmeria.nmp.area.EXTRA_FROM", "SHARE");
        Activity sharing = Robolectric.buildActivity(MomentsAreaActivity.class, share).setup().get();
        loaded(sharing).performItemClick(null, 0, 0);
        // Unregistered before the assertions, so a failing assertion does not leave the listener
        // on the process-wide default bus.
        EventBus.getDefault().unregister(listener);
        // Both pickers list the same moment_areas rows, so row 0 of the first list is the same
        // area that the sharing pick sent.
        assertEquals(((Area2) list.getAdapter().getItem(0)).getName(), listener.area.getName());
        assertEquals(null, shadowOf(sharing).getResultIntent());
    }

    /** The list of the area menu shown now (each level opens it anew), or null. */
    private static ListView menu() {
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        ListView shown = null;
        // Every root view is scanned, and the last one that is shown and holds lv_sku_content
        // wins, so menu windows that are still registered but hidden are skipped.
        for (String name : windows.getViewRootNames()) {
            android.view.View root = windows.getRootView(name);
            if (root != null && root.isShown() && root.findViewById(R.id.lv_sku_content) != null) shown = root.findViewById(R.id.lv_sku_content);
        }
        return shown;
    }

    private static List<String> shownMenu() {
        List<String> rows = new java.util.ArrayList<>();
        ListView menu = menu();
        // The null check sits in the loop condition, so when no menu is shown the result is an
        // empty list rather than an exception; each row's text is String.valueOf of its item.
        for (int i = 0; menu != null && i < menu.getCount(); i++) rows.add(String.valueOf(menu.getItemAtPosition(i)));
        return rows;
    }

    /** Taps the row of the shown menu named name, once the menu lists it. */
    private static void pick(String name) {
        StandIn.waitFor(() -> {
            int i = shownMenu().indexOf(name);
            // The click is made inside the condition, and `|| true` makes the condition true once
            // the row is found and clicked, whatever performItemClick returns.
            return i >= 0 && (menu().performItemClick(null, i, i) || true);
        });
    }

    @Test
    public void productSearchAreaMenuGoesFromProvinceToCityToHospitals() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SkuActivity2.start(host, "", null);
        org.robolectric.android.controller.ActivityController<SkuActivity2> search =
                Robolectric.buildActivity(SkuActivity2.class, shadowOf(host).getNextStartedActivity()).setup();
        // rl_sku_area is the search screen's area entry, which opens the first menu.
        search.get().findViewById(R.id.rl_sku_area).performClick();
        pick("省份");
        StandIn.waitFor(() -> shownMenu().contains("江苏省"));
        assertEquals(1, java.util.Collections.frequency(shownMenu(), "全国"));   // the menu's own, no served one beside it
        // The province has to be picked before 城市 can list cities, and the city before 医院(可多选) can
        // list hospitals, so these pick() calls must stay in this order.
        pick("江苏省");
        pick("城市");
        pick("南京市");
        pick("医院(可多选)");
        // The wait expects exactly two rows in the hospital menu, a count tied to the seeded data
        // for 南京市.
        StandIn.waitFor(() -> shownMenu().size() == 2);
        assertTrue(shownMenu().contains("南京鼓楼医院"));
        pick("南京鼓楼医院");
        // tv_bottom_tip is looked up from the menu window's root, not from the search activity.
        menu().getRootView().findViewById(R.id.tv_bottom_tip).performClick();   // 确定
        // the products with an agency area there: 布洛芬缓释胶囊 (all of 江苏省), not 阿莫西林胶囊 (浙江省)
        android.support.v7.widget.RecyclerView results = search.get().findViewById(R.id.id_7f0907a3);
        StandIn.waitFor(() -> results.getAdapter().getItemCount() == 1 && testing.Screens.texts(results).contains("布洛芬缓释胶囊"));
        search.pause().stop().destroy();                                // off the event bus
    }
}
