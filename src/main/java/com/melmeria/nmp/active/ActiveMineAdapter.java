/*
 * Fills one row of the user's own activity list from a MyActiveItem: title, start date and
 * weekday, first sponsor, area, enrollment count, cover image and a single status label. getView
 * reuses rows through a ViewHolder stored as the view's tag, so every pass must reset the
 * visibilities and texts it changes. The start time is parsed once and shared by the date text and
 * getWeekday. The status label is written first from the activity's time state and may then be
 * overwritten from the enrollment state.
 */
package com.melmeria.nmp.active;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.BaseListAdapter;
import com.dalvolia.util.DialogBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ActiveMineAdapter extends BaseListAdapter<MyActiveItem> {

    public ActiveMineAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflates a new row only when the list hands over no recycled view; the holder is
            // stored as the tag so later calls skip the id lookups.
            view = inflater.inflate(R.layout.activity_active_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        MyActiveItem myActiveItem = list.get(i);
        viewHolder.tvTitle.setText(myActiveItem.getActivity().getTitle());
        String time = myActiveItem.getActivity().getStartTime();
        // The formatter first parses the start time, then is switched to a month-day pattern and
        // reused for output. A null time is parsed as an empty string, which throws, leaving date
        // null and both the date and weekday texts empty.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;

        try {
            date = sdf.parse(time != null ? time : "");
            // applyPattern runs only after a successful parse, and format is only reached when
            // date was set, so the formatter never outputs with the parse pattern.
            sdf.applyPattern("MM月dd日");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        viewHolder.tvTime.setText(date != null ? sdf.format(date) : "");
        // Sponsor is optional. With a null or empty list, the sponsor text is cleared.
        if (myActiveItem.getActivity().getSponsor() != null && myActiveItem.getActivity().getSponsor().size() > 0) {
            viewHolder.tvHold.setText(myActiveItem.getActivity().getSponsor().get(0).getName());
        } else {
            viewHolder.tvHold.setText("");
        }
        viewHolder.tvCity.setText(myActiveItem.getActivity().getArea().getName());
        // The count is followed by a four-character suffix, and the span colors exactly those last
        // four characters. For an enrollNum of 12 the text has length 6, so characters 2 to 6 get
        // the help color.
        SpannableString ss = new SpannableString(myActiveItem.getActivity().getEnrollNum() + "人已报名");
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.help_color)), ss.length() - 4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tvNum.setText(ss);
        // Visibilities are set explicitly on every bind so a recycled row never keeps an earlier
        // state: both optional sections are hidden, and the image, weekday and state label are
        // shown.
        viewHolder.rlPicRight.setVisibility(View.GONE);
        viewHolder.llBottom.setVisibility(View.GONE);
        viewHolder.ivPicLift.setVisibility(View.VISIBLE);
        viewHolder.tvWeek.setVisibility(View.VISIBLE);
        viewHolder.tvMineState.setVisibility(View.VISIBLE);


        // time state: "1" not started, "2" in progress, "3" ended
        if (myActiveItem.getActivity().getTimeState() != null) {
            if ("1".equals(myActiveItem.getActivity().getTimeState())) {
                viewHolder.tvMineState.setText("未开始");
                viewHolder.tvMineState.setTextColor(DialogBuilder.getColor(context, R.color.white));
                viewHolder.tvMineState.setBackgroundResource(R.drawable.grey_bg);
                viewHolder.tvMineState.setPadding(8, 0, 0, 0);
            }
            if ("3".equals(myActiveItem.getActivity().getTimeState())) {
                viewHolder.tvMineState.setText("已结束");
                viewHolder.tvMineState.setTextColor(DialogBuilder.getColor(context, R.color.white));
                viewHolder.tvMineState.setBackgroundResource(R.drawable.grey_bg);
                viewHolder.tvMineState.setPadding(8, 0, 0, 0);
            }
            if ("2".equals(myActiveItem.getActivity().getTimeState())) {
                viewHolder.tvMineState.setText("进行中");
                viewHolder.tvMineState.setTextColor(DialogBuilder.getColor(context, R.color.white));
                viewHolder.tvMineState.setBackgroundResource(R.drawable.blue_bg);
                viewHolder.tvMineState.setPadding(8, 0, 0, 0);
            }
        }
        // enrollment state label replaces the time state label where it applies
        if (myActiveItem.getEnrollState() != null) {
            // These checks run after the time-state checks. For enrollment states "1", "2", "4"
            // and "5" the enrollment label, a transparent background and right padding replace
            // what the time state set, and any other enrollment value keeps the time label.
            if ("1".equals(myActiveItem.getEnrollState())) {
                viewHolder.tvMineState.setText("未付款");
                viewHolder.tvMineState.setPadding(0, 0, 10, 0);
                viewHolder.tvMineState.setBackgroundResource(R.color.transparent);
                viewHolder.tvMineState.setTextColor(DialogBuilder.getColor(context, R.color.active_tab));
            } else if ("4".equals(myActiveItem.getEnrollState())) {
                viewHolder.tvMineState.setText("退款中");
                viewHolder.tvMineState.setBackgroundResource(R.color.transparent);
                viewHolder.tvMineState.setPadding(0, 0, 10, 0);
                viewHolder.tvMineState.setTextColor(DialogBuilder.getColor(context, R.color.tab_text_color_normal));
            } else if ("5".equals(myActiveItem.getEnrollState())) {
                viewHolder.tvMineState.setText("退款拒绝");
                viewHolder.tvMineState.setBackgroundResource(R.color.transparent);
                viewHolder.tvMineState.setPadding(0, 0, 10, 0);
                viewHolder.tvMineState.setTextColor(DialogBuilder.getColor(context, R.color.tab_text_color_normal));
            } else if ("2".equals(myActiveItem.getEnrollState())) {
                viewHolder.tvMineState.setText("付款失败");
                viewHolder.tvMineState.setBackgroundResource(R.color.transparent);
                viewHolder.tvMineState.setPadding(0, 0, 10, 0);
                viewHolder.tvMineState.setTextColor(DialogBuilder.getColor(context, R.color.tab_text_color_normal));
            }
        }

        // The cover loads when the URL is non-empty. Otherwise the placeholder is shown.
        if (myActiveItem.getActivity().getCoverPicSm() != null && !"".equals(myActiveItem.getActivity().getCoverPicSm())) {
            Picasso.with(context).load(myActiveItem.getActivity().getCoverPicSm()).placeholder(R.drawable.banner_default).into(viewHolder.ivPicLift);
        } else {
            // Cancelling first matters for recycled rows: a request still pending for the row's
            // previous item would otherwise finish later and overwrite the placeholder.
            Picasso.with(context).cancelRequest(viewHolder.ivPicLift);
            viewHolder.ivPicLift.setImageResource(R.drawable.banner_default);
        }

        viewHolder.tvWeek.setText(date != null ? getWeekday(date) : "");
        return view;
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, onto one
     * character appended to a fixed prefix. The date is read in the device's default time zone.
     * For example, a value of 4 takes the case for 4 and appends its character to the prefix.
     */
    private String getWeekday(Date date) {
        String weekday = "周";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int w = calendar.get(Calendar.DAY_OF_WEEK);
        switch (w) {
            case 1:
                weekday += "日";
                break;
            case 2:
                weekday += "一";
                break;
            case 3:
                weekday += "二";
                break;
            case 4:
                weekday += "三";
                break;
            case 5:
                weekday += "四";
                break;
            case 6:
                weekday += "五";
                break;
            case 7:
                weekday += "六";
                break;
        }
        return weekday;
    }

    /**
     * Caches the row's widgets so getView looks them up once per inflated row. Field types must
     * agree with the views behind the ids in activity_active_item.
     */
    class ViewHolder {
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_hold)
        TextView tvHold;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_city)
        TextView tvCity;
        @Bind(R.id.tv_num)
        TextView tvNum;
        @Bind(R.id.iv_pic_lift)
        ImageView ivPicLift;
        @Bind(R.id.tv_week)
        TextView tvWeek;
        @Bind(R.id.ll_bottom)
        LinearLayout llBottom;
        @Bind(R.id.rl_pic_right)
        RelativeLayout rlPicRight;
        @Bind(R.id.tv_mine_state)
        TextView tvMineState;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
