package com.melmeria.nmp.sku;

import android.app.Activity;
import android.content.Context;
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
import com.melmeria.nmp.sku.activity.SkuActivity2;
import com.melmeria.nmp.sku.activity.SkuNewOrEditActivityNew;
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

/** Publishing a product (category, form, draft) and finding products by keyword. */
@RunWith(RobolectricTestRunner.class)
public class SkuPublishAndSearchTest {
    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();
    private Activity host;

    @Before
    public void logIn() {
        JsonObject user = standIn.backend.store.find("users", "mobile", "13800000001");
        user.addProperty("token", "sku-test-token");
        AuthPrefs prefs = new AuthPrefs(app);
        prefs.setAccount("13800000001");
        prefs.setToken("sku-test-token");
        prefs.setAuthUser(new Gson().fromJson(user, UserInfo2.class));
        prefs.setLoggedIn(true);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void publishingADraftStoresTheProductOfTheUser() {
        SelectSkuTypeActivity.activityStart(host);
        Activity types = Screens.launch(Screens.waitForNext(host));
        ListView list = types.findViewById(R.id.id_7f0908c4);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity form = Screens.launch(Screens.waitForNext(types));

        ((EditText) form.findViewById(R.id.edt_sku_name)).setText("头孢克肟片");
        ((EditText) form.findViewById(R.id.edt_sku_specs)).setText("0.1g*6片");
        ((EditText) form.findViewById(R.id.edt_sku_factory)).setText("南京制药");
        ((EditText) form.findViewById(R.id.edt_sku_dosage_form)).setText("片剂");
        ((EditText) form.findViewById(R.id.edt_sku_adv)).setText("起效快");
        GridView channels = form.findViewById(R.id.channel_grid);
        channels.performItemClick(channels.getChildAt(0), 0, 0);
        form.findViewById(R.id.bt_more_info).performClick();

        StandIn.waitFor(() -> standIn.backend.store.find("sku_skus", "name", "头孢克肟片") != null);
        JsonObject stored = standIn.backend.store.find("sku_skus", "name", "头孢克肟片");
        assertEquals("13800000001", stored.get("owner").getAsString());
        assertEquals("南京制药", stored.get("factory").getAsString());
    }

    @Test
    public void departmentsChosenForAProductAreSaved() {
        Sku sku = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
                .fromJson(standIn.backend.store.byId("sku_skus", 2), Sku.class);
        SkuNewOrEditActivityNew.launch(host, sku, 1);
        Activity form = Screens.launch(Screens.waitForNext(host));
        StandIn.waitFor(() -> form.findViewById(R.id.go_to_inds).hasOnClickListeners());
        form.findViewById(R.id.go_to_inds).performClick();
        Activity departments = Screens.launch(Screens.waitForNext(form));
        GridView grid = departments.findViewById(R.id.grid_ind);
        StandIn.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        grid.setItemChecked(2, true);
        departments.findViewById(R.id.button_confirm).performClick();
        StandIn.waitFor(() -> standIn.backend.store.byId("sku_skus", 2).has("ind_num")
                && standIn.backend.store.byId("sku_skus", 2).get("ind_num").getAsInt() == 1);
        assertEquals(3, standIn.backend.store.byId("sku_skus", 2).getAsJsonArray("inds").get(0).getAsInt());
    }

    @Test
    public void searchingByKeywordShowsTheMatchingProducts() {
        SkuActivity2.start(host, "布洛芬", null);
        Activity search = Screens.launch(Screens.waitForNext(host));
        RecyclerView results = search.findViewById(R.id.id_7f0907a3);
        StandIn.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
    }
}
