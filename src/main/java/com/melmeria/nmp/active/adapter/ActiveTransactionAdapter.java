/*
 * Lists payment orders, one row per ActiveOrder in the inherited items list. getView reuses the
 * row's ViewHolder, then writes the price, order code and subject. It maps the numeric pay type
 * and order status to labels and splits the creation timestamp into separate date and time texts.
 * The top and bottom edge views show only on the first and last rows.
 */
package com.melmeria.nmp.active.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.active.model.ActiveOrder;
import com.dalvolia.core.adapter.GenericListAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActiveTransactionAdapter extends GenericListAdapter {

    public ActiveTransactionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = mInflater.inflate(2131427368, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ActiveOrder info = (ActiveOrder) items.get(position);
        // The price is shown with a currency suffix appended directly to its string form.
        holder.tvSum.setText(info.getPrice() + "元");
        holder.tvNUm.setText(info.getOrderCode());
        holder.tvFrom.setText(info.getSubject());
        // Only pay types 1 and 2 name a tool; any other value clears the view's text.
        if (info.getPayType() == 1) {
            holder.tvTool.setText("微信");
        } else if (info.getPayType() == 2) {
            holder.tvTool.setText("支付宝");
        } else {
            holder.tvTool.setText("");
        }
        // Only these seven status codes set a label.
        switch (info.getOrderStatus()) {
            case 1:
                holder.tvState.setText("未付款");
                break;
            case 2:
                holder.tvState.setText("付款成功");
                break;
            case 3:
                holder.tvState.setText("付款失败");
                break;
            case 4:
                holder.tvState.setText("已关闭");
                break;
            case 11:
                holder.tvState.setText("退款中");
                break;
            case 12:
                holder.tvState.setText("退款成功");
                break;
            case 13:
                holder.tvState.setText("退款失败");
                break;
        }

        // Both formats parse the same ISO timestamp, then switch to date-only and time-only output
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat clock = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date d = null;
        try {
            // A null creation time leaves d null; a parse failure throws before d is assigned and
            // skips the pattern changes, so in either case both texts below are empty.
            d = info.getCreateTime() == null ? null : date.parse(info.getCreateTime());
            // The patterns change only after parsing, because the same formatter parses with the
            // full pattern and then formats with the shorter one.
            date.applyPattern("yyyy-MM-dd");
            clock.applyPattern("HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.tvYear.setText(d == null ? "" : date.format(d));
        holder.tvClock.setText(d == null ? "" : clock.format(d));

        // With five items, row 0 shows viewTop and row 4 shows viewBottom; a single item shows
        // both.
        holder.viewTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.viewBottom.setVisibility(position == items.size() - 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.tv_n_um)
        TextView tvNUm;
        @Bind(R.id.tv_from)
        TextView tvFrom;
        @Bind(R.id.tv_sum)
        TextView tvSum;
        @Bind(R.id.tv_year)
        TextView tvYear;
        @Bind(R.id.tv_clock)
        TextView tvClock;
        @Bind(R.id.tv_state)
        TextView tvState;
        @Bind(R.id.tv_tool)
        TextView tvTool;
        @Bind(R.id.view_top)
        View viewTop;
        @Bind(R.id.view_bottom)
        View viewBottom;

        /**
         * Private, but still callable from getView because the holder is an inner class.
         */
        private ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
