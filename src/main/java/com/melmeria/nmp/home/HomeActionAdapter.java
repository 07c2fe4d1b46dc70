/*
 * Adapts a list of ActiveItem objects to the rows of the hot-activity list. getView either reuses
 * a recycled row and its ViewHolder from the view tag or inflates action_hot and attaches a new
 * holder. It then writes the title, first sponsor, start date, area name and enrolment count into
 * the holder's views and loads the cover picture with Picasso.
 */
package com.melmeria.nmp.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.active.ActiveItem;
import com.melmeria.nmp.customWidget.RoundCropImageView;
import com.melmeria.nmp.ind.Channel;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.BaseListAdapter;
import com.dalvolia.util.CommonUtils;

/**
 * 首页 hot 活动
 */
public class HomeActionAdapter extends BaseListAdapter{



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle. The holder is stored as the tag so
        // that later calls can skip the view lookups.
        if (convertView==null){
            convertView = inflater.inflate(R.layout.action_hot, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ActiveItem item = (ActiveItem)list.get(position);
        viewHolder.actionTitle.setText(item.getTitle());
        // Only the first sponsor is shown. With a null or empty sponsor list the text is cleared,
        // so a recycled row does not keep the previous item's sponsor.
        if (item.getSponsor()!=null&&item.getSponsor().size()>0){
            viewHolder.actionHold.setText("主办方 "+((Channel) item.getSponsor().get(0)).getName());
        }else{
            viewHolder.actionHold.setText("");
        }
        viewHolder.actionTime.setText("时间 "+ CommonUtils.formatDate("MM.dd",item.getStartTime()));
        viewHolder.actionAddress.setText(item.getArea().getName());
        viewHolder.actionEnrollNum.setText(String.valueOf(item.getEnrollNum()));

        // A null, empty or whitespace-only cover URL shows the wutu drawable instead, because trim
        // reduces blanks to an empty string.
        if(item.getCoverPic() == null || "".equals(item.getCoverPic().trim()))
            Picasso.with(context).load(R.drawable.wutu).into(viewHolder.ivAction);
        else{
            Picasso.with(context).load(item.getCoverPic()).into(viewHolder.ivAction);
        }

        return convertView;
    }

    /**
     * Protected, so it can be called only from this package or from a subclass.
     */
    protected HomeActionAdapter() {
        super(null);
    }

    static class ViewHolder {
        @Bind(R.id.action_title) TextView actionTitle;
        @Bind(R.id.action_hold) TextView actionHold;
        @Bind(R.id.action_time) TextView actionTime;
        @Bind(R.id.action_address) TextView actionAddress;
        @Bind(R.id.action_enroll_num) TextView actionEnrollNum;
        @Bind(R.id.iv_action)  RoundCropImageView ivAction;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
