/*
 * Fills list rows for transaction orders, showing the amount, order code, subject, payment method,
 * status label and the creation time split into separate date and time text. getView reuses rows
 * through a tagged ViewHolder and rebinds every field for the current position. Spacer views at
 * the top and bottom appear only on the first and last rows. A missing or unparseable creation
 * time leaves both time fields empty.
 */
package com.melmeria.nmp.active;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.dalvolia.core.adapter.BaseListAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActiveTransactionAdapter extends BaseListAdapter {
    public ActiveTransactionAdapter(Context context) {
        super(context);
    }

    /**
     * Expects items to hold TransactionOrder objects; any other type fails the cast below.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_active_transction, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        TransactionOrder order = (TransactionOrder)items.get(position);
        holder.tvSum.setText(order.getPrice() + "元");
        holder.tvNUm.setText(order.getOrderCode());
        holder.tvFrom.setText(order.getSubject());
        // Pay type 1 shows WeChat and 2 shows Alipay. Any other value clears the text.
        if (order.getPayType() == 1)
            holder.tvTool.setText("微信");
        else if (order.getPayType() == 2) holder.tvTool.setText("支付宝");
        else holder.tvTool.setText("");
        // Order status codes 1 to 4 cover payment states, and codes 11 to 13 cover refund states.
        switch (order.getOrderStatus()) {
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
        Date date = null;
        // Both formatters start with the same parse pattern and are switched to output patterns
        // only after parsing. simpleDateFormat then shows the date part and timeDateFormat shows
        // the clock part.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat timeDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            // A null creation time skips parsing and leaves date null. If parsing throws, the two
            // applyPattern calls are skipped, but date also stays null, so the formatters with
            // unchanged patterns are never used.
            date = order.getCreateTime() == null ? null : simpleDateFormat.parse(order.getCreateTime());
            simpleDateFormat.applyPattern("yyyy-MM-dd");
            timeDateFormat.applyPattern("HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both fields are set in either branch so a reused row never keeps an earlier order's
        // time.
        if (date != null) {
            holder.tvYear.setText(simpleDateFormat.format(date));
            holder.tvClock.setText(timeDateFormat.format(date));
        } else {
            holder.tvYear.setText("");
            holder.tvClock.setText("");
        }
        // A list with a single item shows both spacers, because position 0 is also the last index.
        holder.viewTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.viewBottom.setVisibility(position == items.size() - 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.tv_num) TextView tvNUm;
        @Bind(R.id.tv_from) TextView tvFrom;
        @Bind(R.id.sum) TextView tvSum;
        @Bind(R.id.tv_year) TextView tvYear;
        @Bind(R.id.tv_clock) TextView tvClock;
        @Bind(R.id.tv_state) TextView tvState;
        @Bind(R.id.tv_tool) TextView tvTool;
        @Bind(R.id.view_top) View viewTop;
        @Bind(R.id.view_bottom) View viewBottom;
        /**
         * The constructor is private, but the enclosing adapter can still call it because the
         * holder is a nested class.
         */
        private ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
