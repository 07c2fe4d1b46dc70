/*
 * Renders HomeTabBean rows in one shared layout whose visible parts depend on the type set through
 * setType. getView reuses a recycled row's ViewHolder from its tag and first sets the visibility
 * of the common views from type. It then fills text and images in a branch for types 0, 1 and 4
 * together, or for 2, 3 or 5, and finally adjusts the divider and the tvTime colour. Glide loads
 * the images, with a bundled drawable when no URL is given. Date strings pass through
 * formatRelativeTime, which reports minutes, hours, days or months since that time, and
 * joinItemNames builds the category text for type 2.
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
import com.dalvolia.core.adapter.BaseListAdapter;

import com.bumptech.glide.Glide;
import app.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HomeNewPubAdapter extends BaseListAdapter<HomeTabBean> {
    /**
     * Stays 0 until setType is called and applies to every row. A value outside 0 to 5 fills no
     * content but still runs the visibility, divider and colour steps.
     */
    private int type;

    public HomeNewPubAdapter(Context context) {
        super(context);
    }

    /**
     * 设置列表类型，决定条目显示哪些控件
     */
    public void setType(Integer type) {
        // The Integer is unboxed into the int field, so a null argument throws
        // NullPointerException.
        this.type = type;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // New rows get a holder stored as the view tag, and recycled rows must carry that holder.
        if (convertView == null) {
            convertView = mInflater.inflate(2131427612, null);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HomeTabBean bean = items.get(position);

        // llTop and llNews are exclusive, and only type 5 shows llNews. These visibility resets
        // run for each row so that a recycled view does not keep visibility from an earlier item.
        viewHolder.llTop.setVisibility(type == 5 ? View.GONE : View.VISIBLE);
        viewHolder.llNews.setVisibility(type == 5 ? View.VISIBLE : View.GONE);

        viewHolder.ivRound.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        // ivRect, rcrlRect and ivLever share the condition on types 0, 1 and 4; the type branches
        // below may change ivLever again.
        viewHolder.ivRect.setVisibility(type == 0 || type == 1 || type == 4 ? View.VISIBLE : View.GONE);
        viewHolder.rcrlRect.setVisibility(type == 0 || type == 1 || type == 4 ? View.VISIBLE : View.GONE);
        viewHolder.ivTender.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        viewHolder.rcrlTender.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        viewHolder.rcrlTenderBg.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        viewHolder.ivLever.setVisibility(type == 0 || type == 1 || type == 4 ? View.VISIBLE : View.GONE);
        // For other types tvCompany becomes INVISIBLE rather than GONE, so it still takes up its
        // space in the layout.
        viewHolder.tvCompany.setVisibility(type == 0 || type == 2 ? View.VISIBLE : View.INVISIBLE);
        viewHolder.tvTime.setVisibility(type == 0 || type == 4 ? View.VISIBLE : View.GONE);
        // tvDate starts hidden, and only the branches that fill it make it visible.
        viewHolder.tvDate.setVisibility(View.GONE);


        if (type == 0 || type == 1 || type == 4) {
            // A null or whitespace-only URL loads the bundled drawable, and Integer.valueOf
            // selects Glide's resource-id load.
            if (bean.getCoverPic() != null && !"".equals(bean.getCoverPic().trim())) {
                Glide.with(mContext)
                        .load(bean.getCoverPic())
                        .into(viewHolder.ivRect);
            } else {
                Glide.with(mContext)
                        .load(Integer.valueOf(2131231672))
                        .into(viewHolder.ivRect);
            }
            // For type 0, ivLever is already visible from the reset above, so this only repeats
            // it.
            if (type == 0) {
                viewHolder.tvCompany.setText(bean.getEnterprise());
                viewHolder.ivLever.setVisibility(View.VISIBLE);
            }
            if (type == 1 || type == 4) {

                // When both flags are true, the enterprise block runs second and wins: ivLever
                // shows and ivleverTwo hides. With no user, or with neither flag set, all three
                // marker views hide.
                if (bean.getUser() != null && (bean.getUser().isPersonalAuth() || bean.getUser().getIsEnterprise())) {
                    if (bean.getUser().isPersonalAuth()) {
                        viewHolder.ivLever.setVisibility(View.GONE);
                        viewHolder.ivleverTwo.setVisibility(View.VISIBLE);
                    }
                    if (bean.getUser().getIsEnterprise()) {
                        viewHolder.tvLever.setVisibility(View.GONE);
                        viewHolder.ivLever.setVisibility(View.VISIBLE);
                        viewHolder.ivleverTwo.setVisibility(View.GONE);
                    }

                } else {
                    viewHolder.tvLever.setVisibility(View.GONE);
                    viewHolder.ivLever.setVisibility(View.GONE);
                    viewHolder.ivleverTwo.setVisibility(View.GONE);
                }
            }

            viewHolder.tvTitle.setText(bean.getName());
            viewHolder.tvdesc.setText(bean.getAdva());

            // Only types 0 and 4 with a non-null proxy count show tvTime. Type 1, or a null count,
            // takes the else branch and shows the relative latestTime in tvDate instead.
            if ((type == 4 && bean.getProxyNum() != null) || (type == 0 && bean.getProxyNum() != null)) {
                viewHolder.tvTime.setVisibility(View.VISIBLE);
                // Counts above 999 get the fixed 999+ text, so 1200 and 5000 show the same label,
                // while 12 shows the count itself.
                viewHolder.tvTime.setText(bean.getProxyNum() > 999 ? "申请:999+人" : "申请：" + bean.getProxyNum() + "人");
            } else {
                viewHolder.tvTime.setVisibility(View.GONE);
                viewHolder.tvDate.setVisibility(View.VISIBLE);
                viewHolder.tvDate.setText(formatRelativeTime(bean.getLatestTime()));
            }

        } else if (type == 2) {
            // Type 2 uses the round thumbnail, and a blank avatar URL falls back to a bundled
            // drawable. An absent area leaves the company text empty.
            if (bean.getAvatar() != null && !"".equals(bean.getAvatar().trim())) {
                Glide.with(mContext)
                        .load(bean.getAvatar())
                        .into(viewHolder.ivRound);
            } else {
                Glide.with(mContext)
                        .load(Integer.valueOf(2131230829))
                        .into(viewHolder.ivRound);
            }
            viewHolder.tvTitle.setText(bean.getNick());
            viewHolder.tvCompany.setText(bean.getArea() != null ? bean.getArea().getName() : "");

            viewHolder.tvDate.setVisibility(View.VISIBLE);
            viewHolder.tvDate.setText(formatRelativeTime(bean.getLastLogin()));

            // With categories named A and B this yields 代理| A B, because joinItemNames puts a
            // space before each name. No categories leave just 代理|.
            viewHolder.tvdesc.setText("代理|" + joinItemNames(
                    bean.getCategories()));

        } else if (type == 3) {
            // Type 3 takes the title from content, the description from the area name and the date
            // from updateTime.
            viewHolder.tvTitle.setText(bean.getContent());
            viewHolder.tvdesc.setText(bean.getArea() != null ? bean.getArea().getName() : "");
            viewHolder.tvDate.setVisibility(View.VISIBLE);
            viewHolder.tvDate.setText(formatRelativeTime(bean.getUpdateTime()));
        } else if (type == 5) {
            viewHolder.tvNewsTitle.setText(bean.getTitle());
            // The counts are turned into strings by concatenation, because setText given a bare
            // int would treat it as a resource id.
            viewHolder.tvNewsVersion.setText(bean.getViewNum() + "");
            viewHolder.tvNewsMsg.setText(bean.getCommentNum() + "");
            if (!TextUtils.isEmpty(bean.getPic())) {
                Glide.with(mContext)
                        .load(bean.getPic())
                        .into(viewHolder.ivNesPIc);
            } else {
                // Without a picture, the Glide request on this view is cleared so that a recycled
                // row does not show an image from an earlier item.
                Glide.with(mContext).clear(viewHolder.ivNesPIc);
            }
        }
        // The divider view is hidden only on the last item.
        viewHolder.view.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
        // Types 0 and 4 use one colour resource for tvTime, and every other type uses another.
        viewHolder.tvTime.setTextColor(type == 4 || type == 0 ? AppUtils.getColorCompat(mContext, 2131099677) : AppUtils.getColorCompat(mContext, 2131099766));
        return convertView;
    }

    /**
     * A null or empty list gives an empty string.
     */
    private String joinItemNames(List<HomeTabBean.ObjectItems> categories) {
        if (categories == null || categories.size() == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (HomeTabBean.ObjectItems item : categories) {
            // Every name gets a leading space, so any non-empty result starts with a space.
            sb.append(" " + item.getName());
        }

        return sb.toString();
    }

    static class ViewHolder {
        @Bind(R.id.iv_rect)
        ImageView ivRect;
        @Bind(R.id.rcrl_rect)
        RCRelativeLayout rcrlRect;
        @Bind(R.id.iv_round)
        BootstrapCircleThumbnail ivRound;
        @Bind(R.id.iv_tender)
        ImageView ivTender;
        @Bind(R.id.rcrl_tender)
        RCRelativeLayout rcrlTender;
        @Bind(R.id.rcrl_tender_bg)
        RCRelativeLayout rcrlTenderBg;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_desc)
        TextView tvdesc;
        @Bind(R.id.view)
        View view;
        @Bind(R.id.iv_lever)
        ImageView ivLever;
        @Bind(R.id.iv_lever_two)
        ImageView ivleverTwo;
        @Bind(R.id.tv_lever)
        TextView tvLever;
        @Bind(R.id.ll_news)
        LinearLayout llNews;
        @Bind(R.id.tv_news_title)
        TextView tvNewsTitle;
        @Bind(R.id.tv_news_version)
        TextView tvNewsVersion;
        @Bind(R.id.tv_news_msg)
        TextView tvNewsMsg;
        @Bind(R.id.iv_nes_PIc)
        ImageView ivNesPIc;
        @Bind(R.id.ll_top)
        LinearLayout llTop;
        @Bind(R.id.tv_company)
        TextView tvCompany;
        @Bind(R.id.tv_date)
        TextView tvDate;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Parses time as yyyy-MM-dd'T'HH:mm:ss in the default time zone and measures the milliseconds
     * elapsed up to the device's current clock. Null or empty input, and any parse failure, return
     * an empty string.
     */
    public String formatRelativeTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date now = new Date();
        Date inTime = null;
        try {
            inTime = df.parse(time);
            Long leftTime = now.getTime() - inTime.getTime();
            // A time in the future is shown as an absolute yyyy-MM-dd date, and applyPattern
            // reuses the same formatter after parsing.
            if (leftTime < 0) {
                df.applyPattern("yyyy-MM-dd");
                return df.format(inTime) + "";
            } else if (leftTime / 1000 / 60 < 60) {
                long leftMin = leftTime / 1000 / 60;
                if (leftMin == 0) {
                    return "刚刚";
                } else {
                    return leftMin + "分钟前";
                }

            } else if (leftTime / 1000 / 3600 < 24) {
                return leftTime / 1000 / 3600 + "小时前";
            } else if (leftTime / 1000 / 3600 / 24 <= 30) {
                return leftTime / 1000 / 3600 / 24 + "天前";
            } else {
                // Beyond 30 days, months count whole 30-day blocks, so 45 days gives 1月前 and 75
                // days gives 2月前.
                return leftTime / 1000 / 3600 / 24 / 30 + "月前";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a ParseException.
        return "";
    }
}
