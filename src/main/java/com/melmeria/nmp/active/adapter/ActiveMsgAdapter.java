/*
 * Shows a RecyclerView of ActiveMsg entries, each with the sender's nick, the message text, a
 * date-and-time line and a circular avatar. A list is swapped in through setMessages, which
 * redraws every row. getMessages returns the same stored list and creates an empty one if none was
 * set.
 */
package com.melmeria.nmp.active.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.active.model.ActiveMsg;
import com.squareup.picasso.Picasso;

import app.util.AppUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActiveMsgAdapter extends RecyclerView.Adapter<ActiveMsgAdapter.ViewHolder> {

    /**
     * Null until setMessages or getMessages assigns it; getItemCount treats null as empty.
     */
    private List<ActiveMsg> messages;
    private Context context;


    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(2131298914)
        TextView tvNick;
        @Bind(2131299054)
        TextView tvTime;
        @Bind(2131298899)
        TextView tvMsg;
        @Bind(2131297702)
        BootstrapCircleThumbnail ivAvatar;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    public ActiveMsgAdapter(Context context) {
        this.context = context;

    }


    /**
     * Stores the caller's list itself and redraws all rows; later changes made through that list
     * need their own notify call.
     */
    public void setMessages(List<ActiveMsg> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(2131427360, parent, false);


        return new ViewHolder(view);
    }


    /**
     * The lazily created list is kept in the field, so items added to it show up after a notify
     * call.
     */
    public List<ActiveMsg> getMessages() {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        return messages;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ActiveMsg message = messages.get(position);
        holder.tvMsg.setText(message.getContent());
        holder.tvNick.setText(message.getUser().getNick());
        // createTime yields a month-day part here and an HH:mm:ss part from
        // AppUtils2.reformatIsoDate, joined by a space. If parsing fails, the date part is empty.
        SimpleDateFormat formatterIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"); //日期格式

        Date date = null;
        try {
            date = formatterIn.parse(message.getCreateTime());
            formatterIn.applyPattern("MM月dd日");  //输出格式

        } catch (ParseException e) {
            e.printStackTrace();
        }

        String dateTxt = date != null ? formatterIn.format(date) : "";
        String time = AppUtils2.reformatIsoDate("HH:mm:ss", message.getCreateTime());
        holder.tvTime.setText(dateTxt + " " + time);
        // Without an avatar URL, the placeholder resource is itself loaded through Picasso, which
        // also replaces any earlier request for this reused view.
        if (message.getUser().getAvatar() != null && !"".equals(message.getUser().getAvatar())) {
            Picasso.with(context).load(message.getUser().getAvatar()).placeholder(2131230828).into(holder.ivAvatar);
        } else {
            Picasso.with(context).load(2131230828).into(holder.ivAvatar);
        }


    }

}
