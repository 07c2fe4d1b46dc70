/*
 * Lists ActivePopItem names in an adapter view, showing selected items in one colour and the rest
 * in another. Both colours are read once in the constructor. getView recycles rows through the
 * holder stored in the view tag and hides the select icon on each bind.
 */
package com.melmeria.nmp.active.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.active.model.ActivePopItem;

import java.util.List;

public class ActivePopAdapter extends BaseAdapter {


    private Context context;
    /**
     * Must be non-null, since getCount, getItem and getView use it directly.
     */
    private List<ActivePopItem> items;
    private int selectedColor;
    private int unselectedColor;

    public ActivePopAdapter(Context context, List<ActivePopItem> items) {

        this.context = context;
        this.items = items;
        // From API 23 the getColor overload that takes a theme is used, with no theme; older
        // versions only have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            selectedColor = context.getResources().getColor(2131099680, null);
            unselectedColor = context.getResources().getColor(2131099887, null);
        } else {
            selectedColor = context.getResources().getColor(2131099680);
            unselectedColor = context.getResources().getColor(2131099887);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the slot rather than the item if the list is
        // reordered.
        return position;
    }

    class ViewHolder {
        @Bind(2131298902)
        TextView tvName;
        @Bind(2131297769)
        ImageView ivSelect;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ActivePopAdapter.ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(2131427699, null);
            holder = new ActivePopAdapter.ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ActivePopAdapter.ViewHolder) view.getTag();
        }

        ActivePopItem item = items.get(position);
        holder.tvName.setText(item.getName());
        // The colour is set on both branches because a recycled row keeps whatever colour it had
        // last.
        if (item.isSelect()) {
            holder.tvName.setTextColor(selectedColor);
        } else {
            holder.tvName.setTextColor(unselectedColor);
        }
        holder.ivSelect.setVisibility(View.GONE);
        return view;
    }
}
