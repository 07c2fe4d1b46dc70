/*
 * Logs in through HomeLogin, opens ActiveActivity and waits until its paging list holds at least
 * as many data rows as the store's "activities" collection. It then checks the first row against
 * the first store entry. The area button starts ActiveAreaActivity, which is launched from the
 * recorded Intent. Its grid must list a nationwide entry ahead of the first province.
 */
package com.melmeria.nmp.active;

import android.app.Activity;
import android.widget.GridView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.active.activity.ActiveActivity;
import com.melmeria.nmp.active.activity.ActiveAreaActivity;
import com.melmeria.nmp.active.model.ActiveInfo;
import com.melmeria.nmp.area.Area;
import com.galvovik.listview.PagingListView;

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
import static org.robolectric.Shadows.shadowOf;

/** The activity list (nothing in the app starts it yet) shows the stand-in's activities; its area button opens the area picker with the provinces. */
@RunWith(RobolectricTestRunner.class)
public class ActiveListTest {
    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void listsActivitiesAndPicksArea() {
        HomeLogin.logIn(RuntimeEnvironment.getApplication(), "13800000001", "secret1");
        ActiveActivity a = Robolectric.buildActivity(ActiveActivity.class).setup().get();
        PagingListView lv = a.findViewById(R.id.lv);
        int all = standIn.backend.store.list("activities").size();
        // Header and footer views are part of the adapter's count and are subtracted. For example,
        // 5 entries plus one footer give 6.
        StandIn.waitFor(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() >= all);
        assertEquals(standIn.backend.store.list("activities").get(0).get("title").getAsString(),
                ((ActiveInfo) lv.getItemAtPosition(lv.getHeaderViewsCount())).getTitle());

        a.findViewById(R.id.ll_site).performClick();
        Activity area = Screens.launch(shadowOf(a).getNextStartedActivity());
        assertEquals(ActiveAreaActivity.class, area.getClass());
        GridView gv = area.findViewById(R.id.gv);
        // The nationwide entry may be present before the answer arrives, so more than one item is
        // needed before the provinces can be checked.
        StandIn.waitFor(() -> gv.getAdapter().getCount() > 1);
        assertEquals("全国", ((Area) gv.getAdapter().getItem(0)).getName());
        assertEquals("北京市", ((Area) gv.getAdapter().getItem(1)).getName());
    }
}
