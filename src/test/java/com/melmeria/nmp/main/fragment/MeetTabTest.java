/*
 * Robolectric tests of MainActivity's Meet tab and the fair screen it opens, against the backend
 * store of the StandIn rule. Each test logs in through HomeLogin, builds MainActivity, switches to
 * the Meet tab and reads the MeetFragment's ListView. Position 0 of that list is a header, so
 * rows() counts only data rows. A @Before step unregisters leftover activities, fragments and
 * dialogs from the default EventBus. The private waitFor repeats a check while advancing the main
 * looper's clock.
 */
package com.melmeria.nmp.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.main.activity.MainActivity;
import com.melmeria.nmp.meeting.activity.MeetingDetailActivity;
import com.melmeria.nmp.meeting.model.Meeting;

import org.junit.Before;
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

/** The Meet tab of the main screen: the fair list, the followed-only filter, opening a fair. */
@RunWith(RobolectricTestRunner.class)
public class MeetTabTest {
    /**
     * A new StandIn for each test, since JUnit makes a fresh test instance per method.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * 0 before an adapter is set, else the adapter count minus header views; 3 items with 1 header
     * give 2.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /** Screens left by earlier tests in this JVM stay registered on the bus: they are let go. */
    @Before
    public void dropStaleScreens() throws Exception {
        // Reads EventBus's private typesBySubscriber map by reflection to list the current
        // subscribers.
        java.lang.reflect.Field f = de.greenrobot.event.EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();
        // Iterates over a copy of the keys, because unregister changes the map.
        for (Object s : new java.util.ArrayList<>(((java.util.Map<?, ?>) f.get(bus)).keySet())) {
            // Only activities, support fragments and dialogs are dropped; other subscribers stay
            // registered.
            if (s instanceof android.app.Activity || s instanceof android.support.v4.app.Fragment
                    || s instanceof android.app.Dialog) bus.unregister(s);
        }
    }

    @Test
    public void listsTheFairsFiltersTheFollowedOnesAndOpensOne() {
        HomeLogin.logIn(app, "13800000002", "secret2");      // follows 冬季药交会 only
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_meet).performClick();
        MeetFragment meet = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeetFragment) meet = (MeetFragment) f;
        }
        ListView list = meet.getView().findViewById(R.id.lv);
        // Both fairs are listed before any filter is set.
        waitFor(() -> rows(list) == 2);
        // Position 1 is the first data row, after the header.
        assertEquals("冬季药交会", ((Meeting) list.getItemAtPosition(1)).getTitle());

        // Builds the header from the adapter and clicks its track control, which turns on the
        // followed-only filter.
        list.getAdapter().getView(0, null, list).findViewById(R.id.track).performClick();
        waitFor(() -> rows(list) == 1);
        assertEquals("expo-winter", ((Meeting) list.getItemAtPosition(1)).getUuid());

        // Position 1 opens the first data row.
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MeetingDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity fair = Screens.launch(next);
        RecyclerView products = fair.findViewById(R.id.lv);
        // Passes once the fair's product list holds at least two items.
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() >= 2);
    }

    /**
     * Switches to the Meet tab and returns the first MeetFragment found, or null if none exists.
     */
    private MeetFragment openMeet(MainActivity main) {
        main.findViewById(R.id.tab_meet).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeetFragment) return (MeetFragment) f;
        }
        return null;
    }

    @Test
    public void aTapOnTheHeaderOpensNoFair() {
        HomeLogin.logIn(app, "13800000002", "secret2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = openMeet(main).getView().findViewById(R.id.lv);
        waitFor(() -> rows(list) == 2);
        shadowOf(main).clearNextStartedActivities();
        // Position 0 is the header, so this click must start nothing.
        list.performItemClick(null, 0, 0);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withoutFairsOrNoticesTheTabSaysThereAreNone() {
        // Emptying both lists before MainActivity is built makes the tab's first load find
        // nothing.
        standIn.backend.store.list("expos").clear();
        standIn.backend.store.list("expo_news").clear();
        HomeLogin.logIn(app, "13800000002", "secret2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View none = openMeet(main).getView().findViewById(R.id.ll_no_result);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
    }

    @Test
    public void noLoadingDialogIsLeftOnceTheMeetAndMeTabsHaveLoaded() {
        HomeLogin.logIn(app, "13800000002", "secret2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_meet).performClick();     // each tab posts a loading dialog 1 s later
        main.findViewById(R.id.tab_me).performClick();
        // a login finished meanwhile (LoginActivity posts this): the Me tab loads again, a second dialog posted
        de.greenrobot.event.EventBus.getDefault().post(new com.melmeria.nmp.event.FilterState.Refresh());
        MeetFragment meet = null;
        MeFragment me = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeetFragment) meet = (MeetFragment) f;
            if (f instanceof MeFragment) me = (MeFragment) f;
        }
        ListView list = meet.getView().findViewById(R.id.lv);
        android.widget.TextView nick = me.getView().findViewById(R.id.nick);
        waitFor(() -> rows(list) == 2 && nick.getText().length() > 0);     // both tabs have loaded
        // Moves the looper clock 2 s so dialogs posted 1 s after each tab opened have been shown.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // the Me tab's second load may still be answering; once it is, no dialog stays
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
    }

    /** As StandIn.waitFor (30 s), letting the main looper's clock run too (layout passes are posted as frames). */
    private static void waitFor(java.util.function.BooleanSupplier cond) {
        // Deadline of 30 s of wall time from the first call.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            // Advances the main looper 20 ms per round so posted tasks and frame callbacks run
            // before the check.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 30 s");
            try {
                // The 10 ms pause lets background threads make progress between rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with an unchecked exception.
                throw new RuntimeException(e);
            }
        }
    }
}
