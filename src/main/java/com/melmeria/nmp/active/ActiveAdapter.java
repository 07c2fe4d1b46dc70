/*
 * Fills one list row per activity item from the adapter's list: getView inflates or reuses a row,
 * reads the ActiveItem at that position and writes its title, sponsor, start date, city, sign-up
 * count, price, cover image, state badges and up to two tags into the row's views. The inner
 * ViewHolder keeps the looked-up child views, and the row's tag stores it, so a reused row skips
 * inflation and binding. Each call sets every view it uses, so a recycled row shows nothing left
 * over from the item it held before.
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
import com.melmeria.nmp.ind.Channel;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.BaseListAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ActiveAdapter extends BaseListAdapter {

    public ActiveAdapter(Context context) {
        super(context);
    }


    /**
     * Returns the inherited list itself, typed as ActiveItem, so callers read and change the same
     * data getView draws from.
     */
    public List<ActiveItem> getItems(){
        return list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no row can be reused: inflate the layout, bind a new holder and
        // store it in the tag for later reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_active_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        ActiveItem item = (ActiveItem) list.get(position);
        holder.tvTitle.setText(item.getTitle());
        // The start time is parsed with the input pattern, and only after a successful parse is
        // the same formatter switched to the month-day output pattern. If parsing fails, mBuyDate
        // stays null and the time label is set to an empty string.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date mBuyDate = null;
        try {
            mBuyDate = format.parse(item.getStartTime());
            format.applyPattern("MM月dd日");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.tvTime.setText(mBuyDate != null ? format.format(mBuyDate) : "");
        // Only the first sponsor's name is shown; a null or empty sponsor list clears the label.
        if (item.getSponsor() != null && item.getSponsor().size()>0){
            holder.tvHold.setText(((Channel) item.getSponsor().get(0)).getName());
        }else{
            holder.tvHold.setText("");
        }

        // The count is followed by the three characters 人报名, and the span colours just those. For
        // a count of 12, the text 12人报名 has length 5, so the span covers indexes 2 to 5.
        SpannableString spanText = new SpannableString(item.getEnrollNum()+"人报名");
        spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.help_color)),
                spanText.length()-3,spanText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvCity.setText(item.getArea().getName());
        holder.tvNum.setText(spanText);
        holder.tvTime.setText(mBuyDate != null ? format.format(mBuyDate) : "");
        // These visibilities are fixed on every call, so a reused row always shows the right-hand
        // picture and bottom bar and hides the left picture and week label.
        holder.rlPicRight.setVisibility(View.VISIBLE);
        holder.llBottom.setVisibility(View.VISIBLE);
        holder.ivPicLift.setVisibility(View.GONE);
        holder.tvWeek.setVisibility(View.GONE);

        // Each badge shows only when its state string equals "3". Otherwise it is hidden, so a
        // reused row drops a badge from its previous item.
        holder.ivEnroll.setVisibility("3".equals(item.getEnrollState()) ? View.VISIBLE : View.GONE);
        holder.ivEnd.setVisibility("3".equals(item.getTimeState()) ? View.VISIBLE : View.GONE);

        if (item.getCoverPic()!=null && !"".equals(item.getCoverPic())){
            Picasso.with(context)
                    .load(item.getCoverPic())
                    .placeholder(R.drawable.banner_default)
                    .into(holder.ivPic);
        }else{
            // With no cover URL, any pending Picasso load for this reused ImageView is cancelled,
            // so an image requested for an earlier item cannot arrive later and overwrite the
            // default banner.
            Picasso.with(context).cancelRequest(holder.ivPic);
            holder.ivPic.setImageResource(R.drawable.banner_default);
        }
        // A null price clears the label. Otherwise any value whose intValue() is 0 shows 免费, and
        // any other value shows the value followed by 元.
        if (item.getLowestPrice()!=null){
            if (item.getLowestPrice().intValue()!=0){
                holder.tvPrice.setText(String.valueOf(item.getLowestPrice()+"元"));
            }else{
                holder.tvPrice.setText("免费");
            }

        }else{
            holder.tvPrice.setText("");
        }
        // Exactly one tag fills the first label and hides the second, and exactly two tags fill
        // both. A null list, no tags or more than two tags hides both labels.
        if (item.getTags()!=null && item.getTags().size() == 1){
            holder.tvTypeFirst.setText(((Channel) item.getTags().get(0)).getTagName());
            holder.tvTypeFirst.setVisibility(View.VISIBLE);
            holder.tvTypeSecond.setVisibility(View.GONE);
        }else if (item.getTags()!=null && item.getTags().size() == 2){
            holder.tvTypeFirst.setText(((Channel) item.getTags().get(0)).getTagName());
            holder.tvTypeSecond.setText(((Channel) item.getTags().get(1)).getTagName());
            holder.tvTypeFirst.setVisibility(View.VISIBLE);
            holder.tvTypeSecond.setVisibility(View.VISIBLE);
        }else{
            holder.tvTypeFirst.setVisibility(View.GONE);
            holder.tvTypeSecond.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the row's child views, filled by the generated binder when the constructor runs. One
     * instance lives in each inflated row's tag for the life of that row.
     */
    class ViewHolder{
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_hold)
        TextView tvHold;
        @Bind(R.id.tv_city)
        TextView tvCity;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_num)
        TextView tvNum;
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.tv_type_first)
        TextView tvTypeFirst;
        @Bind(R.id.tv_type_second)
        TextView tvTypeSecond;
        @Bind(R.id.iv_pic)
        ImageView ivPic;
        @Bind(R.id.iv_enroll)
        ImageView ivEnroll;
        @Bind(R.id.tv_end)
        TextView ivEnd;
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

        /**
         * Binding happens once per inflated row, and reused rows get this holder back through
         * getTag instead.
         */
        public ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
