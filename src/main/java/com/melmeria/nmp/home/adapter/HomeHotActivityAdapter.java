/*
 * Fills list rows for ActiveInfo entries with a banner image, title, start date and area name.
 * getView reuses a recycled row by reading its ViewHolder from the view tag; otherwise it inflates
 * a new row and stores a fresh holder there. Images load through Picasso with the stored context,
 * and setHideBanner switches that loading off for all later getView calls. formatDate turns the
 * start time string into a label showing the month and day.
 */
package com.melmeria.nmp.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.active.model.ActiveInfo;
import com.melmeria.nmp.customWidget.RatioImageView;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.BaseListAdapter;

import app.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeHotActivityAdapter extends BaseListAdapter<ActiveInfo>{
    /**
     * getView reads this on each call; when it is true, no Picasso load targets the banner.
     */
    private boolean hideBanner;
    /**
     * Kept for Picasso.with and set once in the constructor.
     */
    private Context context;

    public HomeHotActivityAdapter(Context context) {
        super(context);
        this.context=context;
    }

    /**
     * 隐藏活动图片
     *
     * @param b true ,隐藏
     */
    public void setHideBanner(boolean b) {
        this.hideBanner = b;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a freshly inflated row gets a new holder. A recycled row must carry the ViewHolder
        // set as its tag here, or the cast below fails.
        if (convertView == null) {
            convertView = mInflater.inflate(2131427609, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ActiveInfo activeInfo = items.get(position);
        if (!hideBanner) {
            // A cover URL that AppUtils.isBlankString reports as blank loads a bundled drawable
            // resource instead.
            if (!AppUtils.isBlankString(activeInfo.getCoverPic())) {
                Picasso.with(context)
                        .load(activeInfo.getCoverPic())
                        .into(viewHolder.activityBanner);
            } else {
                Picasso.with(context)
                        .load(2131231072)
                        .into(viewHolder.activityBanner);
            }
        }
        // Each else branch sets empty text explicitly so that a recycled row does not keep the
        // previous item's title, time or area.
        if (!AppUtils.isBlankString(activeInfo.getTitle())) {
            viewHolder.title.setText(activeInfo.getTitle());
        } else {
            viewHolder.title.setText("");
        }
        if (!AppUtils.isBlankString(activeInfo.getStartTime())) {
            viewHolder.time.setText(formatDate(activeInfo.getStartTime()));
        } else {
            viewHolder.time.setText("");
        }
        // Only a null area object is checked; its name goes to setText as returned.
        if (activeInfo.getArea() != null) {
            viewHolder.area.setText(activeInfo.getArea().getName());
        } else {
            viewHolder.area.setText("");
        }

        return convertView;
    }

    /**
     * Parses time as yyyy-MM-dd'T'HH:mm:ss in the default time zone and reformats it as MM/dd
     * after the label prefix, so month 7, day 4 yields the prefix followed by 07/04.
     */
    private String formatDate(String time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        String date = "时间  ";
        try {
            Date result = df.parse(time);
            date += sdf.format(result);
        } catch (ParseException e) {
            // On a parse failure the method returns only the label prefix, with no date after it.
            e.printStackTrace();
        }
        return date;
    }

    static class ViewHolder {
        @Bind(R.id.activity_banner)
        RatioImageView activityBanner;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.area)
        TextView area;

        /**
         * Fills the four annotated fields from view through the matching ViewBinder, so the row
         * layout must contain all of them.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
