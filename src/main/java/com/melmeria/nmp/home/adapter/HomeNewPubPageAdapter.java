/*
 * Renders HomeTabBean items in one shared row layout, showing or hiding groups of views according
 * to a list type set through setType. getView reuses each row view and its ViewHolder through the
 * view tag and first sets the visibility of every view group for the type. It then fills the
 * visible views from the item, loading pictures with Glide or Picasso and turning timestamps into
 * relative text through formatTimeAgo. The type is a single field shared by all rows and stays 0
 * until setType is called, so changing it affects every row on the next redraw.
 */
package com.melmeria.nmp.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.home.model.HomeTabBean;
import com.gcssloop.widget.RCRelativeLayout;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.GenericListAdapter;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Uses the mInflater, items and mContext members it inherits from GenericListAdapter.
 */
public class HomeNewPubPageAdapter extends GenericListAdapter {

    // 列表类型：0、1、4 封面图条目，2 人员，3 招标，5 资讯
    private int type;

    public HomeNewPubPageAdapter(Context context) {
        super(context);
    }

    /**
     * Only the first argument is kept; both arguments are unboxed, so neither may be null, and the
     * value of dis is discarded.
     */
    public void setType(Integer integer, Integer dis) {
        this.type = integer;
        dis.intValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; storing the ViewHolder as the
        // tag lets a recycled row skip the view lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(2131427612, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeTabBean item = (HomeTabBean) items.get(position);
        // Every visibility is set again on each call because a recycled row still carries the
        // settings of the row it last showed; type 5 shows only the news block, every other type
        // the top block.
        holder.llTop.setVisibility(type == 5 ? View.GONE : View.VISIBLE);
        holder.llNews.setVisibility(type == 5 ? View.VISIBLE : View.GONE);
        holder.ivRound.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        holder.ivRect.setVisibility(type == 0
                || type == 1 ||
                type == 4 ? View.VISIBLE : View.GONE);
        holder.rcrlRect.setVisibility(type == 0
                || type == 1 ||
                type == 4 ? View.VISIBLE : View.GONE);
        holder.ivTender.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        holder.rcrlTender.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        holder.rcrlTenderBg.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        holder.ivLever.setVisibility(type == 0
                || type == 1 ||
                type == 4 ? View.VISIBLE : View.GONE);
        // For types other than 0 and 2 this uses INVISIBLE rather than GONE, so the company text
        // keeps its space in the layout.
        holder.tvCompany.setVisibility(type == 0
                || type == 2 ? View.VISIBLE : View.INVISIBLE);
        holder.tvTime.setVisibility(type == 0
                || type == 4 ? View.VISIBLE : View.GONE);
        // The date starts hidden and is shown only by the branches below that write one.
        holder.tvDate.setVisibility(View.GONE);
        // 类型 0、1、4：封面图条目
        if (type == 0 || type == 1 ||
                type == 4) {
            // A null or blank cover URL falls back to a fixed drawable resource.
            if (item.getCoverPic() != null && !"".equals(item.getCoverPic().trim())) {
                Glide.with(mContext).load(item.getCoverPic()).into(holder.ivRect);
            } else {
                Glide.with(mContext).load(Integer.valueOf(2131231672)).into(holder.ivRect);
            }
            // For type 0 the level icon is shown whatever the item's user is.
            if (type == 0) {
                holder.tvCompany.setText(item.getEnterprise());
                holder.ivLever.setVisibility(View.VISIBLE);
            }
            if (type == 1 ||
                    type == 4) {
                // For types 1 and 4 the badges follow the user's flags: no user, or neither flag,
                // hides all three; a personally authenticated user shows ivleverTwo, and an
                // enterprise user shows ivLever. The enterprise check runs last, so ivLever wins
                // when both flags are set.
                if (item.getUser() == null || (!item.getUser().isPersonalAuth() && !item.getUser().getIsEnterprise())) {
                    holder.tvLever.setVisibility(View.GONE);
                    holder.ivLever.setVisibility(View.GONE);
                    holder.ivleverTwo.setVisibility(View.GONE);
                } else {
                    if (item.getUser().isPersonalAuth()) {
                        holder.ivLever.setVisibility(View.GONE);
                        holder.ivleverTwo.setVisibility(View.VISIBLE);
                    }
                    if (item.getUser().getIsEnterprise()) {
                        holder.tvLever.setVisibility(View.GONE);
                        holder.ivLever.setVisibility(View.VISIBLE);
                        holder.ivleverTwo.setVisibility(View.GONE);
                    }
                }
            }

            holder.tvTitle.setText(item.getName());
            holder.tvdesc.setText(item.getAdva());

            // Types 0 and 4 with a proxy count show that count, so 12 shows the count itself and
            // 1200 shows the 999+ text. Type 1, or a null count, shows the relative latest time in
            // tvDate instead.
            if ((type == 4 && item.getProxyNum() != null) || (type == 0 && item.getProxyNum() != null)) {
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(item.getProxyNum() > 999 ? "申请:999+人" : "申请：" + item.getProxyNum() + "人");
            } else {
                holder.tvTime.setVisibility(View.GONE);
                holder.tvDate.setVisibility(View.VISIBLE);
                holder.tvDate.setText(formatTimeAgo(item.getLatestTime()));
            }

        } else if (type == 3) {//招标
            // Tender rows put the content in the title and the area name, or empty text when there
            // is no area, in the description.
            holder.tvTitle.setText(item.getContent());
            holder.tvdesc.setText(item.getArea() != null ? item.getArea().getName() : "");
            holder.tvDate.setVisibility(View.VISIBLE);
            holder.tvDate.setText(formatTimeAgo(item.getUpdateTime()));
        } else if (type == 2) {//人员
            // Person rows load the avatar with Picasso, falling back to a fixed drawable when the
            // URL is null or blank.
            if (item.getAvatar() != null && !"".equals(item.getAvatar().trim())) {
                Picasso.with(mContext).load(item.getAvatar()).into(holder.ivRound);
            } else {
                Picasso.with(mContext).load(2131230829).into(holder.ivRound);
            }

            holder.tvTitle.setText(item.getNick());
            holder.tvCompany.setText(item.getArea() != null ? item.getArea().getName() : "");
            holder.tvDate.setVisibility(View.VISIBLE);
            holder.tvDate.setText(formatTimeAgo(item.getLastLogin()));
            // The category names follow the prefix, each already led by a space.
            holder.tvdesc.setText("代理|" + joinItemNames(item.getCategories()));
        } else if (type == 5) {
            holder.tvNewsTitle.setText(item.getTitle());
            holder.tvNewsVersion.setText("" + item.getViewNum());
            holder.tvNewsMsg.setText("" + item.getCommentNum());
            // With no picture, any pending Picasso load into the recycled ImageView is cancelled
            // and the image cleared, so a picture meant for an earlier row cannot appear here.
            if (!TextUtils.isEmpty(item.getPic())) {
                Picasso.with(mContext).load(item.getPic()).into(holder.ivNesPIc);
            } else {
                Picasso.with(mContext).cancelRequest(holder.ivNesPIc);
                holder.ivNesPIc.setImageDrawable(null);
            }
        }


        // The divider line is hidden only on the last row.
        holder.view.setVisibility(position == (items.size() - 1) ? View.GONE : View.VISIBLE);
        // Types 4 and 0 give tvTime one colour resource and all other types another.
        holder.tvTime.setTextColor((type == 4 || type == 0) ?
                app.util.AppUtils.getColorCompat(mContext, 2131099677) : app.util.AppUtils.getColorCompat(mContext, 2131099766));
        return convertView;
    }

