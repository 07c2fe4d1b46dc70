/*
 * Renders ActiveItem objects as rows of the home page's hot-activity list. getView reuses a
 * recycled row through its tagged ViewHolder or inflates home_hot_activity_item, then fills in the
 * banner, title, start time and area. formatTime turns the start timestamp into the date label
 * that is shown. Each of the four views has an else branch that blanks or replaces its content, so
 * a recycled row never shows the previous item's data.
 */
package com.melmeria.nmp.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.active.ActiveItem;
import com.melmeria.nmp.customWidget.RatioImageView;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.BaseListAdapter;
import com.dalvolia.util.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 首页热门活动
 */
public class HomeHotActivityAdapter extends BaseListAdapter {

    /**
     * Kept for Picasso, which takes a Context for each load.
     */
    private Context context;
    public HomeHotActivityAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_hot_activity_item,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ActiveItem item = (ActiveItem) list.get(position);

        // A cover that CommonUtils.isEmpty rejects is replaced by the home_active_wutu drawable.
        if (!CommonUtils.isEmpty(item.getCoverPic())) {
            Picasso.with(context).load(item.getCoverPic()).into(viewHolder.activityBanner);
        } else {
            Picasso.with(context).load(R.drawable.home_active_wutu).into(viewHolder.activityBanner);
        }
        if (!CommonUtils.isEmpty(item.getTitle())) {
            viewHolder.title.setText(item.getTitle());
        } else {
            viewHolder.title.setText("");
        }

        // formatTime is called only with a non-empty value. An empty start time leaves the label
        // blank rather than showing the bare prefix.
        if (!CommonUtils.isEmpty(item.getStartTime())) {
            viewHolder.time.setText(formatTime(item.getStartTime()));
        } else {
            viewHolder.time.setText("");
        }

        if (item.getArea() != null) {
            viewHolder.area.setText(item.getArea().getName());
        } else {
            viewHolder.area.setText("");
        }

        return convertView;
    }

    /**
     *  将 时间格式为 yyyy-MM-dd'T'HH:mm:ss 转换成 MM/dd
     */
    private String formatTime(String dates) {
        // Only the prefix is returned when parsing fails, so an unparseable time shows just the
        // label.
        String result = "时间  ";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat format1 = new SimpleDateFormat("MM/dd");
        try {
            // parse(String) reads from the start of the text and ignores anything after the
            // seconds field.
            Date date = format.parse(dates);
            result = "时间  " + format1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Holds the four row views, which ButterKnife binds from the inflated row in the constructor.
     */
    static class ViewHolder {
        @Bind(R.id.img_hot_activity_banner)  RatioImageView activityBanner;  //活动 banner
        @Bind(R.id.tv_hot_activity_title) TextView title; //活动名称
        @Bind(R.id.tv_hot_activity_time) TextView time; //活动时间
        @Bind(R.id.tv_hot_activity_area) TextView area; //活动地点

        public ViewHolder(View view) { ButterKnife.bind(this, view); }

    }

}
