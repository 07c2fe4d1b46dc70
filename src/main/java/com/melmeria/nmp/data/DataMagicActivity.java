/*
 * Shows a list of entry titles read from a string array resource and opens a different activity
 * for each of the first four rows. onCreate binds the list view, copies the titles into items,
 * hands that list to an ItemAdapter and installs the click listener. The adapter reads titles from
 * the same items list by position, so row i, items[i] and case i of the click listener all refer
 * to the same entry.
 */
package com.melmeria.nmp.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.adapter.SimpleListAdapter;

import java.util.ArrayList;
import java.util.List;

public class DataMagicActivity extends ToolBarActivity {
    @Bind(R.id.list_view)
    ListView listview;
    /**
     * Row titles in resource order; getView indexes this list directly, so it must hold the same
     * entries that were passed to setData.
     */
    private List<String> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before listview is used below, because binding is what assigns that field.
        ButterKnife.bind(this);

        ItemAdapter adapter = new ItemAdapter(this);
        String[] item_names = getResources().getStringArray(R.array.discovery_items);
        for (int i = 0; i < item_names.length; i++)
            items.add(item_names[i]);

        adapter.setData(items);
        this.listview.setAdapter(adapter);

        this.listview.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_data_magic;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is handled here and reported as consumed; any other item goes to the base class,
        // whose answer is returned.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    /**
     * Rows show a title with a fixed icon on its left; the title comes from the outer items list
     * by position.
     */
    private class ItemAdapter extends SimpleListAdapter {
        private ItemAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // Icon and padding are set only when a row view is first inflated; recycled views keep
            // them and only get new text.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item, null);
                holder = new ItemHolder();
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.tv_item);
                Drawable drawable = getResources().getDrawable(R.drawable.discovery);
                // Compound drawables are drawn at their bounds, so the bounds are set to the
                // drawable's minimum size before it is attached.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.titleView.setCompoundDrawables(drawable, null, null, null);
                holder.titleView.setCompoundDrawablePadding(10);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            String title = items.get(position);
            holder.titleView.setText(title);
            return convertView;
        }

        class ItemHolder {
            TextView titleView;
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = null;

            // Positions 0 to 3 pick a target activity, and position 3 also passes data type 2 to
            // DataActivity; any other position leaves intent null, so nothing starts.
            switch (position) {
                case 0:
                    intent = new Intent(context, ProductActivity.class);
                    break;
                case 1:
                    intent = new Intent(context, YibaoActivity.class);
                    break;
                case 2:
                    intent = new Intent(context,BidDataActivity.class);
                    break;
                case 3:
                    intent = new Intent(context,DataActivity.class);
                    intent.putExtra("com.melmeria.nmp.data.extra.DATA_TYPE",2);
                default:
                    break;
            }

            if (intent != null) {
                startActivity(intent);
            }
        }
    };
}
