/*
 * Shows channels as selectable name chips followed by one extra GO row at the end. getItemCount
 * adds one slot for the GO row, and getItemViewType maps the last position to type 2 and every
 * other position to type 1. onCreateViewHolder and onBindViewHolder both switch on that type.
 * Channel rows are styled by each channel's isSelect flag, and selectedItems is only stored and
 * returned here.
 */
package com.melmeria.nmp.moments.channel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.channel.bean.Channel;
import com.melmeria.nmp.event.MarkerU;
import com.melmeria.nmp.recyclerview.ItemClickViewHolder;
import com.melmeria.nmp.recyclerview.OnItemClickListener;
import com.netease.nim.uikit.R;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MCDialogAdapter extends RecyclerView.Adapter<ItemClickViewHolder> {
    private Context context;
    /**
     * Passed to each holder when it is created, so setListener must be called before holders are
     * made for them to receive it.
     */
    private OnItemClickListener listener;
    private List<Channel> items;
    private List<Channel> selectedItems;

    public MCDialogAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public List<Channel> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(List<Channel> selectedItems) {
        this.selectedItems = selectedItems;
    }

    @Override
    public int getItemCount() {
        // One more than the number of items, so an empty list still gives one GO row. For example,
        // 3 channels give positions 0 to 2 as channels and 3 as GO.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == (getItemCount() - 1))//最后一个，显示GO
            return 2;
        return 1;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemClickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Would stay null only for a view type other than 1 or 2, and getItemViewType returns
        // nothing else.
        ItemClickViewHolder holder = null;
        switch (viewType) {
            case 1:
                View v = LayoutInflater.from(context).inflate(2131427632, parent, false);
                holder = new ItemViewHolder(v, listener);
                break;
            case 2:
                View v2 = LayoutInflater.from(context).inflate(2131427630, parent, false);
                holder = new GoViewHolder(v2, listener);
                break;
        }
        return holder;
    }

    /**
     * Keeps the caller's list as the backing list rather than copying it, then redraws every row.
     */
    public void setItems(List<Channel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ItemClickViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 1:
                // The position indexes items directly; this holds because only the last position,
                // one past the items, is the GO row.
                Channel item = items.get(position);
                final ItemViewHolder h = (ItemViewHolder) holder;
                h.tvName.setText(item.getName().trim());
                // Selected channels get the first background and white text, and the rest get the
                // second background and another color, so a rebound chip always reflects its
                // current isSelect.
                if (item.isSelect()) {
                    h.tvName.setBackgroundResource(2131230902);
                    h.tvName.setTextColor(AppUtils.getColorCompat(context, R.color.white));
                } else {
                    h.tvName.setBackgroundResource(2131230939);
                    h.tvName.setTextColor(AppUtils.getColorCompat(context, 2131099829));
                }
                break;
            case 2:
                GoViewHolder g = (GoViewHolder) holder;
                g.linearLayout.setVisibility(View.VISIBLE);
                g.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A GO tap bypasses listener and hands a new MarkerU to de.greenrobot.event.EventBus.getDefault().
                        de.greenrobot.event.EventBus.getDefault().post(new MarkerU());
                    }
                });
                break;
        }
    }

    class ItemViewHolder extends ItemClickViewHolder {
        @Bind(2131298902)
        public TextView tvName;

        public ItemViewHolder(View v, OnItemClickListener l) {
            super(v, l);
            ButterKnife.bind(this, v);
        }
    }

    class GoViewHolder extends ItemClickViewHolder {
        @Bind(2131297891)
        public LinearLayout linearLayout;

        public GoViewHolder(View v, OnItemClickListener l) {
            super(v, l);
            ButterKnife.bind(this, v);
        }
    }
}
