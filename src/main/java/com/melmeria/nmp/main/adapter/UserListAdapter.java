/*
 * RecyclerView adapter that binds HomeTabBean items into item_user_list rows for two view types.
 * Type 2 shows an agent's avatar, nickname, joined category names and last-login time. Type 3
 * shows a message's avatar, content, area name and update time. Every type gets the row click,
 * which reports the position to the OnItemClickListener.
 */
package com.melmeria.nmp.main.adapter;

import android.graphics.drawable.Drawable;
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

public class UserListAdapter extends BaseQuickAdapter<HomeTabBean, BaseViewHolder> {
    private OnItemClickListener clickListener;
    private int viewType;

    public UserListAdapter(RecyclerView recyclerView, List<HomeTabBean> data, int type, OnItemClickListener clickListener) {
        super(recyclerView, R.layout.item_user_list, data);
        this.viewType = type;
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeTabBean item, final int position, boolean isScrolling) {

        // 代理列表
        if(viewType == 2)  {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.upload);
            options.error(R.drawable.upload);
            RequestBuilder<Drawable> request = Glide.with(mContext).load(item.getAvatar());
            request.apply(options);
            request.into((ImageView) helper.getView(R.id.iv_item_tab));
            helper.setText(R.id.tv_item_position_name, "" + item.getNick());

            helper.getView(R.id.tv_item_salary).setVisibility(View.VISIBLE);
            // When there are no categories, this text is just 代理|.
            helper.setText(R.id.tv_item_salary, "代理|" + joinCategories(item.getCategories()));
            helper.setText(R.id.tv_item_degree, formatTime(item.getLastLogin()));
        }
        else if(viewType == 3)  {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.home_message);
            options.error(R.drawable.home_message);
            RequestBuilder<Drawable> request = Glide.with(mContext).load(item.getAvatar());
            request.apply(options);
            request.into((ImageView) helper.getView(R.id.iv_item_tab));
            helper.setText(R.id.tv_item_position_name, "" + item.getContent());
            helper.getView(R.id.tv_item_salary).setVisibility(View.GONE);
            if (item.getArea() != null) {
                helper.getView(R.id.tvPosition).setVisibility(View.VISIBLE);
                helper.setText(R.id.tvPosition, TextUtils.isEmpty(item.getArea().getName()) ? "" : item.getArea().getName());
            } else {
                helper.getView(R.id.tvPosition).setVisibility(View.GONE);
            }
            // Unlike type 2, this row uses the update time, not the last-login time. Type 2 never
            // sets tvPosition, so that view keeps whatever state the layout or an earlier bind
            // left it in.
            helper.setText(R.id.tv_item_degree, formatTime(item.getUpdateTime()));
        }

        // click
        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v, position);
            }
        });
    }

    /**
     * 拼接分类
     */
    private String joinCategories(List<HomeTabBean.ObjectItems> categories) {
        // Returns an empty string for a null or empty list. Otherwise each name gets a leading
        // space, so names A and B give " A B" and the label becomes 代理| A B.
        String result = "";
        if(categories == null || categories.size() == 0)
            return result;

        StringBuffer sb = new StringBuffer();
        for(HomeTabBean.ObjectItems item : categories) {
            sb.append(" " + item.getName());
        }

        return sb.toString();
    }


    /**
     * Turns the same timestamp format into the same labels as HomeTabAdapter.formatTime.
     * Unparseable text prints a stack trace and returns an empty string.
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
            // Future times fall back to the plain yyyy-MM-dd date, so a wrong device clock shows a
            // date, not a negative count.
            if (elapsedMs < 0){
                sdf.applyPattern("yyyy-MM-dd");
                return "" + sdf.format(pubTime);
            }
            // Under one minute shows 刚刚, and 60 minutes or more moves to hours.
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
            // Up to and including 30 days, the label counts days. After that the days are divided
            // by 30 and truncated, so 95 days shows 3月前.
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
