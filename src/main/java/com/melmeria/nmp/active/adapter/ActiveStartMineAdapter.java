/*
 * Shows the user's own activities in a list, one row per ActiveInfo from the items list held by
 * GenericListAdapter. getView reuses a recycled row through its ViewHolder and fills in the cover,
 * title and enrollment count. It then restores the expand and cancel state from the item. The
 * row's buttons either toggle the bottom bar locally or post an ActiveLabel, carrying the item and
 * an action string, to the default EventBus. The item's open and cancel flags carry state from
 * clicks into later binds, which is why the listeners write to them.
 */
package com.melmeria.nmp.active.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.active.model.ActiveInfo;
import com.melmeria.nmp.event.ActiveLabel;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.GenericListAdapter;

import de.greenrobot.event.EventBus;

public class ActiveStartMineAdapter extends GenericListAdapter {

    public ActiveStartMineAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when none is recycled; its holder is kept as the view's tag
        // so later calls skip the view lookups.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(2131427359, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ActiveInfo info = (ActiveInfo) items.get(position);
        // Picasso loads only a non-null, non-empty cover URL; otherwise any pending request for
        // this ImageView is cancelled, so an earlier row's image cannot arrive after the drawable
        // is cleared.
        if (null != info.getCoverPic() && !"".equals(info.getCoverPic())) {
            Picasso.with(mContext).load(info.getCoverPic()).placeholder(2131230889).into(holder.ivPic);
        } else {
            Picasso.with(mContext).cancelRequest(holder.ivPic);
            holder.ivPic.setImageDrawable(null);
        }
        holder.tvName.setText(info.getTitle());

        // Colour the trailing four-character suffix after the enrollment count
        SpannableString s = new SpannableString(info.getEnrollNum() + "人已报名");
        // The span runs from length - 4 to the end; with 12 enrolled the text has six characters
        // and positions 2 to 6 are coloured, leaving the number in the default colour.
        s.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(2131099819)), s.length() - 4, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvNum.setText(s);

        // Visibility and the cancel label are set again from the item on every bind, because a
        // recycled view may still show another row's state.
        holder.llBottom.setVisibility(info.isOpen() ? View.VISIBLE : View.GONE);
        holder.tvDelect.setText(info.isCancel() ? "活动已取消" : "删除");
        // A final copy lets the anonymous listeners below refer to the holder.
        final ViewHolder holderRef = holder;
        holder.tvManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the item as well as the bar, so the next bind of this item
                // shows the same expanded or collapsed state.
                if (!info.isOpen()) {
                    holderRef.llBottom.setVisibility(View.VISIBLE);
                    info.setIsOpen(true);
                } else {
                    holderRef.llBottom.setVisibility(View.GONE);
                    info.setIsOpen(false);
                }
            }
        });
        holder.tvShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ActiveLabel(info, "share"));
            }
        });
        holder.tvDelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // After posting, the item is marked cancelled and the label is changed at once, so
                // a later bind keeps showing the cancelled text.
                EventBus.getDefault().post(new ActiveLabel(info, "cancel"));
                info.setIsCancel(true);
                holderRef.tvDelect.setText("活动已取消");
            }
        });
        holder.tvOpen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ActiveLabel(info, "open"));
            }
        });
        holder.tvHid.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ActiveLabel(info, "hid"));
            }
        });
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.iv_pic)
        ImageView ivPic;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_num)
        TextView tvNum;
        @Bind(R.id.tv_share)
        TextView tvShare;
        @Bind(R.id.tv_manage)
        TextView tvManage;
        @Bind(R.id.ll_bottom)
        LinearLayout llBottom;
        @Bind(R.id.tv_delect)
        TextView tvDelect;
        @Bind(R.id.tv_open)
        TextView tvOpen;
        @Bind(R.id.tv_hid)
        TextView tvHid;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
