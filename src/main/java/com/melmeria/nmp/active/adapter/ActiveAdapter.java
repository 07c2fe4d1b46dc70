/*
 * Fills list rows for ActiveInfo items, reusing a row and its ViewHolder through the view's tag.
 * getView inflates and binds only when no recycled view is given. It then rewrites the row from
 * the item at that position: title, start date, first sponsor, area, enrollment count, price, up
 * to two tags, status badges and the cover image via Picasso. Because rows are recycled, each
 * conditional sets text or visibility in every branch so an earlier item's values do not linger.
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

import com.melmeria.nmp.R;
import com.melmeria.nmp.active.model.ActiveInfo;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.GenericListAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ActiveAdapter extends GenericListAdapter<ActiveInfo> {


    public ActiveAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the inherited items list that getView indexes by position, so callers act on the
     * same data the rows show.
     */
    public List<ActiveInfo> getItems() {
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            // The holder is stored in the tag so a recycled row skips both inflation and view
            // lookup.
            convertView = mInflater.inflate(R.layout.adapter_active_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ActiveInfo info = items.get(position);
        holder.tvTitle.setText(info.getTitle());
        // The formatter parses the start time in yyyy-MM-dd'T'HH:mm:ss form, then is switched to a
        // month-day pattern with 月 and 日 so the same object formats the output. A null or
        // unparsable start time leaves date null and the text empty.
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;
        try {
            date = info.getStartTime() != null ? ft.parse(info.getStartTime()) : null;
            ft.applyPattern("MM月dd日");
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        holder.tvTime.setText(date != null ? ft.format(date) : "");
        //主办方
        if (info.getSponsor()!=null && info.getSponsor().size() > 0) {
            holder.tvHold.setText(info.getSponsor().get(0).getName());
        } else {
            holder.tvHold.setText("");
        }
        holder.tvCity.setText(info.getArea().getName());
        // Colors only the last three characters, the 人报名 suffix, with main_color. With enrollNum
        // 12 the string is 5 characters and the span covers indices 2 to 5, leaving the digits
        // plain.
        SpannableString spannableString = new SpannableString(info.getEnrollNum() + "人报名");
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_color)),
                spannableString.length() - 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvNum.setText(spannableString);
        holder.tvTime.setText(date != null ? ft.format(date) : "");
        holder.rlPicRight.setVisibility(View.VISIBLE);
        holder.llBottom.setVisibility(View.VISIBLE);
        holder.ivPicLift.setVisibility(View.GONE);
        holder.tvWeek.setVisibility(View.GONE);
        // Each badge shows only when its state string equals "3"; a null state counts as not
        // matching.
        holder.ivEnroll.setVisibility("3".equals(info.getEnrollState())? View.VISIBLE:View.GONE);
        holder.ivEnd.setVisibility("3".equals(info.getTimeState())? View.VISIBLE:View.GONE);
        if (info.getCoverPic() != null && !"".equals(info.getCoverPic())) {
            Picasso.with(mContext).load(info.getCoverPic()).placeholder(R.drawable.default_img).into(holder.ivPic);
        } else {
            // Cancelling stops a pending load for this ImageView's previous item from later
            // replacing the default image.
            Picasso.with(mContext).cancelRequest(holder.ivPic);
            holder.ivPic.setImageResource(R.drawable.default_img);
        }
        // A null price leaves the text blank. Otherwise intValue() decides: any price whose
        // integer part is 0 shows 免费, and others show the value followed by 元.
        if(info.getLowestPrice() != null) {
            if (info.getLowestPrice().intValue() != 0)
                holder.tvPrice.setText(String.valueOf(info.getLowestPrice() + "元"));
            else
                holder.tvPrice.setText("免费");
        } else {
            holder.tvPrice.setText("");
        }
        // Exactly one tag shows the first label only, exactly two show both, and null, empty or
        // longer tag lists hide both.
        if (info.getTags()!=null &&  info.getTags().size() == 1) {
            holder.tvTypeFirst.setText(info.getTags().get(0).getTagName());
            holder.tvTypeFirst.setVisibility(View.VISIBLE);
            holder.tvTypeSecond.setVisibility(View.GONE);
        } else if (info.getTags()!=null && info.getTags().size() == 2) {
            holder.tvTypeFirst.setText(info.getTags().get(0).getTagName());
            holder.tvTypeSecond.setText(info.getTags().get(1).getTagName());
            holder.tvTypeFirst.setVisibility(View.VISIBLE);
            holder.tvTypeSecond.setVisibility(View.VISIBLE);
        }else{
            holder.tvTypeFirst.setVisibility(View.GONE);
            holder.tvTypeSecond.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Holds the row's child views so they are looked up once per inflated row; the constructor's
     * ButterKnife.bind call fills the annotated fields.
     */
    class ViewHolder {

        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(2131297756)
        ImageView ivPic;
        @Bind(R.id.tv_hold)
        TextView tvHold;
        @Bind(R.id.tv_city)
        TextView tvCity;
        @Bind(2131298806)
        TextView ivEnd;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.iv_pic_lift)
        ImageView ivPicLift;
        @Bind(R.id.tv_week)
        TextView tvWeek;
        @Bind(R.id.tv_num)
        TextView tvNum;
        @Bind(R.id.tv_mine_state)
        TextView tvMineState;
        @Bind(R.id.tv_type_first)
        TextView tvTypeFirst;
        @Bind(R.id.tv_type_second)
        TextView tvTypeSecond;
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.iv_end)
        ImageView ivEnroll;
        @Bind(R.id.ll_bottom)
        LinearLayout llBottom;
        @Bind(R.id.rl_pic_right)
        RelativeLayout rlPicRight;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
