/*
 * Robolectric tests of the home search screen. Each test opens it from a bare host through
 * HomeSearchActivity.start with the HomeFragment source, then uses its product or data tab. The
 * tests check which activity the search button starts, whether the screen finishes, and how a
 * search writes the search_history preferences behind the history lists. Data searches depend on
 * the logged-in user's query quota in the StandIn rule's backend, so those tests log in a known
 * account first.
 */
package com.melmeria.nmp.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.data.activity.DataMagicActivity;
import com.melmeria.nmp.sku.activity.SkuActivity2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.HomeLogin;
import testing.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home search: the search box of the Home tab opens it; each page keeps its own history. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchActivityTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * History lives in this context's shared preferences, so it outlasts one search screen and is
     * seen by the next one opened.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Starts the search the way the home tab does, then builds HomeSearchActivity from the
     * recorded intent so that its extras reach the screen.
     */
    private Activity open() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        HomeSearchActivity.start(home, "HomeFragment", "");
        Intent started = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(HomeSearchActivity.class, started).setup().get();
    }

    /**
     * Counts history entries only: header and footer views are adapter items too and are
     * subtracted. For example, 3 items with one header and one footer give 1 row.
     */
    private int historyRows(Activity search, int listId) {
        ListView list = search.findViewById(listId);
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void skuSearchOpensProductsAndIsRemembered() {
        Activity search = open();
        // Fresh preferences, so there is no history yet.
        assertEquals(0, historyRows(search, R.id.list_view_sku));
        ((EditText) search.findViewById(R.id.sku_edit)).setText("阿莫西林");
        TextView button = search.findViewById(R.id.sku_button);
        // With text in the box the button reads 搜索; an empty box makes it read 取消, as the next
        // test shows.
        assertEquals("搜索", button.getText().toString());
        button.performClick();

        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SkuActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("阿莫西林", next.getStringExtra("com.melmeria.nmp.sku.NAME"));
        assertTrue(search.isFinishing());

        // A second screen reloads the history from preferences, so the term now shows as one row.
        Activity again = open();
        assertEquals(1, historyRows(again, R.id.list_view_sku));
        // the product, data and purchase pages share one history; the recruit page keeps its own
        assertTrue(app.getSharedPreferences("search_history", 0).getString("search_data_magic", "").startsWith("阿莫西林,"));
        assertEquals("", app.getSharedPreferences("search_history", 0).getString("search_hir", ""));
    }

    @Test
    public void emptyBoxFromHomeClosesTheScreen() {
        Activity search = open();
        TextView button = search.findViewById(R.id.sku_button);
        assertEquals("取消", button.getText().toString());
        button.performClick();
        assertTrue(search.isFinishing());
        // Nothing is started: with an empty box, the button only closes the screen.
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void dataSearchRunsWhileQueriesAreLeft() {
        HomeLogin.logIn(app, "13800000001", "secret1");     // a user with queries left
        Activity search = open();
        search.findViewById(R.id.tab_data).performClick();
        ((EditText) search.findViewById(R.id.data_edit)).setText("阿莫西林");
        search.findViewById(R.id.data_button).performClick();
        // The quota is checked with the server first, so the start is awaited rather than read at
        // once.
        StandIn.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(DataMagicActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(app.getSharedPreferences("search_history", 0).getString("search_data_magic", "").startsWith("阿莫西林,"));
    }

    @Test
    public void dataSearchWithoutQueriesLeftRunsNothing() {
        HomeLogin.logIn(app, "13800000002", "secret2");     // no queries left
        Activity search = open();
        search.findViewById(R.id.tab_data).performClick();
        ((EditText) search.findViewById(R.id.data_edit)).setText("阿莫西林");
        search.findViewById(R.id.data_button).performClick();
        // Waits for this account's quota record, then idles the looper so that the reply has been
        // handled before checking that nothing started and no history was written.
        StandIn.waitFor(() -> standIn.backend.store.find("company_quotas", "mobile", "13800000002") != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(search).getNextStartedActivity());
        assertEquals("", app.getSharedPreferences("search_history", 0).getString("search_data_magic", ""));
    }
}
