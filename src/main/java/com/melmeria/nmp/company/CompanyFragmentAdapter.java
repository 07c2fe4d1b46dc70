/*
 * Turns one list of items into rows for a company screen, with the kind of row fixed per adapter
 * by viewType: 1 draws SkuItem rows, 3 draws Recruit rows, and 2 and 4 both draw News rows in the
 * news layout. getView reuses rows through holders kept as view tags, then writes the item at the
 * position into the holder's views and attaches click handlers. Comment clicks on SKU and
 * recruitment rows start comment-list activities, and a SKU bump click calls the hosting activity
 * through activityRef. getChannelName supplies the labels for SKU channel codes.
 */
package com.melmeria.nmp.company;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.comment.CommentListActivity;
import com.melmeria.nmp.news.News;
import com.melmeria.nmp.recruit.Recruit;
import com.melmeria.nmp.recruit.RecruitCommentListActivity;
import com.melmeria.nmp.recruit.RecruitTimeFormatter;
import com.melmeria.nmp.sku.SkuItem;
import com.squareup.picasso.Picasso;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.util.DialogBuilder;
import com.dalvolia.core.adapter.BaseListAdapter;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;

/**
 * The items list and inflater come from BaseListAdapter. The items list must hold only the type
 * that matches viewType, because getView casts each element without a check.
 */
public class CompanyFragmentAdapter extends BaseListAdapter {

    /**
     * The context must be an Activity, since it is cast to one here and a ClassCastException
     * follows otherwise. It is kept both as context, for inflating, image loading and starting
     * activities, and weakly as activityRef, which the bump click handler reads.
     */
    protected CompanyFragmentAdapter(Context context, int viewType) {
        super(context);
        this.context = context;
        this.viewType = viewType;
        activityRef = new WeakReference<Activity>((Activity) context);
    }
    /**
     * Selects the layout, the holder class and the binding branch in getView. It never changes for
     * the adapter's life, so every recycled row carries a holder of the same class.
     */
    private int viewType;
    private Context context;
    private View.OnTouchListener touchListener;
    private WeakReference<Activity> activityRef;

