/*
 * Robolectric tests of MainActivity's Me tab against the backend store of the StandIn rule. Each
 * test logs in with Accounts.login and may change backend rows first. It then builds MainActivity,
 * switches to the Me tab and checks what the tab shows or which activity a tap starts.
 */
package com.melmeria.nmp.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melmeria.nmp.R;
import com.melmeria.nmp.main.activity.MainActivity;
import com.melmeria.nmp.me.activity.SettingUserActivity;
import com.melmeria.nmp.user.model.UserProfile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Accounts;
import testing.Screens;
import testing.StandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab shows the profile the backend holds, and its header opens the profile editor with it. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    /**
     * A new StandIn for each test; backend rows are changed and read through
     * standIn.backend.store.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void meTabShowsTheProfileFromTheBackend() {
        Accounts.login(app, "13800000003", "secret3");
        // The nick is changed after login but before MainActivity is built, so the tab must show
        // the backend's value.
        standIn.backend.store.find("users", "mobile", "13800000003").addProperty("nick", "王医生（心内科）");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        StandIn.waitFor(() -> Screens.texts(main).contains("王医生（心内科）"));
        // The real-name mark is visible for this seeded account.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_real_name).getVisibility());

        main.findViewById(R.id.my_info).performClick();
        // The header starts the editor for a result, and its intent carries the loaded profile as
        // a serializable extra.
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SettingUserActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("示例医药", ((UserProfile) edit.getSerializableExtra("com.melmeria.nmp.setting.USER")).getCompany());
    }

    @Test
    public void purchaseEntryTappedBeforeTheProfileArrivesOpensNothing() {
        Accounts.login(app, "13800000003", "secret3");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();          // the profile is asked for, not yet answered
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.purchase_medicine).performClick();
        // With no profile loaded yet, the purchase entry starts no activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void myDocumentsTabsAreTappedByFingerAndAnEmptyTabSaysSo() {
        Accounts.login(app, "13800000002", "secret2");             // 李经理: nothing collected, one document asked for
        JsonObject asked = new JsonObject();
        asked.addProperty("mobile", "13800000002");
        asked.addProperty("sku_id", 1);
        // One document request for this account and sku_id 1, so the 已索取 tab lists one row.
        standIn.backend.store.insert("company_doc_requests", asked);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        Screens.click(main.getWindow().getDecorView(), "我的收藏");                               // 我 → 我的资料
        // Waits for the activity the tap starts, then builds it.
        Activity docs = Screens.launch(Screens.waitForNext(main));
        ListView lv = docs.findViewById(R.id.lv);
        // The 已收藏 tab is shown first and is empty for this account.
        StandIn.waitFor(() -> lv.getAdapter() != null && Screens.texts(docs).contains("暂无产品"));   // 已收藏 first
        Screens.tap(docs.getWindow().getDecorView(), "已索取");
        // Switching tabs replaces the list: one row, and the empty message gone.
        StandIn.waitFor(() -> lv.getCount() == 1 && !Screens.texts(docs).contains("暂无产品"));
        Screens.tap(docs.getWindow().getDecorView(), "已收藏");
        // Switching back empties the list again and brings back the message.
        StandIn.waitFor(() -> lv.getCount() == 0 && Screens.texts(docs).contains("暂无产品"));
    }
}
