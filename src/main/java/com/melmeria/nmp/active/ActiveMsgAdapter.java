/*
 * Adapts a list of MsgItem to a RecyclerView, each row showing the sender's nickname, the message
 * content, a date-and-time stamp and the avatar. setItems replaces the whole list and refreshes
 * every row. getItemCount reports zero while no list has been set. onBindViewHolder reads the user
 * and creation time from each item, builds the time text from two separately formatted parts, and
 * loads the avatar with Picasso.
 */
package com.melmeria.nmp.active;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.squareup.picasso.Picasso;
import com.dalvolia.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActiveMsgAdapter extends RecyclerView.Adapter<ActiveMsgAdapter.ViewHolder> {


    private Context context;
    private List<MsgItem> items;

    public ActiveMsgAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<MsgItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, creating an empty one if none exists yet.
     */
    public List<MsgItem> getItems() {
        if (items == null) items = new ArrayList<>();
        return items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.active_msg_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MsgItem item = items.get(position);

        holder.tvMsg.setText(item.getContent());
        holder.tvNick.setText(item.getUser().getNick());


        // createTime is parsed in a year-month-day 'T' hour:minute:second pattern. Only if parsing
        // succeeds is the same formatter switched to a month-day pattern for output.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date_time = null;
        try {
            date_time = dateFormat.parse(item.getCreateTime());
            dateFormat.applyPattern("MM月dd日");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing failed, date_time stays null and the date part is empty, so the label becomes
        // a leading space followed by the time.
        String date = date_time == null ? "" : dateFormat.format(date_time);
        // The clock part is formatted from the raw createTime string by DateUtils, independently
        // of the parse above.
        String time = DateUtils.formatDate("HH:mm:ss", item.getCreateTime());
        holder.tvTime.setText(date + " " + time);


        // A null or empty avatar URL loads the bundled default image. Otherwise the URL is loaded,
        // with that same image shown as a placeholder until the download finishes.
        if (item.getUser().getAvatar() != null && !"".equals(item.getUser().getAvatar())) {
            Picasso.with(context).load(item.getUser().getAvatar()).placeholder(R.drawable.avatar).into(holder.ivAvatar);
        } else {
            Picasso.with(context).load(R.drawable.avatar).into(holder.ivAvatar);
        }

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_nick)
        TextView tvNick;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_msg)
        TextView tvMsg;
        @Bind(R.id.iv_avatar)
        BootstrapCircleThumbnail ivAvatar;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(ViewHolder.this, itemView);
        }
    }

}
