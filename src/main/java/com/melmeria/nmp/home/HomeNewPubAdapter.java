/*
 * Shows the home page's latest publications, each a HomeItem, as list rows. getView recycles a row
 * through its tagged ViewHolder or inflates home_new_pub_item, then picks the type icon from
 * isTender. It sets the publication time, subtitle and title, blanking any that are empty so
 * recycled rows show no stale text. formatPubTime turns the publication timestamp into a relative
 * label measured against the current clock.
 */
package com.melmeria.nmp.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.dalvolia.core.adapter.BaseListAdapter;
import com.dalvolia.util.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 首页最新信息发布
 */
public class HomeNewPubAdapter extends BaseListAdapter{

    public HomeNewPubAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            convertView = inflater.inflate(R.layout.home_new_pub_item,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HomeItem item = (HomeItem) list.get(position);
        // Tender items get new_pub_tender, and all other items get new_pub_sku.
        viewHolder.imgType.setImageResource(item.isTender() ? R.drawable.new_pub_tender : R.drawable.new_pub_sku);
        if (!CommonUtils.isEmpty(item.getPubTime())) {
            viewHolder.tvPubTime.setText(formatPubTime(item.getPubTime()));
        } else {
            viewHolder.tvPubTime.setText("");
        }
        if (!CommonUtils.isEmpty(item.getSubtitle())) {
            viewHolder.tvSubtitle.setText(item.getSubtitle());
        } else {
            viewHolder.tvSubtitle.setText("");
        }
        if (!CommonUtils.isEmpty(item.getTitle())) {
            viewHolder.tvTitle.setText(item.getTitle());
        } else {
            viewHolder.tvTitle.setText("");
        }

        return convertView;
    }

    /**
     * 格式化发布时间
     * @param pubLongTime 格式 yyyy-MM-dd'T'HH:mm:ss
     */
    public String formatPubTime(String pubLongTime){

        // Stays empty if the timestamp cannot be parsed.
        String result = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date now = new Date();
        Date pubDate;
        try {
            pubDate = format.parse(pubLongTime);
            // Milliseconds between now and publication. Each branch below uses integer division,
            // so every count is truncated.
            long timeDiff = now.getTime() - pubDate.getTime();
            // A publication time in the future is shown as its plain date. The same formatter is
            // switched to yyyy-MM-dd after parsing.
            if (timeDiff < 0) {
                format.applyPattern("yyyy-MM-dd");
                result += format.format(pubDate);
            } else if (timeDiff / 1000 / 60 < 60) {
                long minutes = timeDiff / 1000 / 60;
                // Less than one full minute gives 刚刚. For example, 59 seconds is 59000 ms, and
                // 59000 / 1000 / 60 is 0.
                if (minutes == 0) {
                    result = "刚刚";
                } else {
                    result = minutes + "分钟前";
                }
            } else if (timeDiff / 1000 / 3600 < 24) {
                // For example, 90 minutes is 5400000 ms. 5400000 / 1000 / 60 is 90, which is not
                // under 60, and 5400000 / 1000 / 3600 is 1, so the label is 1 followed by 小时前.
                result = timeDiff / 1000 / 3600 + "小时前";
            } else if (timeDiff / 1000 / 3600 / 24 <= 30) {
                // Counts of up to 30 days, including exactly 30, show a day count.
                result = timeDiff / 1000 / 3600 / 24 + "天前";
            } else {
                // Beyond 30 days the month count is the number of days divided by 30, so 45 days
                // shows 1 and 61 days shows 2.
                result = timeDiff / 1000 / 3600 / 24 / 30 + "月前";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }



    /************************************** ViewHolder ****************************************/
    static class ViewHolder {
        @Bind(R.id.tv_new_pub_title)     TextView tvTitle;       //信息标题
        @Bind(R.id.tv_new_pub_subtitle)  TextView tvSubtitle;    //信息副标题
        @Bind(R.id.tv_new_pub_time)  TextView tvPubTime; //发布时间
        @Bind(R.id.img_new_pub_type) ImageView imgType;   //产品或标做分类

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
