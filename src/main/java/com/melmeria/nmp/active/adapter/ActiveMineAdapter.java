/*
 * Fills each row of a list of MyActiveItem entries with a title, a start date and its weekday, the
 * first sponsor's name, an area name, a coloured enrolment count, a state badge and a cover image.
 * getView reuses a row's ViewHolder through the view tag, so each call must set every widget it
 * touches. The items list, mInflater and mContext come from GenericListAdapter. The badge text is
 * first chosen from the activity's time state. It is then overwritten by the item's enrolment
 * state when that matches one of its codes.
 */
package com.melmeria.nmp.active.adapter;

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

import com.melmeria.nmp.active.model.MyActiveItem;
import com.melmeria.nmp.u.bean.OptionItem;
import com.netease.nim.uikit.R;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.GenericListAdapter;

import app.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ActiveMineAdapter extends GenericListAdapter {

    public ActiveMineAdapter(Context context) {
        super(context);
    }

    class ViewHolder {
        @Bind(2131299060)
        TextView tvTitle;
        @Bind(2131298838)
        TextView tvHold;
        @Bind(2131299054)
        TextView tvTime;
        @Bind(2131298750)
        TextView tvCity;
        @Bind(2131298926)
        TextView tvNum;
        @Bind(2131297757)
        ImageView ivPicLift;
        @Bind(2131299085)
        TextView tvWeek;
        @Bind(2131297879)
        LinearLayout llBottom;
        @Bind(2131298381)
        RelativeLayout rlPicRight;
        @Bind(2131298894)
        TextView tvMineState;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Builds 周 followed by the Chinese numeral, or 日 for Sunday, for the date's day of week, using
     * Calendar's default time zone. For example, a date that falls on a Wednesday yields 周三. All
     * seven DAY_OF_WEEK values have a case.
     */
    private String getWeekText(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String mWay = "周";

        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                mWay = mWay + "一";
                break;
            case Calendar.TUESDAY:
                mWay = mWay + "二";
                break;
            case Calendar.WEDNESDAY:
                mWay = mWay + "三";
                break;
            case Calendar.THURSDAY:
                mWay = mWay + "四";
                break;
            case Calendar.FRIDAY:
                mWay = mWay + "五";
                break;
            case Calendar.SATURDAY:
                mWay = mWay + "六";
                break;
            case Calendar.SUNDAY:
                mWay = mWay + "日";
                break;
        }
        return mWay;
    }

    /**
     * Inflates a new row or reuses a recycled one, then writes every field from the item at
     * position. Rows are reused, so text, visibility and image are set on each path, including
     * empty strings, to avoid showing another item's data.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ActiveMineAdapter.ViewHolder holder = null;

        if (view == null) {
            // With a null parent, layout params on the row's root are not resolved against the
            // list.
            view = mInflater.inflate(2131427366, null);
            holder = new ActiveMineAdapter.ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ActiveMineAdapter.ViewHolder) view.getTag();
        }

        MyActiveItem item = (MyActiveItem) items.get(position);

        holder.tvTitle.setText(item.getActivity().getTitle());
        // The start time is parsed as yyyy-MM-dd'T'HH:mm:ss. After a successful parse, the same
        // formatter is switched to month-day output for tvTime.
        SimpleDateFormat formatterIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"); //日期格式
        Date date = null;
        try {
            // A null start time leaves date null, which blanks both the date text and the weekday
            // below. A parse failure is only logged and has the same result.
            date = item.getActivity().getStartTime() != null ? formatterIn.parse(item.getActivity().getStartTime()) : null;
            formatterIn.applyPattern("MM月dd日");  //输出格式

        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.tvTime.setText(date != null ? formatterIn.format(date) : "");

        // Only the first sponsor is shown; a null or empty list clears the text.
        if (item.getActivity().getSponsor() != null && item.getActivity().getSponsor().size() > 0) {
            OptionItem sponsorItem = item.getActivity().getSponsor().get(0);
            holder.tvHold.setText(sponsorItem.getName());
        } else {
            holder.tvHold.setText("");
        }
        holder.tvCity.setText(item.getActivity().getArea().getName());

        // The count is followed by the four characters 人已报名, and the span colours exactly those
        // last four. For example, 12人已报名 has length 6, so indices 2 to 6 are coloured.
        SpannableString sp = new SpannableString(item.getActivity().getEnrollNum() + "人已报名");
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(2131099819)), sp.length() - 4, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvNum.setText(sp);
        // Visibilities are reset on every bind: the right picture block and bottom bar are hidden,
        // and the left picture, weekday and badge are shown.
        holder.rlPicRight.setVisibility(View.GONE);
        holder.llBottom.setVisibility(View.GONE);
        holder.ivPicLift.setVisibility(View.VISIBLE);
        holder.tvWeek.setVisibility(View.VISIBLE);
        holder.tvMineState.setVisibility(View.VISIBLE);

        // Time-state codes 1, 2 and 3 give 未开始, 进行中 and 已结束 with white text, left padding and one
        // of two backgrounds; other codes leave the badge text as it was.
        if (item.getActivity().getTimeState() != null) {
            if ("1".equals(item.getActivity().getTimeState())) {
                holder.tvMineState.setText("未开始");
                holder.tvMineState.setTextColor(AppUtils.getColorCompat(mContext, R.color.white));
                holder.tvMineState.setBackgroundResource(2131231065);
                holder.tvMineState.setPadding(8, 0, 0, 0);
            }
            if ("3".equals(item.getActivity().getTimeState())) {
                holder.tvMineState.setText("已结束");
                holder.tvMineState.setTextColor(AppUtils.getColorCompat(mContext, R.color.white));
                holder.tvMineState.setBackgroundResource(2131231065);
                holder.tvMineState.setPadding(8, 0, 0, 0);
            }
            if ("2".equals(item.getActivity().getTimeState())) {
                holder.tvMineState.setText("进行中");
                holder.tvMineState.setTextColor(AppUtils.getColorCompat(mContext, R.color.white));
                holder.tvMineState.setBackgroundResource(2131230972);
                holder.tvMineState.setPadding(8, 0, 0, 0);
            }
        }
        // Runs after the time-state block, so enrolment codes 1, 2, 4 and 5 replace that badge's
        // text, background and colour. In these cases the padding also moves from the left edge to
        // the right.
        if (item.getEnrollState() != null) {
            if ("1".equals(item.getEnrollState())) {
                holder.tvMineState.setText("未付款");
                holder.tvMineState.setPadding(0, 0, 10, 0);
                holder.tvMineState.setBackgroundResource(2131099905);
                holder.tvMineState.setTextColor(AppUtils.getColorCompat(mContext, 2131099680));
            } else if ("4".equals(item.getEnrollState())) {
                holder.tvMineState.setText("退款中");
                holder.tvMineState.setBackgroundResource(2131099905);
                holder.tvMineState.setPadding(0, 0, 10, 0);
                holder.tvMineState.setTextColor(AppUtils.getColorCompat(mContext, 2131099890));
            } else if ("5".equals(item.getEnrollState())) {
                holder.tvMineState.setText("退款拒绝");
                holder.tvMineState.setBackgroundResource(2131099905);
                holder.tvMineState.setPadding(0, 0, 10, 0);
                holder.tvMineState.setTextColor(AppUtils.getColorCompat(mContext, 2131099890));
            } else if ("2".equals(item.getEnrollState())) {
                holder.tvMineState.setText("付款失败");
                holder.tvMineState.setBackgroundResource(2131099905);
                holder.tvMineState.setPadding(0, 0, 10, 0);
                holder.tvMineState.setTextColor(AppUtils.getColorCompat(mContext, 2131099890));
            }
        }

        // When the cover URL is null or empty, any pending Picasso load aimed at this recycled
        // ImageView is cancelled before the placeholder is set, so a late load cannot overwrite
        // it.
        if (item.getActivity().getCoverPicSm() != null && !"".equals(item.getActivity().getCoverPicSm())) {
            Picasso.with(mContext).load(item.getActivity().getCoverPicSm()).placeholder(2131230889).into(holder.ivPicLift);
        } else {
            Picasso.with(mContext).cancelRequest(holder.ivPicLift);
            holder.ivPicLift.setImageResource(2131230889);
        }

        // Uses the date parsed above, so the weekday is blank whenever the date text is.
        holder.tvWeek.setText(date != null ? getWeekText(date) : "");


        return view;
    }
}
