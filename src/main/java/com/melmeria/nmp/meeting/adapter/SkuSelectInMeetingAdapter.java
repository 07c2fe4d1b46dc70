/*
 * Renders the user's products for the meeting selection screen, one row each with cover, name,
 * specs, factory and a status label. The screen pushes the chosen row through setSelectedPosition,
 * and getView shows the selection indicator only on that row.
 */
package com.melmeria.nmp.meeting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.meeting.model.MeetingSelectSku;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.BaseListAdapter;

public class SkuSelectInMeetingAdapter extends BaseListAdapter<MeetingSelectSku> {
    private  int selectedPosition=-1;
    public SkuSelectInMeetingAdapter(Context mContext) {
        super(mContext);
    }
    /**
     * Redraws the whole list on every call, so the indicator moves off the old row as well as onto
     * the new one; passing -1 clears it.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_mine_sku_select_in_meeting, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final MeetingSelectSku meetingSelectSku = items.get(position);
        viewHolder.tvName.setText(meetingSelectSku.getName());
        viewHolder.tvSpecs.setText(meetingSelectSku.getSpecs());
        viewHolder.tvFactory.setText(meetingSelectSku.getFactory());
        // A null or empty cover falls back to the placeholder drawable; the null check comes
        // first, so equals is never called on null.
        if (meetingSelectSku.getCoverPic()==null||meetingSelectSku.getCoverPic().equals("")){
            Picasso.with(mContext).load(R.drawable.sku_defaut_image_erroe).into(viewHolder.ivSKu);
        }else {
            Picasso.with(mContext).load(meetingSelectSku.getCoverPic()).into(viewHolder.ivSKu);
        }
      //0：申请中，1：已入驻，2：审核不通过
        if (meetingSelectSku.isSuitable()){
            if (meetingSelectSku.getState()!=null&& meetingSelectSku.getState().equals("0")){
                viewHolder.tvStatus.setText("申请中");
            }else if (meetingSelectSku.getState()!=null&& meetingSelectSku.getState().equals("1")){
                viewHolder.tvStatus.setText("已入驻");
            }else if (meetingSelectSku.getState()!=null&& meetingSelectSku.getState().equals("2")){
                viewHolder.tvStatus.setText("审核不通过");
            }else {
                viewHolder.tvStatus.setText("可入驻");
            }

        }else {
            viewHolder.tvStatus.setText("不满足系统条件");
        }
        // The indicator shows only on the picked row. Otherwise it is hidden.
        viewHolder.view.setVisibility(selectedPosition >=0&&position==selectedPosition?View.VISIBLE:View.GONE);

        return convertView;
    }

    /**
     * Caches one row's views; it is bound once when the row is inflated and reused through the
     * view tag.
     */
    static class ViewHolder {
        @Bind(R.id.iv_sKu)
        ImageView ivSKu;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_specs)
        TextView tvSpecs;
        @Bind(R.id.tv_factory)
        TextView tvFactory;
        @Bind(R.id.tv_status)
        TextView tvStatus;
        @Bind(R.id.rb_select)
        View view;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