    /**
     * Each name is prefixed with a space, so categories A and B give " A B" with a leading space;
     * a null or empty list gives empty text.
     */
    private String joinItemNames(List<HomeTabBean.ObjectItems> items) {
        if (items == null || items.size() == 0)
            return "";

        StringBuffer buffer = new StringBuffer();
        for (HomeTabBean.ObjectItems item : items) {
            buffer.append(" " + item.getName());
        }
        return buffer.toString();
    }

    /**
     * Parses s in the device's default time zone; empty or unparseable input gives empty text, and
     * text after the seconds, such as a fraction, is ignored by the parse.
     */
    public String formatTimeAgo(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date curDate = new Date();
        Date min = null;
        try {
            min = format.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        // diff is in milliseconds; a time later than now shows only its calendar day.
        long diff = curDate.getTime() - min.getTime();
        if (diff < 0) {// 如果大于当前时间  显示时间范围
            format.applyPattern("yyyy-MM-dd");
            return "" + format.format(min);
        } else if (diff / 1000 / 60 < 60) {// 显示多少分钟之前
            if ((diff / 1000 / 60) == 0) {
                return "刚刚";
            }
            return diff / 1000 / 60 + "分钟前";
        } else if (diff / 1000 / 3600 < 24) {
            return diff / 1000 / 3600 + "小时前";// 显示多少小时之前
        } else if (diff / 1000 / 3600 / 24 <= 30) {// 显示多少天之前
            return diff / 1000 / 3600 / 24 + "天前";
        } else {// 显示几月前
            return diff / 1000 / 3600 / 24 / 30 + "月前";
        }
    }

    static class ViewHolder {
        //普通首页
        @Bind(R.id.iv_rect)
        ImageView ivRect;// 方形背景图
        @Bind(R.id.rcrl_rect)
        RCRelativeLayout rcrlRect;
        @Bind(R.id.iv_round)
        BootstrapCircleThumbnail ivRound;//圆形图
        @Bind(R.id.iv_tender)
        ImageView ivTender;//横向背景
        @Bind(R.id.rcrl_tender)
        RCRelativeLayout rcrlTender;//招标图片
        @Bind(R.id.rcrl_tender_bg)
        RCRelativeLayout rcrlTenderBg;//招标图片背景
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_desc)
        TextView tvdesc;//简介
        @Bind(R.id.view)
        View view;//底部一根线

        @Bind(R.id.iv_lever)
        ImageView ivLever;
        @Bind(R.id.iv_lever_two)
        ImageView ivleverTwo;
        @Bind(R.id.tv_lever)
        TextView tvLever;

        @Bind(R.id.ll_news)
        LinearLayout llNews;
        @Bind(R.id.tv_news_title)
        TextView tvNewsTitle;//标题
        @Bind(R.id.tv_news_version)
        TextView tvNewsVersion;//浏览量
        @Bind(R.id.tv_news_msg)
        TextView tvNewsMsg;//评论量
        @Bind(R.id.iv_news_pic)
        ImageView ivNesPIc;

        @Bind(R.id.ll_top)
        LinearLayout llTop;
        @Bind(R.id.tv_company)
        TextView tvCompany;//公司名
        @Bind(R.id.tv_date)
        TextView tvDate;//发布日期


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
