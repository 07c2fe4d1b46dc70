/*
 * Lists Bidding entries as compact rows of content, a creation time formatted by
 * AppUtils2.formatRelativeTimeWithin3Days, and a status line. Rows are reused through a tagged
 * ViewHolder. The status follows the same rule as TenderAdapter: finished, otherwise the bid count
 * when it is positive, otherwise still tendering.
 */
package com.melmeria.nmp.tender.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.bidding.model.Bidding;
import com.dalvolia.core.adapter.GenericListAdapter;

import app.util.AppUtils2;

public class TenderMineAdapter extends GenericListAdapter<Bidding> {

    public TenderMineAdapter(Context c) {
        super(c);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated; a recycled row returns the holder stored in its tag.
        if (v == null) {
            v = mInflater.inflate(R.layout.list_item_mine_tender, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        final Bidding item = items.get(position);

        holder.tvTitle.setText(item.getContent());
        holder.tvOnline.setText(AppUtils2.formatRelativeTimeWithin3Days(item.getCreateTime()));

        if (item.isOver()) {
            holder.tvState.setText(R.string.finish);
        } else {
            // A num of 3 shows "3人已投标", while zero or less shows "招标中".
            if (item.getNum() > 0) {
                holder.tvState.setText(item.getNum() + "人已投标");
            } else {
                holder.tvState.setText("招标中");
            }
        }

        return v;
    }

    class ViewHolder {
        @Bind(R.id.tvOnline)
        TextView tvOnline;
        @Bind(R.id.tvTitle)
        TextView tvTitle;
        @Bind(R.id.tvState)
        TextView tvState;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
