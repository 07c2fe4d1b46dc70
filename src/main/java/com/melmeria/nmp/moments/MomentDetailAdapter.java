/*
 * Renders the comments under a moment as a list adapter. getView reuses a row and its ViewHolder
 * through the view tag, then fills the row from the Moment at that position in dataList. Content
 * written as [[name]]text is rewritten as a reply line with its leading part coloured. Avatars
 * load through Picasso with a fallback drawable, and tapping an avatar opens ChatUserInfoActivity
 * for that comment's author.
 */
package com.melmeria.nmp.moments;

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
import com.melmeria.nmp.R;
import com.melmeria.nmp.chat.ChatUserInfoActivity;
import com.squareup.picasso.Picasso;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.core.adapter.BaseListAdapter;

/**
 * 消息详情页面评论部分的adpater
 */
public class MomentDetailAdapter extends BaseListAdapter<Moment> {
    public MomentDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        ViewHolder holder = null;
        if (itemView == null) {
            // Inflating with a null parent ignores the parent's layout params. The holder is
            // stored as the tag so reused rows skip the view lookups.
            itemView = inflater.inflate(R.layout.list_comment_item, null);
            holder = new ViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }

        final Moment moment = dataList.get(position);
        // 设置评论
        if ("".equals(moment.getContent().trim())) {
            holder.cTitle.setVisibility(View.GONE);
        } else {
            holder.cTitle.setVisibility(View.VISIBLE);
            String content = moment.getContent().trim();
            // 回复情况，则需要显示有颜色
            int startI = content.indexOf("[[");
            int endI = content.indexOf("]]");
            // Only content starting with [[ and with ]] at index 4 to 20 counts as a reply, so the
            // name is 2 to 18 characters. For example, [[Tom]]hi has endI 5, giving the name Tom
            // and the text hi.
            if (startI == 0 && endI > 3 && endI <= 20) {
                String name = content.substring(2, endI);
                String realContent = content.substring(endI + 2);
                String all = "回复" + name + "：" + realContent;
                SpannableString highLightedText = new SpannableString(all);
                // 高亮“回复xx：”部分
                highLightedText.setSpan(new ForegroundColorSpan(Color.rgb(14, 166, 252)), 0, endI + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.cTitle.setText(highLightedText);
            } else {
                holder.cTitle.setText(content);
            }
        }
        // 设置头像
        if (moment.getUser().getAvatar() != null && !"".equals(moment.getUser().getAvatar())) {
            Picasso.with(this.context).load(moment.getUser().getAvatar()).into(holder.cAvatar);
        } else {
            Picasso.with(this.context).load(R.drawable.avatar).into(holder.cAvatar);
        }
        // 增加头像点击
        holder.cAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatUserInfoActivity.start(context, moment.getUser().getEid(), moment.getUser().getNick());
            }
        });
        holder.cNick.setText(moment.getUser().getNick());
        holder.cTime.setText(CommonUtils.formatTime(moment.getCreateTime()));
        return itemView;
    }

    /**
     * Fields stay package-visible so the binder class in this package can assign them.
     */
    static class ViewHolder {
        @Bind(R.id.comment_title)
        TextView cTitle;
        @Bind(R.id.user_avatar)
        BootstrapCircleThumbnail cAvatar;
        @Bind(R.id.user_nick)
        TextView cNick;
        @Bind(R.id.create_time)
        TextView cTime;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
