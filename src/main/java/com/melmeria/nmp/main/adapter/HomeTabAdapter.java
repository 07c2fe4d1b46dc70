/*
 * RecyclerView adapter that binds HomeTabBean items into item_home_tab rows. The view type given
 * to the constructor decides which optional parts show: price text, browse count, proxy count,
 * last-visit time, a badge and a hot mark. Each bind first hides the optional views and then shows
 * only those that apply. The row click sends its position to the OnItemClickListener. formatTime
 * turns server timestamps into relative Chinese labels.
 */
package com.melmeria.nmp.main.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.home.model.HomeTabBean;
import com.melmeria.nmp.recyclerview.OnItemClickListener;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HomeTabAdapter extends BaseQuickAdapter<HomeTabBean, BaseViewHolder> {
    private OnItemClickListener clickListener;
    /**
     * Fixed for the adapter's whole life and read on every bind. The code only handles the values
     * 0, 1, 4 and 6. For any other value, just the picture, name, enterprise text and click are
     * bound.
     */
    private int viewType;

    public HomeTabAdapter(RecyclerView recyclerView, List<HomeTabBean> data, int type, OnItemClickListener clickListener) {
        super(recyclerView, R.layout.item_home_tab, data);
        this.viewType = type;
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeTabBean item, final int position, boolean isScrolling) {
        // The small loading picture serves as both placeholder and error image, so a missing or
        // broken cover URL still shows something.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.loading_small);
        options.error(R.drawable.loading_small);
        RequestBuilder<Drawable> request = Glide.with(mContext).load(item.getCoverPic());
        request.apply(options);
        request.into((ImageView) helper.getView(R.id.iv_item_tab));
        helper.setText(R.id.tv_item_position_name, "" + item.getName());

        // Rows are reused as the list scrolls. These views are hidden on every bind so that a
        // badge or price shown for an earlier item is not left on the current row.
        helper.getView(R.id.tv_item_time).setVisibility(View.GONE);
        helper.getView(R.id.tv_item_location).setVisibility(View.GONE);
        helper.getView(R.id.tv_item_salary).setVisibility(View.GONE);
        helper.getView(R.id.tv_apply_agency).setVisibility(View.GONE);
        helper.getView(R.id.item_type).setVisibility(View.GONE);

        if (!TextUtils.isEmpty(item.getEnterprise())) {
            helper.getView(R.id.tv_item_location).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_item_location, "" + item.getEnterprise());
        }

        // Types 0, 1, 4 and 6 all show the advantage text in the salary slot and the browse count.
        // Types 0, 4 and 6 also get the proxy count, red price text and the user's last-view time.
        // Type 1 gets the primary color and the item's latest time instead.
        if (viewType == 0 || viewType == 1 || viewType == 4 || viewType == 6) {
            helper.getView(R.id.tv_item_salary).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_item_salary, TextUtils.isEmpty(item.getAdva()) ? "" : item.getAdva());
            helper.setText(R.id.tv_item_expe, "浏览" + item.getViewNum());
            if (viewType == 0 || viewType == 4 || viewType == 6) {
                helper.getView(R.id.tv_apply_agency).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_apply_agency, item.getProxyNum() + "申请代理");
                helper.setTextColor(R.id.tv_item_salary, ContextCompat.getColor(mContext, R.color.theme_red));
                if (item.getUser() != null && (!TextUtils.isEmpty(item.getUser().getLastestView()))) {
                    helper.setVisible(R.id.tv_item_degree, true);
                    // The visit label adds 来过 to the relative time. For example, a last view 3
                    // hours ago shows 3小时前来过.
                    helper.setText(R.id.tv_item_degree, formatTime(item.getUser().getLastestView()) + "来过");
                } else {
                    helper.setVisible(R.id.tv_item_degree, false);
                }

            } else {
                helper.setTextColor(R.id.tv_item_salary, ContextCompat.getColor(mContext, R.color.theme_primary));
                // The user must be non-null here even though the time read is the item's own
                // latest time. A row with no user therefore shows no time.
                if (item.getUser() != null && (!TextUtils.isEmpty(item.getLatestTime()))) {
                    helper.setVisible(R.id.tv_item_degree, true);
                    helper.setText(R.id.tv_item_degree, formatTime(item.getLatestTime()));
                } else {
                    helper.setVisible(R.id.tv_item_degree, false);
                }
            }
        }

        // Type 0 always shows the follow badge and hides the hot mark, whatever the user's auth
        // state.
        if (viewType == 0) {
            helper.getView(R.id.item_type).setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.item_type, R.drawable.guanzhu);
            helper.setVisible(R.id.iv_hot, false);
        } else if (viewType == 1 || viewType == 4 || viewType == 6) {
            // When a row is both personally verified and an enterprise, the enterprise check runs
            // second and its follow badge replaces the verified badge.
            if (item.getUser() != null && (item.getUser().isPersonalAuth() || item.isEnterPrise())) {
                if (item.getUser().isPersonalAuth()) {
                    helper.getView(R.id.item_type).setVisibility(View.VISIBLE);
                    helper.setImageResource(R.id.item_type, R.drawable.shiming);
                }
                if (item.isEnterPrise()) {
                    helper.getView(R.id.item_type).setVisibility(View.VISIBLE);
                    helper.setImageResource(R.id.item_type, R.drawable.guanzhu);
                }
            }
            // 状态为3时显示热门标记
            if (item.getUser() != null && item.getUser().getIdAuth_status() == 3) {
                helper.setVisible(R.id.iv_hot,true);
                helper.setImageResource(R.id.iv_hot, R.drawable.hot1);
            } else {
                helper.setVisible(R.id.iv_hot, false);
            }
        }
        // A new listener is set on each bind and holds the position captured at that bind.
        // clickListener must be non-null, or a click throws.
        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v, position);
            }
        });
    }

    /**
     * Parses yyyy-MM-dd'T'HH:mm:ss in the device's default time zone and compares it with the
     * current time. Each step uses truncating division. For example, 125 minutes is 60 or more, so
     * it becomes 2 hours and shows 2小时前. 30 days still shows 30天前, while 45 days becomes 45/30 = 1
     * and shows 1月前. Empty input, or text that cannot be parsed, returns an empty string.
     */
    public String formatTime(String timeSTR) {
        if (TextUtils.isEmpty(timeSTR)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = new Date();//获取当前系统时间
        try {
            Date pubTime = sdf.parse(timeSTR);
            long elapsedMs = date.getTime() - pubTime.getTime();//获得两个时间的毫秒时间差异
            // A time in the future gives a negative difference. In that case the method shows the
            // plain date in yyyy-MM-dd form, not a relative label.
            if (elapsedMs < 0){
                sdf.applyPattern("yyyy-MM-dd");
                return "" + sdf.format(pubTime);
            }
            // For example, 59 seconds truncates to 0 and shows 刚刚.
            long minutes = elapsedMs / 1000 / 60;  //计算差多少分钟
            if (minutes < 60) {
                long time = elapsedMs / 1000 / 60;
                if (time == 0){
                    return "刚刚";
                }
                return time + "分钟前";
            }

            if (elapsedMs / 1000 / 3600 < 24) {
                return elapsedMs / 1000 / 3600 + "小时前";
            }
            if (elapsedMs / 1000 / 3600 / 24 <= 30) {
                return elapsedMs / 1000 / 3600 / 24 + "天前";
            } else {
                return elapsedMs / 1000 / 3600 / 24 / 30 + "月前";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }
}
