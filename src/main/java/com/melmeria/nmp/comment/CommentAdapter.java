/*
 * Supplies comment rows for a list. getView reuses a recycled row and its ViewHolder when one is
 * passed in; otherwise it inflates list_comment_item and binds a new holder. It then fills the
 * title, avatar, nick and time from the CommentInfo at that position. A comment whose text starts
 * with a [[nick]] tag is shown as a reply prefix, with the prefix and nick tinted blue.
 */
package com.melmeria.nmp.comment;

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
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.BaseListAdapter;
import com.dalvolia.util.CommonUtils;

public class CommentAdapter extends BaseListAdapter {
    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.list_comment_item, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        CommentInfo item = list.get(position);

        if("".equals(item.getContent().trim())){
            holder.cTitle.setVisibility(View.GONE);
        }else{
            holder.cTitle.setVisibility(View.VISIBLE);
            String contentStr = item.getContent().trim();
            int index1 = contentStr.indexOf("[[");
            int index2 = contentStr.indexOf("]]");
            // The reply tag must start the text and close between index 4 and 20, so the nick is 2
            // to 18 characters long. For example, "[[Tom]]hi" gives index2 5, nick "Tom" and title
            // "hi", and is shown as "回复Tom:hi".
            if(index1==0 && index2>3 && index2<=20){  //需要对用户昵称进行渲染
                String nick = contentStr.substring(2, index2);
                String title = contentStr.substring(index2+2);
                String content = "回复" + nick + ":" + title;
                SpannableString spanText = new SpannableString(content);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(14, 166, 252));
                // In the rebuilt text, the two-character prefix plus the nick ends at index2,
                // where the colon sits. The span 0..index2+1 therefore covers the prefix, the nick
                // and the colon; for "[[Tom]]hi" that is 0..6.
                spanText.setSpan(span, 0, index2+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.cTitle.setText(spanText);
            }else{
                holder.cTitle.setText(contentStr);
            }
        }
        // A null or empty avatar URL falls back to the bundled avatar drawable.
        if(item.getUser().getAvatar()==null || "".equals(item.getUser().getAvatar())){
            Picasso.with(context).load(R.drawable.avatar).into(holder.cAvatar);
        }else{
            Picasso.with(context).load(item.getUser().getAvatar()).into(holder.cAvatar);
        }
        holder.cNick.setText(item.getUser().getNick());
        holder.cTime.setText(CommonUtils.formatTime(item.getCreateTime()));

        return v;
    }

    static class ViewHolder {
        @Bind(R.id.comment_title)
        TextView cTitle;
        @Bind(R.id.user_avatar)
        ImageView cAvatar;
        @Bind(R.id.user_nick)
        TextView cNick;
        @Bind(R.id.create_time)
        TextView cTime;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
