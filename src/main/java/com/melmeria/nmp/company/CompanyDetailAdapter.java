/*
 * Shows one kind of company-detail list in a RecyclerView; the kind is fixed by the viewType
 * passed to the constructor: 1 for sku items, 2 or 4 for news, 3 for recruits. getItemViewType
 * reports that one type for every position. onCreateViewHolder picks one layout and holder per
 * type, while getItemCount and onBindViewHolder read only the list that matches it, and the
 * setters replace that list wholesale before redrawing. Sku rows also read the signed-in user's
 * collected ids from a shared cache. They send "up" and collect taps back to the hosting
 * CompanyDetailActivity through a weak reference.
 */
package com.melmeria.nmp.company;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.AppConstants;
import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.base.BaseViewHolder;
import com.melmeria.nmp.base.ItemListener;
import com.melmeria.nmp.comment.CommentListActivity;
import com.melmeria.nmp.news.News;
import com.melmeria.nmp.recruit.Recruit;
import com.melmeria.nmp.recruit.RecruitTimeFormatter;
import com.melmeria.nmp.sku.SkuItem;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.CollectCache;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.util.DialogBuilder;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CompanyDetailAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * All three lists start empty. The setters swap in the caller's list by reference, so the
     * getters hand back that same list object, and only the list matching viewType is ever read.
     */
    private List<News> newsList = new ArrayList<News>();
    private List<SkuItem> skuList = new ArrayList<SkuItem>();
    private List<Recruit> recruitList = new ArrayList<>();
    private Context context;
    /**
     * Set once in the constructor. Every position reports this value, so one adapter instance
     * never mixes row kinds.
     */
    private int viewType;
    private ItemListener listener;
    /**
     * Static, so every adapter instance shares this set and the cache. The constructor reassigns
     * the cache, and each sku bind overwrites the set with the current user's collected ids.
     */
    private static HashSet<Integer> collectedIds;
    private static CollectCache dataManager;
    private AuthSession authHelper;
    /**
     * Sku click handlers reach the activity through this reference and do nothing once get()
     * returns null. The handlers cast the activity to CompanyDetailActivity.
     */
    private WeakReference<Activity> activityRef;

    /**
     * context must be an Activity, or the cast on the next line throws ClassCastException.
     * viewType should be 1 to 4; any other value makes getItemCount return 0, and
     * onCreateViewHolder would return null.
     */
    public CompanyDetailAdapter(Context context, int viewType) {
        this.context = context;
        activityRef = new WeakReference<Activity>((Activity) context);
        this.viewType = viewType;
        dataManager = CollectCache.getInstance(this.context);
        authHelper = new AuthSession(this.context);
    }

    /**
     * Replaces the list by reference and redraws every row. A null list would make getItemCount
     * throw for types 2 and 4.
     */
    public void setNewsList(List<News> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    public List<News> getNewsList() {
        return newsList;
    }

    public List<SkuItem> getSkuList() {
        return skuList;
    }

    public List<Recruit> getRecruitList() {
        return recruitList;
    }

    public void setSkuList(List<SkuItem> skuList) {
        this.skuList = skuList;
        notifyDataSetChanged();
    }

    public void setRecruitList(List<Recruit> recruits) {
        this.recruitList = recruits;
        notifyDataSetChanged();
    }

    /**
     * Each holder receives the listener when it is created, so call this before rows are built; a
     * later call doesn't reach holders that already exist.
     */
    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Types 2 and 4 both build a NewsViewHolder but from different layouts, so both layouts must
     * contain the four ids that the news holder binds. Any other type returns null.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case 1://sku
                view = LayoutInflater.from(context).inflate(R.layout.list_item_sku, parent, false);
                viewHolder = new SkuViewHolder(view, listener);

                break;
            case 2://news
                view = LayoutInflater.from(context).inflate(R.layout.list_item_company_news, parent, false);
                viewHolder = new NewsViewHolder(view, listener);
                break;
            case 3://招聘
                view = LayoutInflater.from(context).inflate(R.layout.list_item_recruit, parent, false);
                viewHolder = new RecruitViewHolder(view, listener);
                break;
            case 4:// 新闻
                view = LayoutInflater.from(context).inflate(R.layout.list_item_news, parent, false);
                viewHolder = new NewsViewHolder(view, listener);
                break;
        }
        return viewHolder;
    }

    /**
     * Shades a row button grey while a finger is down or moving, and white on any other action,
     * such as up or cancel. Returning false leaves the event unconsumed, so the view still handles
     * it and the click listeners set below still fire.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    || event.getAction() == MotionEvent.ACTION_MOVE) {
                v.setBackgroundColor(context.getResources().getColor(R.color.grey_btn_pressed));
            } else {
                v.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            return false;
        }
    };

    /**
     * Dispatches on the holder's type and uses position as an index into the list for that type.
     * Holders are recycled, so each branch sets every view it manages on every call; otherwise a
     * row would keep the previous item's text, visibility or listeners.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case 1://sku
                final SkuViewHolder skuHolder = (SkuViewHolder) holder;
                final SkuItem sku = skuList.get(position);
                // similarLabel is hidden on every sku row in this adapter.
                skuHolder.similarLabel.setVisibility(View.GONE);
                skuHolder.name.setText(sku.getName());
                if (CommonUtils.isEmpty(sku.getSpecs())) {
                    skuHolder.specs.setText("--");
                } else {
                    skuHolder.specs.setText(sku.getSpecs());
                }
                // Only category AppConstants.CATEGORY_WITHOUT_SPECS hides the specs row; its text
                // is still filled above either way.
                if (sku.getCategory() == AppConstants.CATEGORY_WITHOUT_SPECS) {
                    skuHolder.rlSpecs.setVisibility(View.GONE);
                } else {
                    skuHolder.rlSpecs.setVisibility(View.VISIBLE);
                }
                if (CommonUtils.isEmpty(sku.getFactory())) {
                    skuHolder.factory.setText("--");
                } else {
                    skuHolder.factory.setText(sku.getFactory());
                }
                // Here the value is trimmed first, so an adva of "   " also shows "--".
                if (sku.getAdva() == null || "".equals(sku.getAdva().trim())) {
                    skuHolder.adva.setText("--");
                } else {
                    skuHolder.adva.setText(sku.getAdva());
                }


                // Both times are turned into strings in the same pattern. That lets the check
                // below compare them as text, and the CommonUtils helpers take that string form.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                String timeString = formatter.format(sku.getCreateTime());
                String upTimeString = formatter.format(sku.getUpTime());

                // 一周的毫秒数
                long subTime = 604800000;
                // The label shows only when the up time is less than one week old and differs from
                // the creation time at one-second precision. For example, an item whose up time
                // equals its creation time hides the label even if it was created an hour ago. The
                // text is the relative up time followed by 顶过.
                if (subTime > CommonUtils.getElapsedMillis(upTimeString) && !timeString.equals(upTimeString)) {
                    skuHolder.date.setText(CommonUtils.formatRelativeTime(upTimeString) + "顶过");
                    skuHolder.date.setVisibility(View.VISIBLE);
                } else {
                    skuHolder.date.setVisibility(View.GONE);
                }
                // A null or blank picture URL loads the bundled wutu drawable instead, so the
                // image view is reloaded on every bind.
                if (sku.getPic() != null && !"".equals(sku.getPic().trim())) {
                    Picasso.with(context).load(sku.getPic()).into(skuHolder.ivMySku);
                } else {
                    Picasso.with(context).load(R.drawable.wutu).into(skuHolder.ivMySku);
                }
                // Category 1 splits on getOtc: 2 gives OTC, while 1 or any other value gives 处方药.
                // A category not listed here, such as 3, sets no text, so the row keeps whatever
                // category text the recycled holder showed last.
                switch (sku.getCategory()) {
                    case 1:
                        switch (sku.getOtc()) {
                            case 1://处方药
                                skuHolder.category.setText("处方药");
                                break;
                            case 2://otc
                                skuHolder.category.setText("OTC");
                                break;
                            default:
                                skuHolder.category.setText("处方药");
                        }
                        break;
                    case 2://器械
                        skuHolder.category.setText("器械");
                        break;
                    case 10://耗材
                        skuHolder.category.setText("耗材");
                        break;
                    case 11://食品
                        skuHolder.category.setText("食品");
                        break;
                    case 12://保健品
                        skuHolder.category.setText("保健品");
                        break;
                    case 13://化妆品
                        skuHolder.category.setText("化妆品");
                        break;
                    case 14://医疗服务
                        skuHolder.category.setText("医疗服务");
                        break;
                    case 15://其他
                        skuHolder.category.setText("其他");
                        break;
                }
                // A null channel list hides the channel views, as an empty one does. With three or
                // more channels, the first three names are written.
                if (sku.getChannels() != null) {
                    // Each visible channel view takes its label from getChannelName. A code
                    // outside 1 to 7 therefore shows an empty but visible view.
                    if (sku.getChannels().size() == 0) {
                        skuHolder.channel1.setVisibility(View.GONE);
                        skuHolder.channel2.setVisibility(View.GONE);
                        skuHolder.channel3.setVisibility(View.GONE);
                    } else if (sku.getChannels().size() == 1) {
                        skuHolder.channel1.setVisibility(View.VISIBLE);
                        skuHolder.channel1.setText(getChannelName(sku.getChannels().get(0)));
                        skuHolder.channel2.setVisibility(View.GONE);
                        skuHolder.channel3.setVisibility(View.GONE);
                    } else if (sku.getChannels().size() == 2) {
                        skuHolder.channel1.setVisibility(View.VISIBLE);
                        skuHolder.channel1.setText(getChannelName(sku.getChannels().get(0)));
                        skuHolder.channel2.setVisibility(View.VISIBLE);
                        skuHolder.channel2.setText(getChannelName(sku.getChannels().get(1)));
                        skuHolder.channel3.setVisibility(View.GONE);
                    } else {
                        skuHolder.channel1.setVisibility(View.VISIBLE);
                        skuHolder.channel1.setText(getChannelName(sku.getChannels().get(0)));
                        skuHolder.channel2.setVisibility(View.VISIBLE);
                        skuHolder.channel2.setText(getChannelName(sku.getChannels().get(1)));
                        skuHolder.channel3.setVisibility(View.VISIBLE);
                        skuHolder.channel3.setText(getChannelName(sku.getChannels().get(2)));
                    }
                } else {
                    skuHolder.channel1.setVisibility(View.GONE);
                    skuHolder.channel2.setVisibility(View.GONE);
                    skuHolder.channel3.setVisibility(View.GONE);
                }
                // String.valueOf is needed because setText with an int would treat the number as a
                // string resource id.
                skuHolder.viewNum.setText(String.valueOf(sku.getViewNum()));
                skuHolder.commentNum.setText(String.valueOf(sku.getCommentNum()));
                // A new listener is set on each bind and captures this position's final sku, so a
                // recycled holder opens the comment list for the item it now shows.
                skuHolder.layoutComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentListActivity.start(context, sku.getId(), Integer.valueOf(1),
                                "com.melmeria.nmp.COMMENT_TYPE_SKU");
                    }
                });

                // Forwards the sku id to the activity's upSku; the tap does nothing once the
                // activity is gone.
                skuHolder.layoutUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activityRef != null) {
                            Activity activity = activityRef.get();
                            if (activity != null)
                                ((CompanyDetailActivity) activity).upSku(sku.getId());

                        }
                    }
                });
                // The collected set is fetched again on each bind for the current user's nick, so
                // getUser() must return a user here. A sku in the set shows its collectNum plus
                // one (for example, 4 displays as 5). Otherwise the row shows the sku_collect
                // string instead of a count; the empty-set branch gives the same result as a miss.
                collectedIds = dataManager.getCollectSet(authHelper.getUser().getNick());
                if (!collectedIds.isEmpty()) {
                    if (collectedIds.contains(sku.getId())) {
                        skuHolder.imgCollect.setBackgroundResource(R.drawable.select_collect_grey);
                        skuHolder.textCollect.setText(String.valueOf(sku.getCollectNum() + 1));
                    } else {
                        skuHolder.imgCollect.setBackgroundResource(R.drawable.unselect_collect_grey);
                        skuHolder.textCollect.setText(R.string.sku_collect);
                    }
                } else {
                    skuHolder.imgCollect.setBackgroundResource(R.drawable.unselect_collect_grey);
                    skuHolder.textCollect.setText(R.string.sku_collect);
                }

                // Unlike the up tap, collect passes the whole sku object to the activity, not just
                // its id.
                skuHolder.layoutCollect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activityRef != null) {
                            Activity activity = activityRef.get();
                            if (activity != null)
                                ((CompanyDetailActivity) activity).collectSku(sku);
                        }
                    }
                });

                // Both buttons share one touch listener, which only changes background colour and
                // doesn't consume the event.
                skuHolder.layoutUp.setOnTouchListener(touchListener);
                skuHolder.layoutComment.setOnTouchListener(touchListener);
                // 显示黄金座的标识，设置名字右边
                if (sku.isAuthOk()) {
                    Drawable drawable = DialogBuilder.getDrawable(context, R.drawable.gold_member);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    skuHolder.name.setCompoundDrawables(null, null, drawable, null);
                    skuHolder.name.setCompoundDrawablePadding(5); //设置padding，使drawable和文字之间有间隔
                } else {
                    skuHolder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                break;
            case 2://news
            // Both news types bind the same way; only the layout inflated in onCreateViewHolder
            // differs.
            case 4:// 新闻
                NewsViewHolder newsHolder = (NewsViewHolder) holder;
                News news = newsList.get(position);
                newsHolder.title.setText(news.getTitle());
                // Unlike the sku picture, the news picture is not trimmed, so a whitespace-only
                // URL is passed to Picasso as is.
                if (news.getPic() == null || "".equals(news.getPic())) {
                    Picasso.with(context).load(R.drawable.news_default).into(newsHolder.img);
                } else {
                    Picasso.with(context).load(news.getPic()).into(newsHolder.img);
                }
                // Concatenation builds a String, so the view count is shown as text rather than
                // read as a resource id.
                newsHolder.tvNum.setText("浏览量 " + news.getViewNum());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");//MM 必须大写不然八月会跟分钟一样
                final String date = simpleDateFormat.format(news.getCreateTime());
                newsHolder.tvTime.setText(CommonUtils.formatRelativeTime(date));
                break;
            case 3:
                RecruitViewHolder recruitViewHolder = (RecruitViewHolder) holder;
                Recruit recruit = recruitList.get(position);
                recruitViewHolder.jobName.setText(recruit.getJobName());
                // The recruit's creation time is already a string and goes straight to
                // RecruitTimeFormatter, without the SimpleDateFormat step used for sku and news
                // rows.
                String createTime = recruit.getCreateTime();
                recruitViewHolder.companyTime.setText(RecruitTimeFormatter.format(createTime));

                // The company and tools sections are hidden on every recruit row in this adapter.
                recruitViewHolder.layoutCompany.setVisibility(View.GONE);
                recruitViewHolder.layoutTools.setVisibility(View.GONE);
                // Order matters: a max of -1 shows 面议 whatever the min is. Next, a min of 0 shows
                // 3000以下, so min 0 with max -2 also lands here. Then a max of -2 shows the min
                // followed by 以上. Otherwise a range is shown; for example, min 5000 and max 8000
                // gives 5000-8000元/月.
                if (recruit.getSalaryMax() == -1) {
                    recruitViewHolder.salary.setText("面议");
                } else if (recruit.getSalaryMin() == 0) {
                    recruitViewHolder.salary.setText("3000以下");
                } else if (recruit.getSalaryMax() == -2) {
                    recruitViewHolder.salary.setText(recruit.getSalaryMin() + "以上");
                } else {
                    recruitViewHolder.salary.setText(recruit.getSalaryMin() + "-" + recruit.getSalaryMax() + "元/月");
                }
                // getArea() must not return null here, or binding the row throws.
                recruitViewHolder.area.setText(recruit.getArea().getName());
                recruitViewHolder.degree.setText(recruit.getDegreeName());
                recruitViewHolder.jobType.setText(recruit.getJobTypeName());
                break;
        }
    }

    /**
     * Counts only the list that matches viewType; types 2 and 4 both count newsList, and any other
     * type gives 0.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        switch (viewType) {
            case 1:
                count = skuList.size();
                break;
            case 2:
                count = newsList.size();
                break;
            case 3:
                count = recruitList.size();
                break;
            case 4:
                count = newsList.size(); //新闻列表
                break;
        }
        return count;
    }

    /**
     * Reporting the constructor's type for every position means RecyclerView creates and recycles
     * a single holder kind per adapter.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    /**
     * Maps channel codes 1 to 7 to their display names; any other code returns an empty string.
     */
    private String getChannelName(int i) {
        String name = "";
        switch (i) {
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

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, through the NewsViewHolder
     * binder. The fields are not private, because that binder assigns them from outside the class.
     */
    class NewsViewHolder extends BaseViewHolder {
        @Bind(R.id.tv_news_title)
        public TextView title;
        @Bind(R.id.iv_news)
        public ImageView img;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_num)
        TextView tvNum;

        public NewsViewHolder(View view, ItemListener itemListener) {
            super(view, itemListener);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the twenty-two views that the sku branch of onBindViewHolder fills. They are resolved
     * once in the constructor through ButterKnife.bind and reused each time the holder is
     * recycled.
     */
    class SkuViewHolder extends BaseViewHolder {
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
        @Bind(R.id.ll_layout_collect)
        public LinearLayout layoutCollect;
        @Bind(R.id.img_collect_grey)
        public ImageView imgCollect;
        @Bind(R.id.text_collect)
        TextView textCollect;


        public SkuViewHolder(View view, ItemListener itemListener) {
            super(view, itemListener);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Its text fields are rewritten on each recruit bind, while layoutCompany and layoutTools are
     * hidden every time. The views come from ButterKnife.bind in the constructor.
     */
    class RecruitViewHolder extends BaseViewHolder {
        @Bind(R.id.jobName)
        TextView jobName;
        @Bind(R.id.company)
        TextView company;
        @Bind(R.id.salary)
        TextView salary;
        @Bind(R.id.area)
        TextView area;
        @Bind(R.id.job_type)
        TextView jobType;
        @Bind(R.id.degree)
        TextView degree;
        @Bind(R.id.layout_tools)
        LinearLayout layoutTools;
        @Bind(R.id.companyTime)
        TextView companyTime;
        @Bind(R.id.layout_company)
        LinearLayout layoutCompany;

        public RecruitViewHolder(View view, ItemListener itemListener) {
            super(view, itemListener);
            ButterKnife.bind(this, view);
        }
    }
}
