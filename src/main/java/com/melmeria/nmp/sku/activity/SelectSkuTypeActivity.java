/*
 * Shows a fixed list of product types and, on a tap, starts SkuNewOrEditActivityNew with a new Sku
 * carrying that type's category and OTC value, then closes. Either activityStart opens it; the
 * two-argument form also passes an id under "meeting_sku_add", which onCreate reads into
 * meetingSku and the tap forwards to the editor. initView builds the types with buildTypes, feeds
 * them to ListAdapter and installs the click listener, and that listener indexes the same types
 * list the adapter shows.
 */
package com.melmeria.nmp.sku.activity;

import android.content.Context;
import android.content.Intent;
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
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuPubType;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.adapter.BaseListAdapter;

import app.util.AppUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加商品时 选择商品的类型
 */
public class SelectSkuTypeActivity extends ToolBarActivity {

    @Bind(R.id.list)
    ListView list;

    /**
     * Filled by buildTypes and shared with the adapter, so a list position maps straight to
     * types.get(position).
     */
    private List<SkuPubType> types = new ArrayList<>();
    /**
     * Overwritten in onCreate; when the activity is started through the one-argument activityStart
     * the extra is absent and getStringExtra yields null.
     */
    private String meetingSku = "";

    public static void activityStart(Context context) {
        context.startActivity(new Intent(context, SelectSkuTypeActivity.class));
    }

    private void initView() {
        ListAdapter adapter = new ListAdapter(mContext);
        adapter.setItems(buildTypes());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Sku sku = new Sku();
                if (!AppUtils2.isListEmpty(types)) {
                    sku.setCategory(types.get(position).getCategory());
                    sku.setOtc(types.get(position).getOTC());
                    // The 0 and meetingSku arguments go to the editor unchanged; finish removes
                    // this picker, so going back from the editor does not return to it.
                    SkuNewOrEditActivityNew.launchFrom(mContext, sku, 0, meetingSku);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        meetingSku = getIntent().getStringExtra("meeting_sku_add");
        initView();
    }

    /**
     * Returns true for every item, so nothing falls through to the superclass; only home has an
     * effect.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_select_sku_type;
    }

    class ListAdapter extends BaseListAdapter<SkuPubType> {

        public ListAdapter(Context context) {
            super(context);
        }

        /**
         * Reuses convertView and its tagged ViewHolder when the list recycles a row, inflating and
         * binding only for new rows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_select_sku_type, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SkuPubType object = items.get(position);
            holder.tvType.setText(object.getType());
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.tv_type)
            TextView tvType;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Appends the nine entries to the types field and returns that same list rather than a copy,
     * which keeps adapter and listener in step.
     */
    private List<SkuPubType> buildTypes() {
        SkuPubType type1 = new SkuPubType(1, 1, "处方药");
        SkuPubType type2 = new SkuPubType(2, 1, "OTC");
        SkuPubType type4 = new SkuPubType(0, 2, "器械");
        SkuPubType type5 = new SkuPubType(0, 10, "耗材");
        SkuPubType type6 = new SkuPubType(0, 11, "食品");
        SkuPubType type7 = new SkuPubType(0, 12, "保健品");
        SkuPubType type8 = new SkuPubType(0, 13, "化妆品");
        SkuPubType type9 = new SkuPubType(0, 14, "医疗服务");
        SkuPubType type10 = new SkuPubType(0, 15, "其他");

        types.add(type1);
        types.add(type2);
        types.add(type4);
        types.add(type5);
        types.add(type6);
        types.add(type7);
        types.add(type8);
        types.add(type9);
        types.add(type10);
        return types;
    }

    /**
     * 从会议添加商品
     */
    public static void activityStart(Context context, String skuId) {
        // The id travels under "meeting_sku_add", the key onCreate reads back.
        Intent intent = new Intent(context, SelectSkuTypeActivity.class);
        intent.putExtra("meeting_sku_add", skuId);
        context.startActivity(intent);
    }
}
