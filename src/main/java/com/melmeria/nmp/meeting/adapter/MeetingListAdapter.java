/*
 * Renders each meeting as a list row showing its title, participant count, number of admitted
 * products and previews of up to three of its products. getView inflates a row and its ViewHolder
 * only when no recycled view is offered, keeps the holder in the view's tag and refills every
 * field from the meeting at that position. The number of products in the meeting decides how many
 * of the left, center and right slots show a cover image and a name.
 */
package com.melmeria.nmp.meeting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.meeting.model.Meeting;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.BaseListAdapter;

public class MeetingListAdapter extends BaseListAdapter<Meeting> {

    public MeetingListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The row is inflated with a null parent. The holder is created once per new row and
            // stored as the tag, so recycled rows skip the view lookups.
            convertView = mInflater.inflate(R.layout.item_meeting, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Meeting meeting = items.get(position);
        viewHolder.tvTitle.setText(meeting.getTitle());
        // The admitted total comes from getSkuCount, not from the size of getSkus; that list only
        // drives the previews below.
        viewHolder.tvNum.setText(meeting.getHeat() + "人参与");
        viewHolder.tvSkuCount.setText("已入驻" + String.valueOf(meeting.getSkuCount()) + "个");
        // Each case sets all three slots' visibility because rows are recycled, and a row that
        // last showed three products must hide its unused slots. Unused slots are INVISIBLE rather
        // than GONE, so they keep their space and the filled slots stay in place. Example: two
        // products fill left and center and leave right invisible.
        switch (meeting.getSkus().size()) {
            case 0:
                viewHolder.llLeft.setVisibility(View.INVISIBLE);
                viewHolder.llCenter.setVisibility(View.INVISIBLE);
                viewHolder.llRight.setVisibility(View.INVISIBLE);
                break;
            case 1:
                // TextUtils.isEmpty treats null and "" alike; either one shows the placeholder
                // drawable instead of asking Picasso to load an empty path.
                if (TextUtils.isEmpty(meeting.getSkus().get(0).getSku().getCoverPic())) {
                    Picasso.with(mContext).load(R.drawable.sku_defaut_image_erroe).into(viewHolder.ivLeft);
                } else {
                    Picasso.with(mContext).load(meeting.getSkus().get(0).getSku().getCoverPic()).into(viewHolder.ivLeft);
                }
                viewHolder.tvNameLeft.setText(meeting.getSkus().get(0).getSku().getName());
                viewHolder.llLeft.setVisibility(View.VISIBLE);
                viewHolder.llCenter.setVisibility(View.INVISIBLE);
                viewHolder.llRight.setVisibility(View.INVISIBLE);
                break;
            case 2:
                if (TextUtils.isEmpty(meeting.getSkus().get(0).getSku().getCoverPic())) {
                    Picasso.with(mContext).load(R.drawable.sku_defaut_image_erroe).into(viewHolder.ivLeft);
                } else {
                    Picasso.with(mContext).load(meeting.getSkus().get(0).getSku().getCoverPic()).into(viewHolder.ivLeft);
                }
                if (TextUtils.isEmpty(meeting.getSkus().get(1).getSku().getCoverPic())) {
                    Picasso.with(mContext).load(R.drawable.sku_defaut_image_erroe).into(viewHolder.ivCenter);
                } else {
                    Picasso.with(mContext).load(meeting.getSkus().get(1).getSku().getCoverPic()).into(viewHolder.ivCenter);
                }

                viewHolder.tvNameLeft.setText(meeting.getSkus().get(0).getSku().getName());
                viewHolder.tvNameCenter.setText(meeting.getSkus().get(1).getSku().getName());
                viewHolder.llLeft.setVisibility(View.VISIBLE);
                viewHolder.llCenter.setVisibility(View.VISIBLE);
                viewHolder.llRight.setVisibility(View.INVISIBLE);
                break;
            // Three previews fill every slot, and each slot falls back to the placeholder on its
            // own when its cover is empty.
            case 3:
                if (TextUtils.isEmpty(meeting.getSkus().get(0).getSku().getCoverPic())) {
                    Picasso.with(mContext).load(R.drawable.sku_defaut_image_erroe).into(viewHolder.ivLeft);
                } else {
                    Picasso.with(mContext).load(meeting.getSkus().get(0).getSku().getCoverPic()).into(viewHolder.ivLeft);
                }
                if (TextUtils.isEmpty(meeting.getSkus().get(1).getSku().getCoverPic())) {
                    Picasso.with(mContext).load(R.drawable.sku_defaut_image_erroe).into(viewHolder.ivCenter);
                } else {
                    Picasso.with(mContext).load(meeting.getSkus().get(1).getSku().getCoverPic()).into(viewHolder.ivCenter);
                }
                if (TextUtils.isEmpty(meeting.getSkus().get(2).getSku().getCoverPic())) {
                    Picasso.with(mContext).load(R.drawable.sku_defaut_image_erroe).into(viewHolder.ivRight);
                } else {
                    Picasso.with(mContext).load(meeting.getSkus().get(2).getSku().getCoverPic()).into(viewHolder.ivRight);
                }
                viewHolder.tvNameLeft.setText(meeting.getSkus().get(0).getSku().getName());
                viewHolder.tvNameCenter.setText(meeting.getSkus().get(1).getSku().getName());
                viewHolder.getTvNameRight.setText(meeting.getSkus().get(2).getSku().getName());
                viewHolder.llLeft.setVisibility(View.VISIBLE);
                viewHolder.llCenter.setVisibility(View.VISIBLE);
                viewHolder.llRight.setVisibility(View.VISIBLE);
                break;
        }

        return convertView;
    }

    /**
     * Holds one row's views so getView can refill them without looking them up again; the
     * constructor binds them from the inflated row.
     */
    static class ViewHolder {
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.iv_left)
        ImageView ivLeft;
        @Bind(R.id.iv_center)
        ImageView ivCenter;
        @Bind(R.id.iv_right)
        ImageView ivRight;
        @Bind(R.id.driver)
        View driver;
        @Bind(R.id.ll_info)
        LinearLayout llInfo;
        @Bind(R.id.tv_num)
        TextView tvNum;
        @Bind(R.id.tv_sku_count)
        TextView tvSkuCount;
        @Bind(R.id.tv_name_left)
        TextView tvNameLeft;
        @Bind(R.id.tv_name_center)
        TextView tvNameCenter;
        @Bind(R.id.tv_name_right)
        TextView getTvNameRight;
        @Bind(R.id.ll_left)
        RelativeLayout llLeft;
        @Bind(R.id.ll_center)
        RelativeLayout llCenter;
        @Bind(R.id.ll_right)
        RelativeLayout llRight;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