    /**
     * Rows are recycled, so every branch must set each view it ever changes, showing and hiding in
     * both directions. Otherwise a row would keep state left over from the item it showed before.
     */
    @Override
    public View getView(final int i, View v, ViewGroup parent) {

        SkuViewHolder skuViewHolder = null;
        NewsViewHolder newsViewHolder = null;
        RecruitViewHolder recruitViewHolder = null;


        // A null v means there is no row to reuse: inflate the layout for viewType, bind a fresh
        // holder to it and store the holder as the tag, which the else branch reads back.
        if (v == null) {

            switch (viewType) {
                case 1:
                    v = inflater.inflate(R.layout.list_item_sku, parent, false);
                    skuViewHolder = new SkuViewHolder(v);
                    v.setTag(skuViewHolder);
                    break;
                case 2:
                    v = inflater.inflate(R.layout.list_item_news, parent, false);
                    newsViewHolder = new NewsViewHolder(v);
                    v.setTag(newsViewHolder);
                    break;
                case 3:
                    v = inflater.inflate(R.layout.list_item_recruit, parent, false);
                    recruitViewHolder = new RecruitViewHolder(v);
                    v.setTag(recruitViewHolder);
                    break;
                // Type 4 uses the same layout and holder as type 2.
                case 4:
                    v = inflater.inflate(R.layout.list_item_news, parent, false);
                    newsViewHolder = new NewsViewHolder(v);
                    v.setTag(newsViewHolder);
                    break;
            }
        } else {
            // The cast relies on the tag set at inflation, and it holds because viewType is fixed
            // for this adapter.
            switch (viewType) {
                case 1:
                    skuViewHolder = (SkuViewHolder) v.getTag();
                    break;
                case 2:
                    newsViewHolder = (NewsViewHolder) v.getTag();
                    break;
                case 3:
                    recruitViewHolder = (RecruitViewHolder) v.getTag();
                    break;
                case 4:
                    newsViewHolder = (NewsViewHolder) v.getTag();
                    break;
            }
        }

        switch (viewType) {
            case 1:
                final SkuItem item = (SkuItem) items.get(i);

                // The similar label is hidden on every SKU row this adapter draws.
                skuViewHolder.similarLabel.setVisibility(View.GONE);
                skuViewHolder.name.setText(item.getName());


                if (CommonUtils.isEmpty(item.getSpecs())) {
                    skuViewHolder.specs.setText("--");
                } else {
                    skuViewHolder.specs.setText(item.getSpecs());
                }

                if (CommonUtils.isEmpty(item.getFactory())) {
                    skuViewHolder.factory.setText("--");
                } else {
                    skuViewHolder.factory.setText(item.getFactory());
                }


                // Here the text is trimmed before the emptiness test, so a value made only of
                // spaces also falls back to "--".
                if (item.getAdva() == null || "".equals(item.getAdva().trim())) {
                    skuViewHolder.adva.setText("--");
                } else {
                    skuViewHolder.adva.setText(item.getAdva());
                }

                // Both times are rendered in the same second-precision pattern, so they can be
                // compared as strings, and the up time can be passed to CommonUtils in its text
                // form.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                String createTime = sdf.format(item.getCreateTime());
                String upTime = sdf.format(item.getUpTime());
                // Show the bump time only if it was bumped within the last week
                if (((7 * 24 * 60 * 60 * 1000) > CommonUtils.getElapsedMillis(upTime)) &&
                        (!createTime.equals(upTime))) {
                    // The week bound is 604,800,000 ms, which fits in an int. An item bumped two
                    // days ago (172,800,000 ms elapsed), whose two strings differ, shows the
                    // formatted up time plus the suffix. An item whose up time equals its create
                    // time to the second counts as never bumped, and its date view is hidden.
                    skuViewHolder.date.setText(CommonUtils.formatDate(upTime) + "顶过");
                    skuViewHolder.date.setVisibility(View.VISIBLE);
                } else {
                    skuViewHolder.date.setVisibility(View.GONE);
                }


                // A null or blank picture URL falls back to the bundled placeholder drawable.
                if (item.getPic() == null || "".equals(item.getPic().trim())) {
                    Picasso.with(context).load(R.drawable.nonepicture).into(skuViewHolder.ivMySku);
                } else {
                    Picasso.with(context).load(item.getPic()).into(skuViewHolder.ivMySku);
                }

                // Maps the numeric category to a fixed label. The otc sub-code is read only for
                // category 1: a value of 2 gives the OTC label, and 1 or any other value gives the
                // same label as 1.
                switch (item.getCategory()) {
                    case 1:
                        switch (item.getOtc()) {
                            case 1:
                                skuViewHolder.category.setText("处方药");
                                break;
                            case 2:
                                skuViewHolder.category.setText("OTC");
                                break;
                            default:
                                skuViewHolder.category.setText("处方药");
                                break;
                        }

                        break;
                    case 14:
                        skuViewHolder.category.setText("医疗服务");
                        break;
                    case 2:
                        skuViewHolder.category.setText("器械");
                        break;
                    case 10:
                        skuViewHolder.category.setText("耗材");
                        break;
                    case 11:
                        skuViewHolder.category.setText("食品");
                        break;
                    case 12:
                        skuViewHolder.category.setText("保健品");
                        break;
                    case 13:
                        skuViewHolder.category.setText("化妆品");
                        break;
                    case 15:
                        skuViewHolder.category.setText("其他");
                        break;
                }

                // Channel labels follow the list size. A null or empty list hides all three, and
                // otherwise the first one to three entries are named through getChannelName.
                if (item.getChannels() != null) {
                    if (item.getChannels().size() == 0) {
                        skuViewHolder.channel1.setVisibility(View.GONE);
                        skuViewHolder.channel2.setVisibility(View.GONE);
                        skuViewHolder.channel3.setVisibility(View.GONE);
                    } else if (item.getChannels().size() == 1) {
                        skuViewHolder.channel1.setVisibility(View.VISIBLE);
                        skuViewHolder.channel1.setText(getChannelName(item.getChannels().get(0)));
                        skuViewHolder.channel2.setVisibility(View.GONE);
                        skuViewHolder.channel3.setVisibility(View.GONE);
                    } else if (item.getChannels().size() == 2) {
                        skuViewHolder.channel1.setVisibility(View.VISIBLE);
                        skuViewHolder.channel1.setText(getChannelName(item.getChannels().get(0)));
                        skuViewHolder.channel2.setVisibility(View.VISIBLE);
                        skuViewHolder.channel2.setText(getChannelName(item.getChannels().get(1)));
                        skuViewHolder.channel3.setVisibility(View.GONE);
                    } else {
                        skuViewHolder.channel1.setVisibility(View.VISIBLE);
                        skuViewHolder.channel1.setText(getChannelName(item.getChannels().get(0)));
                        skuViewHolder.channel2.setVisibility(View.VISIBLE);
                        skuViewHolder.channel2.setText(getChannelName(item.getChannels().get(1)));
                        skuViewHolder.channel3.setVisibility(View.VISIBLE);
                        skuViewHolder.channel3.setText(getChannelName(item.getChannels().get(2)));
                    }
                } else {
                    skuViewHolder.channel1.setVisibility(View.GONE);
                    skuViewHolder.channel2.setVisibility(View.GONE);
                    skuViewHolder.channel3.setVisibility(View.GONE);
                }

                skuViewHolder.viewNum.setText(String.valueOf(item.getViewNum()));
                skuViewHolder.commentNum.setText(String.valueOf(item.getCommentNum()));
                // Listeners are set again on every call because the row may be recycled. Each new
                // listener captures this position's final item, so a click acts on the item the
                // row currently shows.
                skuViewHolder.layoutComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        CommentListActivity.start(context, item.getId().intValue(), Integer.valueOf(1),
                                "com.melmeria.nmp.COMMENT_TYPE_SKU");
                    }
                });
                skuViewHolder.layoutUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The weak reference may already be cleared, and then the click is
                        // ignored. The referent must be a CompanyDetailActivity, since it is
                        // cast without a check.
                        if (activityRef != null) {
                            Activity activity = activityRef.get();
                            if (activity != null) {
                                ((CompanyDetailActivity) activity).upSku(item.getId());
                            }
                        }
                    }
                });
                skuViewHolder.layoutUp.setOnTouchListener(touchListener);
                skuViewHolder.layoutComment.setOnTouchListener(touchListener);

                // Authenticated items get the gold member badge to the right of the name.
                // setCompoundDrawables uses the drawable's own bounds, so those bounds are set
                // from its minimum size first. The else branch clears the badge so that a recycled
                // row does not keep it.
                if (item.isAuthOk()) {
                    Drawable drawable = DialogBuilder.getDrawable(context, R.drawable.gold_member);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    skuViewHolder.name.setCompoundDrawables(null, null, drawable, null);
                    skuViewHolder.name.setCompoundDrawablePadding(5);
                } else {
                    skuViewHolder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                break;
            case 3:
                final Recruit recruit = (Recruit) items.get(i);
                recruitViewHolder.jobName.setText(recruit.getJobName());
                String date = recruit.getCreateTime();
                recruitViewHolder.createTime.setText(RecruitTimeFormatter.format(date));
                recruitViewHolder.company.setText(recruit.getCompany());
                // A zero comment count shows the generic comment string resource instead of the
                // digit 0.
                if (recruit.getCommentNum().intValue() == 0) {
                    recruitViewHolder.commentNum.setText(R.string.comment);
                } else {
                    recruitViewHolder.commentNum.setText(String.valueOf(recruit.getCommentNum()));
                }

                // The salary text is chosen in order, so earlier tests win. A max of -1 shows the
                // fixed text 面议. Otherwise a min of 0 shows "3000以下" whatever the max, then a max
                // of -2 shows the min with the "以上" suffix, and anything else shows a monthly
                // range. For example, min 5000 and max 8000 gives "5000-8000元/月", while min 0 and
                // max -2 takes the second branch.
                if (recruit.getSalaryMax().intValue() == -1) {
                    recruitViewHolder.salary.setText("面议");
                } else if (recruit.getSalaryMin().intValue() == 0) {
                    recruitViewHolder.salary.setText("3000以下");
                } else if (recruit.getSalaryMax().intValue() == -2) {
                    recruitViewHolder.salary.setText(recruit.getSalaryMin() + "以上");
                } else {
                    recruitViewHolder.salary.setText(recruit.getSalaryMin() + "-" + recruit.getSalaryMax() + "元/月");
                }
                recruitViewHolder.area.setText(recruit.getArea().getName());
                recruitViewHolder.viewNum.setText("浏览 " + recruit.getViewNum().toString());
                recruitViewHolder.degree.setText(recruit.getDegreeName());
                recruitViewHolder.jobType.setText(recruit.getJobTypeName());

                // The handler receives the whole Recruit rather than an id, and like the SKU
                // handlers it is replaced on each call so it matches the row's current item.
                recruitViewHolder.layoutComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RecruitCommentListActivity.start(context, recruit);
                    }
                });
                break;
            case 2:
                News newsItem = (News) items.get(i);
                newsViewHolder.title.setText(newsItem.getTitle());
                // The empty-string test comes first, and "".equals(null) is false, so the null
                // check after it still catches a missing description. In both cases the
                // description view is hidden, and it is shown again for rows that have one.
                if ("".equals(newsItem.getDescription()) || newsItem.getDescription() == null) {
                    newsViewHolder.desc.setVisibility(View.GONE);
                } else {
                    newsViewHolder.desc.setVisibility(View.VISIBLE);
                }
                newsViewHolder.desc.setText(newsItem.getDescription());
                if (newsItem.getPic() == null || "".equals(newsItem.getPic())) {
                    Picasso.with(context).load(R.drawable.news_default).into(newsViewHolder.img);
                } else {
                    Picasso.with(context).load(newsItem.getPic()).into(newsViewHolder.img);
                }
                break;
            // Type 4 renders its items exactly like type 2, with the same News cast, views and
            // default image.
            case 4:
                News eventItem = (News) items.get(i);
                newsViewHolder.title.setText(eventItem.getTitle());
                if ("".equals(eventItem.getDescription()) || eventItem.getDescription() == null) {
                    newsViewHolder.desc.setVisibility(View.GONE);
                } else {
                    newsViewHolder.desc.setVisibility(View.VISIBLE);
                }
                newsViewHolder.desc.setText(eventItem.getDescription());
                if (eventItem.getPic() == null || "".equals(eventItem.getPic())) {
                    Picasso.with(context).load(R.drawable.news_default).into(newsViewHolder.img);
                } else {
                    Picasso.with(context).load(eventItem.getPic()).into(newsViewHolder.img);
                }
                break;
        }

        return v;
    }

    /**
     * Codes 1 through 7 map to fixed channel labels. Any other code returns the empty string,
     * which leaves the matching channel view visible but blank.
     */
    private String getChannelName(int channel) {
        String name = "";
        switch (channel) {
            case 1:
                name = "临床销售";
                break;
            case 2:
                name = "药店(OTC)";
                break;
            case 3:
                name = "院外药房";
                break;
            case 4:
                name = "第三终端";
                break;
            case 5:
                name = "民营医院";
                break;
            case 6:
                name = "电商";
                break;
            case 7:
                name = "其他";
                break;
        }

        return name;

    }


    class SkuViewHolder {
        @Bind(R.id.tv_sku_name)
        public TextView name;
        @Bind(R.id.tv_sku_specs)
        public TextView specs;
        @Bind(R.id.rl_specs)
        public LinearLayout rlSpecs;
        @Bind(R.id.tv_sku_factory)
        public TextView factory;
        @Bind(R.id.tv_sku_adva)
        public TextView adva;
        @Bind(R.id.tv_sku_date)
        public TextView date;
        @Bind(R.id.rl_adva)
        public LinearLayout rlAdva;
        @Bind(R.id.view_num)
        public TextView viewNum;
        @Bind(R.id.comment_num)
        public TextView commentNum;
        @Bind(R.id.layout_comment)
        public LinearLayout layoutComment;
        @Bind(R.id.category)
        public TextView category;
        @Bind(R.id.channel_1)
        public TextView channel1;
        @Bind(R.id.channel_2)
        public TextView channel2;
        @Bind(R.id.channel_3)
        public TextView channel3;
        @Bind(R.id.layout_up)
        public LinearLayout layoutUp;
        @Bind(R.id.iv_my_sku)
        public ImageView ivMySku;
        @Bind(R.id.sku_item_layout)
        public LinearLayout skuItemLayout;
        @Bind(R.id.tv_no_result)
        public TextView noResult;
        @Bind(R.id.similar_label)
        public LinearLayout similarLabel;


        public SkuViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }




    /**
     * Shared by types 2 and 4, and all three of its ids must exist in list_item_news.
     */
    class NewsViewHolder {
        @Bind(R.id.tv_news_title)
        public TextView title;
        @Bind(R.id.tv_news_desc)
        public TextView desc;
        @Bind(R.id.iv_news)
        public ImageView img;

        public NewsViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Its fields are package-private, which the binder in this package can still assign, and all
     * ten ids must exist in list_item_recruit.
     */
    class RecruitViewHolder {
        @Bind(R.id.jobName)
        TextView jobName;
        @Bind(R.id.createTime)
        TextView createTime;
        @Bind(R.id.company)
        TextView company;
        @Bind(R.id.salary)
        TextView salary;
        @Bind(R.id.area)
        TextView area;
        @Bind(R.id.job_type)
        TextView jobType;
        @Bind(R.id.view_num)
        TextView viewNum;
        @Bind(R.id.degree)
        TextView degree;
        @Bind(R.id.layout_comment)
        LinearLayout layoutComment;
        @Bind(R.id.comment_num)
        TextView commentNum;

        public RecruitViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
