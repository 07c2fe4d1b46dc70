/*
 * Opens the SKU web screen for a product that belongs to a person and checks the native bar under
 * the web page. The test logs in through HomeLogin, then has a plain activity call
 * WebSkuActivity.startSkuWeb, and builds the web screen from the intent it recorded.
 */
package com.melmeria.nmp.web.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.melmeria.nmp.R;
import com.melmeria.nmp.sku.SkuSetProxyDialog;
import com.melmeria.nmp.sku.model.Sku;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testing.HomeLogin;
import testing.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SKU page opened from a product list: the native contact bar under the web page. */
@RunWith(RobolectricTestRunner.class)
public class WebSkuActivityTest {
    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void productOfAPersonShowsTheContactBarAndTheAgentApplication() {
        HomeLogin.logIn(app, "13800000002", "secret2");
        // The nested user object, with its eid and nick, is what makes this a person's product.
        Sku sku = new Gson().fromJson("{\"id\":101,\"uuid\":\"s-101\",\"name\":\"阿莫西林胶囊\","
                + "\"user\":{\"eid\":\"e1001\",\"nick\":\"张药师\"}}", Sku.class);
        // A bare Activity serves only as the caller whose started intent is read back.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        WebSkuActivity.startSkuWeb(list, "from_sku_list", "https://www.service.example/sku/m/detail/v2/s-101", sku.getName(), 1, sku);
        Intent started = shadowOf(list).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(WebSkuActivity.class, started).setup().get();

        View contact = page.findViewById(R.id.btn_sku_layout);
        // The bar becomes visible only later, so it is polled rather than asserted at once.
        StandIn.waitFor(() -> contact.getVisibility() == View.VISIBLE);   // after the manager status arrived
        assertEquals(View.VISIBLE, page.findViewById(R.id.collectlinear).getVisibility());
        // The company button stays hidden for a person's product.
        assertEquals(View.GONE, page.findViewById(R.id.btn_company_sku).getVisibility());

        // Tapping the shop button should show the agent application dialog.
        page.findViewById(R.id.btn_sku_shop).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SkuSetProxyDialog);
    }
}
