/*
 * Robolectric test of PagingListView with a plain GenericListAdapter: it counts how often the list
 * asks for a page, feeds two pages through onFinishLoading, and checks the adapter's items and the
 * list's rows after each.
 */
package com.dalvolia.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvolia.core.adapter.GenericListAdapter;
import com.galvovik.listview.PagingListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A paging list asks for pages as its end shows, appends each page and drops its loading row after the last. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PagingListTest {

    /**
     * Bumped by the pagingable listener each time the list asks for the next page.
     */
    private int requests;

    @Test
    public void pagesAreAskedForAppendedAndEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PagingListView list = new PagingListView(activity);
        GenericListAdapter<String> adapter = new GenericListAdapter<String>(activity) {
            @Override
            public View getView(int pos, View convertView, ViewGroup parent) {
                TextView row = new TextView(mContext);
                row.setText((String) getItem(pos));
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setHasMoreItems(true);
        list.setPagingableListener(() -> requests++);
        activity.setContentView(list);
        list.layout(0, 0, 480, 800);
        assertEquals("the empty list's end is in view, so page 1 is asked for", 1, requests);

        // true means more pages follow, so the loading row stays below the two new items.
        list.onFinishLoading(true, Arrays.asList("a", "b"));
        assertEquals(2, adapter.getCount());
        assertEquals("head row + 2 rows + loading row", 4, list.getCount());

        // false marks the last page: its item is appended and the loading row removed, so the
        // count is the head row plus three items.
        list.onFinishLoading(false, Arrays.asList("c"));
        assertEquals(3, adapter.getCount());
        assertEquals("loading row gone after the last page", 4, list.getCount());
        // Position 0 is the head row, so position 3 is the third item.
        assertEquals("c", list.getItemAtPosition(3));
    }
}
