/*
 * Renders authorized SKU rows: each row shows the SKU name and a cancel button. A click on that
 * button posts a RevokeEvent on the default EventBus with the row position and the item's id,
 * leaving the revoke itself to whoever handles that event.
 */
package com.melmeria.nmp.SkuManager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.event.RefreshEvent;
import com.melmeria.nmp.moments.MomentChannel;
import com.melmeria.nmp.sku.SkuItem;
import com.dalvolia.core.adapter.BaseListAdapter;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 显示品牌的 品类
 */
public class AuthedSkuAdapter extends BaseListAdapter {

    private WeakReference<Activity> activityRef;

    public AuthedSkuAdapter(Context ctx) {
        super(ctx);
        // The cast means the adapter must be built with an AuthedShopDetailActivity; any other
        // context throws ClassCastException. The activity is held only weakly.
        activityRef = new WeakReference<>((AuthedShopDetailActivity) ctx);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecordAt(position);
    }

    public MomentChannel getRecordAt(int position) {
        return (MomentChannel) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows are recycled: a new view gets a ViewHolder stored as its tag, and a reused view
        // takes its holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_authed_shop_detail, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        final AuthedSkuItem authedSkuItem = (AuthedSkuItem) items.get(position);
        final SkuItem sku = authedSkuItem.getSku();


        viewHolder.tvName.setText(sku.getName());
        // The listener is replaced on every bind so a recycled row posts its current position and
        // id, not those of the item it showed before.
        viewHolder.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new RefreshEvent.RevokeEvent(position, authedSkuItem.getId()));
            }
        });


        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_cancel)
        TextView tvCancel;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
