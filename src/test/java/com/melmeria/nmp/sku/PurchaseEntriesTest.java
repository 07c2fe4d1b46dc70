/*
 * Opens the purchase-medicine menu with no intent and goes through its three entries. For each one
 * it taps the entry's text and checks that the next started intent names the matching screen. It
 * then opens that screen and compares its title with the entry text. Every screen opened is kept
 * in opened and destroyed after the test.
 */
package com.melmeria.nmp.sku;

import android.app.Activity;
import android.content.Intent;

import com.melmeria.nmp.purchaseMedicine.activity.AsForPurchaseActivity;
import com.melmeria.nmp.purchaseMedicine.activity.MaintainPharmacyActivity;
import com.melmeria.nmp.purchaseMedicine.activity.MaintainVerietyActivity;
import com.melmeria.nmp.purchaseMedicine.activity.MyPurchaseMedicineActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import testing.Screens;
import testing.StandIn;

import static org.junit.Assert.assertEquals;

/** The purchase-medicine menu opens its ask-for-purchase, varieties and pharmacies entries. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseEntriesTest {
    @Rule
    public final StandIn standIn = new StandIn();

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /**
     * The caller passes the class itself, so no reflection is needed, and the menu can be built
     * with a null intent.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    @Test
    public void eachEntryOpensItsScreen() {
        Activity menu = open(MyPurchaseMedicineActivity.class, null);
        String[] entries = {"求购", "维护品种", "维护药店"};
        // entries and screens are parallel arrays: index i pairs a label with the screen it must
        // open, so both need the same length.
        Class<?>[] screens = {AsForPurchaseActivity.class, MaintainVerietyActivity.class, MaintainPharmacyActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Screens.click(menu.getWindow().getDecorView(), entries[i]);
            // The menu stays open across the loop, so each entry is tapped on the same menu after
            // the previous screen has been checked.
            Intent next = Screens.waitForNext(menu);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<Activity>) screens[i], next);
            assertEquals(entries[i], screen.getTitle().toString());
        }
    }
}
