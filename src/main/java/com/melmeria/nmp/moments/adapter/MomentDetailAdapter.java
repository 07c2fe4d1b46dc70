/*
 * Renders Moment items as rows of text, avatar, nickname and time, reusing rows through a
 * ViewHolder stored as the view's tag. The text is either shown as is or rewritten with a colored
 * reply prefix when it starts with a short [[name]] marker, and tapping the avatar opens the
 * author's user detail screen.
 */
package com.melmeria.nmp.moments.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.chat.custom.activity.ChatUserDetailActivity;
import com.melmeria.nmp.channel.bean.Moment;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.GenericListAdapter;

import app.util.AppUtils2;

public class MomentDetailAdapter extends GenericListAdapter {

    public MomentDetailAdapter(Context context) {
        super(context);
    }


    @Override public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // A new row is inflated with no parent and bound once, and its holder is kept as the tag
        // so recycled rows skip the lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(2131427692, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final Moment moment = (Moment) items.get(position);

        /**
         * 处理title前两个中括号, 根据人名的长度来取显示部分的title
         */
        if("".equals(moment.getContent().trim())) vh.cTitle.setVisibility(View.GONE);
        else {
            // Visibility is reset here because a recycled row may have been hidden for an earlier
            // empty moment.
            vh.cTitle.setVisibility(View.VISIBLE);
            String content = moment.getContent().trim();
            int first = content.indexOf("[[");
            int second = content.indexOf("]]");
            // The marker counts only at the very start and when the first ]] sits at index 4 to
            // 20, which means a name of 2 to 18 characters; anything else is shown unchanged.
            if(first == 0 && second > 3 && second <= 20) {
                String strResult = "回复" + content.substring(2, second) + "："+content.substring(second+2);
                SpannableString spanStr = new SpannableString(strResult);
                // The colored range ends at second+1, the length of the reply word, the name and
                // the colon together: for [[Tom]]hello, second is 5, the text becomes 回复Tom：hello
                // and characters 0 to 5 are colored.
                spanStr.setSpan(new ForegroundColorSpan(Color.rgb(14,166,252)), 0, second+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                vh.cTitle.setText(spanStr);
            } else vh.cTitle.setText(content);
        }



        // A null or empty avatar URL falls back to a fixed drawable resource.
        if(moment.getUser().getAvatar() != null && !"".equals(moment.getUser().getAvatar()))
            Picasso.with(mContext).load(moment.getUser().getAvatar()).into(vh.cAvatar);
        else Picasso.with(mContext).load(2131230828).into(vh.cAvatar);

        // The listener is replaced on each bind so it captures this row's moment, not the one a
        // recycled view showed before.
        vh.cAvatar.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ChatUserDetailActivity.startChatUserDetailActivity(mContext, moment.getUser().getEid());
            }
        });
        vh.cNick.setText(moment.getUser().getNick());
        vh.cTime.setText(AppUtils2.formatRelativeTimeWithin3Days(moment.getCreateTime()));

        return convertView;
    }

    static class ViewHolder {

        @Bind(2131296619)
        TextView cTitle;
        @Bind(2131299469)
        BootstrapCircleThumbnail cAvatar;
        @Bind(2131299473)
        TextView cNick;
        @Bind(2131296669)
        TextView cTime;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
