/*
 * Renders one list row per comment. getView reuses a recycled row and the holder kept in its tag,
 * or inflates a new row and binds a holder. It then fills the text, avatar, nick and relative time
 * from the CommentItem at that index. Content written as [[nick]]message is shown as a reply with
 * its prefix tinted blue.
 */
package com.melmeria.nmp.comment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.comment.model.CommentItem;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.GenericListAdapter;

import app.util.AppUtils2;

public class CommentAdapter extends GenericListAdapter<CommentItem> {

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated only when none is recycled, so every reused view carries a ViewHolder
        // tag set here.
        if(view == null) {
            view = mInflater.inflate(R.layout.item_comment, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        CommentItem entry = items.get(index);

        if("".equals(entry.getContent().trim())){
            holder.cTitle.setVisibility(View.GONE);
        }else {
            holder.cTitle.setVisibility(View.VISIBLE);
            String message = entry.getContent().trim();
            int idx1 = message.indexOf("[[");
            int idx2 = message.indexOf("]]");

            // 判断回复格式为 [[nick]]message
            if (idx1 == 0 && idx2 > 3 && idx2 <= 20) {
                // The check allows a nick of 2 to 18 characters, with idx2 from 4 to 20.
                String nick = message.substring(2, idx2);
                message = "回复" + nick + ":" + message.substring(idx2 + 2);
                SpannableString sp = new SpannableString(message);
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(14, 166, 252));
                // idx2 + 1 is the rebuilt prefix length: two characters, the nick (idx2 - 2), then
                // the colon. For example, [[Tom]]hi has idx2 5, becomes 回复Tom:hi, and its first
                // six characters are tinted.
                sp.setSpan(fcs, 0, idx2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.cTitle.setText(sp);

            } else {
                holder.cTitle.setText(message);
            }
        }


        // A null or empty avatar falls back to the bundled default portrait.
        if(entry.getUser().getAvatar() == null || "".equals(entry.getUser().getAvatar())) {
            Picasso.with(mContext).load(R.drawable.ic_user_default_portrait).into(holder.cAvatar);
        } else {
            Picasso.with(mContext).load(entry.getUser().getAvatar()).into(holder.cAvatar);
        }
        holder.cNick.setText(entry.getUser().getNick());
        holder.cTime.setText(AppUtils2.formatRelativeTimeWithinWeek(entry.getCreateTime()));

        return view;
    }

    static class ViewHolder {
        @Bind(R.id.comment_title)
        TextView cTitle;
        @Bind(R.id.c_avatar)
        ImageView cAvatar;
        @Bind(R.id.c_nick)
        TextView cNick;
        @Bind(R.id.create_time)
        TextView cTime;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
