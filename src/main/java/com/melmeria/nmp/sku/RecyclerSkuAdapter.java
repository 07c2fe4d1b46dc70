/*
 * Feeds a RecyclerView with SKU rows. The host appends or clears items, and each row view is
 * inflated once in createHolder and wrapped in a SkuViewHolder whose fields ButterKnife fills.
 * bindSku copies one SkuItem into that holder each time a row is shown. It reads from the item's
 * nested enterprise SKU when one is present and from the item itself otherwise, with the same
 * display rules in both branches. Clicks for comments, pinning and collecting go back to the
 * hosting activity through a weak reference and are checked by activity type, while the
 * similar-mode flag and position decide where a section label appears.
 */
package com.melmeria.nmp.sku;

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
import com.melmeria.nmp.comment.CommentListActivity;
import com.melmeria.nmp.recycler.BaseViewHolder;
import com.melmeria.nmp.recycler.ItemListener;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.CollectCache;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.util.DialogBuilder;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RecyclerSkuAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    /**
     * Held weakly so the adapter does not keep the activity alive. get() can return null once the
     * activity is gone, and the click handlers check for that.
     */
    private WeakReference<Activity> activityRef;
    private List<SkuItem> items = new ArrayList<>();
    private ItemListener listener;
    /**
     * Static, so it is shared by every adapter instance, and each constructor call assigns it
     * again.
     */
    private static CollectCache collectStore;
    /**
     * Static, and refilled from collectStore on every bind while a user is logged in, so it holds
     * whichever set was read last.
     */
    private static HashSet<Integer> collectedIds;
    private AuthSession authHelper;

    /**
     * Nothing here calls notify when these two change, so a new flag or position shows only as
     * rows are bound again.
     */
    private boolean similarMode;
    private int similarPosition;

    /**
     * Shows the pressed colour while the finger is down or moving, and white for any other action
     * such as UP or CANCEL. It returns false so the event is not consumed and the click listeners
     * on the same views still fire.
     */
    private View.OnTouchListener touchHighlighter = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                view.setBackgroundColor(context.getResources().getColor(R.color.grey_btn_pressed));
            } else {
                view.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            return false;
        }
    };

    /**
     * 构造方法
     *
     * @param context
     */
    public RecyclerSkuAdapter(Context context) {
        // The context must be an Activity, because the cast on the next line throws
        // ClassCastException otherwise.
        this.context = context;
        activityRef = new WeakReference<Activity>((Activity) context);
        collectStore = CollectCache.getInstance(this.context);
        authHelper = new AuthSession(this.context);
    }

    /**
     * 添加数据
     *
     * @param newItems 商品列表List
     */
    public void addItems(List<SkuItem> newItems) {
        // Appends after the existing items. notifyDataSetChanged rebinds every visible row, not
        // only the new ones.
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * 清空item
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the parent only supplies layout params and RecyclerView
        // attaches the view itself. viewType is ignored, so every row uses the same layout.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_sku, parent, false);
        // The listener is read when the holder is created, so holders made before setListener keep
        // the earlier value, which may be null.
        BaseViewHolder viewHolder = new SkuViewHolder(view, listener);
        return viewHolder;
    }

    public void setSimilarMode(boolean similar) {
        similarMode = similar;
    }

    public void setSimilarPosition(int position) {
        similarPosition = position;
    }

    public void bindSku(BaseViewHolder viewHolder, final int position) {
        final SkuViewHolder holder = (SkuViewHolder) viewHolder;
        final SkuItem item = items.get(position);
        // Holders are recycled, so every branch sets both views explicitly. For example, with
        // similarMode on and similarPosition 3, row 3 shows the label and hides noResult. With
        // similarPosition 0, row 0 shows both views, because no rows come before the similar
        // section.
        if (similarMode) {
            if (position == similarPosition) {
                holder.similarLabel.setVisibility(View.VISIBLE);
                holder.noResult.setVisibility(similarPosition == 0 ? View.VISIBLE : View.GONE);
            } else {
                holder.similarLabel.setVisibility(View.GONE);
                holder.noResult.setVisibility(View.GONE);
            }
        } else {
            holder.similarLabel.setVisibility(View.GONE);
            holder.noResult.setVisibility(View.GONE);
        }
        if (item.getEnterpriseSku() != null) {
            holder.name.setText(item.getEnterpriseSku().getName());


            // A blank spec shows "--". rlSpecs is hidden separately when the category equals
            // AppConstants.CATEGORY_NO_SPECS.
            if (CommonUtils.isEmpty(item.getEnterpriseSku().getSpecs())) {
                holder.specs.setText("--");
            } else {
                holder.specs.setText(item.getEnterpriseSku().getSpecs());
            }
            if (item.getEnterpriseSku().getCategory() == AppConstants.CATEGORY_NO_SPECS) {
                holder.rlSpecs.setVisibility(View.GONE);
            } else {
                holder.rlSpecs.setVisibility(View.VISIBLE);
            }
            if (CommonUtils.isEmpty(item.getEnterpriseSku().getFactory())) {
                holder.factory.setText("--");
            } else {
                holder.factory.setText(item.getEnterpriseSku().getFactory());
            }
            // Trims before checking, so a value like "  " is treated as missing and shows "--".
            if (item.getEnterpriseSku().getAdva() == null || "".equals(item.getEnterpriseSku().getAdva().trim())) {
                holder.adva.setText("--");
            } else {
                holder.adva.setText(item.getEnterpriseSku().getAdva());
            }
            // Both timestamps are formatted with the same pattern, which keeps only whole seconds,
            // so the string comparison below ignores any difference smaller than a second.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String createTime = sdf.format(item.getEnterpriseSku().getCreateTime());
            String upTime = sdf.format(item.getEnterpriseSku().getUpTime());
            // 7*24*60*60*1000 = 604,800,000 ms, or one week, which still fits in an int. The date
            // line shows only when CommonUtils.getElapsedMillis(upTime) is below that and upTime
            // differs from createTime. A recent item whose update time equals its creation time to
            // the second stays hidden.
            if (7 * 24 * 60 * 60 * 1000 > CommonUtils.getElapsedMillis(upTime) && !createTime.equals(upTime)) {
                holder.date.setText(CommonUtils.getFriendlyTime(upTime) + "顶过");
                holder.date.setVisibility(View.VISIBLE);
            } else {
                holder.date.setVisibility(View.GONE);
            }

            // 加载商品图片
            if (item.getEnterpriseSku().getPic() == null || "".equals(item.getEnterpriseSku().getPic().trim())) {
                // A missing or blank picture URL falls back to a bundled drawable. Picasso loads
                // the image into ivMySku asynchronously.
                Picasso.with(context).load(R.drawable.wutu).into(holder.ivMySku);
            } else {
                Picasso.with(context).load(item.getEnterpriseSku().getPic()).into(holder.ivMySku);
            }

            // Maps the numeric category code to a fixed label. Code 1 is split further by
            // getOtc(): 2 gives "OTC", while 1 and any other value give the same label. Codes not
            // listed leave the text as a previous binding set it.
            switch (item.getEnterpriseSku().getCategory()) {
                case 1:
                    switch (item.getEnterpriseSku().getOtc()) {
                        case 1:
                            holder.category.setText("处方药");
                            break;
                        case 2:
                            holder.category.setText("OTC");
                            break;
                        default:
                            holder.category.setText("处方药");
                            break;
                    }
                    break;
                case 2:
                    holder.category.setText("器械");
                    break;
                case 10:
                    holder.category.setText("耗材");
                    break;
                case 11:
                    holder.category.setText("食品");
                    break;
                case 12:
                    holder.category.setText("保健品");
                    break;
                case 13:
                    holder.category.setText("化妆品");
                    break;
                case 14:
                    holder.category.setText("医疗服务");
                    break;
                case 15:
                    holder.category.setText("其他");
                    break;
            }
            // When channels is null, the three channel views are hidden.
            if (item.getEnterpriseSku().getChannels() != null) {
                // A list of 0, 1 or 2 channels shows that many views and hides the rest.
                if (item.getEnterpriseSku().getChannels().size() == 0) {
                    holder.channel1.setVisibility(View.GONE);
                    holder.channel2.setVisibility(View.GONE);
                    holder.channel3.setVisibility(View.GONE);
                } else if (item.getEnterpriseSku().getChannels().size() == 1) {
                    holder.channel1.setVisibility(View.VISIBLE);
                    holder.channel1.setText(getChannelName(item.getEnterpriseSku().getChannels().get(0)));
                    holder.channel2.setVisibility(View.GONE);
                    holder.channel3.setVisibility(View.GONE);
                } else if (item.getEnterpriseSku().getChannels().size() == 2) {
                    holder.channel1.setVisibility(View.VISIBLE);
                    holder.channel1.setText(getChannelName(item.getEnterpriseSku().getChannels().get(0)));
                    holder.channel2.setVisibility(View.VISIBLE);
                    holder.channel2.setText(getChannelName(item.getEnterpriseSku().getChannels().get(1)));
                    holder.channel3.setVisibility(View.GONE);
                } else {
                    // Three or more channels: the first three are mapped to names.
                    holder.channel1.setVisibility(View.VISIBLE);
                    holder.channel1.setText(getChannelName(item.getEnterpriseSku().getChannels().get(0)));
                    holder.channel2.setVisibility(View.VISIBLE);
                    holder.channel2.setText(getChannelName(item.getEnterpriseSku().getChannels().get(1)));
                    holder.channel3.setVisibility(View.VISIBLE);
                    holder.channel3.setText(getChannelName(item.getEnterpriseSku().getChannels().get(2)));
                }
            } else {
                holder.channel1.setVisibility(View.GONE);
                holder.channel2.setVisibility(View.GONE);
                holder.channel3.setVisibility(View.GONE);
            }
            holder.viewNum.setText(String.valueOf(item.getEnterpriseSku().getViewNum()));
            // A zero count shows the comment string resource instead of "0".
            if (item.getEnterpriseSku().getCommentNum() == 0) {
                holder.commentNum.setText(R.string.comment);
            } else {
                holder.commentNum.setText(String.valueOf(item.getEnterpriseSku().getCommentNum()));
            }

            //企业认证
            if (item.getEnterpriseSku().isAuthOk()) {
                Drawable icon = DialogBuilder.getDrawable(context, R.drawable.gold_member);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set
                // first. Without them the icon would have empty bounds and would not appear. The
                // padding of 5 is in pixels.
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                holder.name.setCompoundDrawables(null, null, icon, null);
                holder.name.setCompoundDrawablePadding(5);
            } else {
                // Clears the icon, because a recycled holder may still carry it from an
                // authenticated item.
                holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            // Same display rules as the enterprise branch, read from the item's own getters.
            holder.name.setText(item.getName());


            if (CommonUtils.isEmpty(item.getSpecs())) {
                holder.specs.setText("--");
            } else {
                holder.specs.setText(item.getSpecs());
            }
            if (item.getCategory() == AppConstants.CATEGORY_NO_SPECS) {
                holder.rlSpecs.setVisibility(View.GONE);
            } else {
                holder.rlSpecs.setVisibility(View.VISIBLE);
            }
            if (CommonUtils.isEmpty(item.getFactory())) {
                holder.factory.setText("--");
            } else {
                holder.factory.setText(item.getFactory());
            }
            if (item.getAdva() == null || "".equals(item.getAdva().trim())) {
                holder.adva.setText("--");
            } else {
                holder.adva.setText(item.getAdva());
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String createTime = sdf.format(item.getCreateTime());
            String upTime = sdf.format(item.getUpTime());
            if (7 * 24 * 60 * 60 * 1000 > CommonUtils.getElapsedMillis(upTime) && !createTime.equals(upTime)) {
                holder.date.setText(CommonUtils.getFriendlyTime(upTime) + "顶过");
                holder.date.setVisibility(View.VISIBLE);
            } else {
                holder.date.setVisibility(View.GONE);
            }

            // 加载商品图片
            if (item.getPic() == null || "".equals(item.getPic().trim())) {
                Picasso.with(context).load(R.drawable.wutu).into(holder.ivMySku);
            } else {
                Picasso.with(context).load(item.getPic()).into(holder.ivMySku);
            }

            switch (item.getCategory()) {
                case 1:
                    switch (item.getOtc()) {
                        case 1:
                            holder.category.setText("处方药");
                            break;
                        case 2:
                            holder.category.setText("OTC");
                            break;
                        default:
                            holder.category.setText("处方药");
                            break;
                    }
                    break;
                case 2:
                    holder.category.setText("器械");
                    break;
                case 10:
                    holder.category.setText("耗材");
                    break;
                case 11:
                    holder.category.setText("食品");
                    break;
                case 12:
                    holder.category.setText("保健品");
                    break;
                case 13:
                    holder.category.setText("化妆品");
                    break;
                case 14:
                    holder.category.setText("医疗服务");
                    break;
                case 15:
                    holder.category.setText("其他");
                    break;
            }
            if (item.getChannels() != null) {
                if (item.getChannels().size() == 0) {
                    holder.channel1.setVisibility(View.GONE);
                    holder.channel2.setVisibility(View.GONE);
                    holder.channel3.setVisibility(View.GONE);
                } else if (item.getChannels().size() == 1) {
                    holder.channel1.setVisibility(View.VISIBLE);
                    holder.channel1.setText(getChannelName(item.getChannels().get(0)));
                    holder.channel2.setVisibility(View.GONE);
                    holder.channel3.setVisibility(View.GONE);
                } else if (item.getChannels().size() == 2) {
                    holder.channel1.setVisibility(View.VISIBLE);
                    holder.channel1.setText(getChannelName(item.getChannels().get(0)));
                    holder.channel2.setVisibility(View.VISIBLE);
                    holder.channel2.setText(getChannelName(item.getChannels().get(1)));
                    holder.channel3.setVisibility(View.GONE);
                } else {
                    holder.channel1.setVisibility(View.VISIBLE);
                    holder.channel1.setText(getChannelName(item.getChannels().get(0)));
                    holder.channel2.setVisibility(View.VISIBLE);
                    holder.channel2.setText(getChannelName(item.getChannels().get(1)));
                    holder.channel3.setVisibility(View.VISIBLE);
                    holder.channel3.setText(getChannelName(item.getChannels().get(2)));
                }
            } else {
                holder.channel1.setVisibility(View.GONE);
                holder.channel2.setVisibility(View.GONE);
                holder.channel3.setVisibility(View.GONE);
            }
            holder.viewNum.setText(String.valueOf(item.getViewNum()));
            if (item.getCommentNum() == 0) {
                holder.commentNum.setText(R.string.comment);
            } else {
                holder.commentNum.setText(String.valueOf(item.getCommentNum()));
            }

            //企业认证
            if (item.isAuthOk()) {
                Drawable icon = DialogBuilder.getDrawable(context, R.drawable.gold_member);
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                holder.name.setCompoundDrawables(null, null, icon, null);
                holder.name.setCompoundDrawablePadding(5);
            } else {
                holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

        // Listeners are replaced on every bind, and each anonymous class captures this binding's
        // item and position. The comment screen always receives item.getId(), even when an
        // enterprise SKU is present.
        holder.layoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentListActivity.start(context, item.getId(), 1, "com.melmeria.nmp.COMMENT_TYPE_SKU");
            }
        });
        holder.layoutUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing if the activity has been collected or is neither SkuActivity nor
                // SkuOfUserActivity. The pin request uses the enterprise SKU id when one exists
                // and the item id otherwise.
                if (activityRef != null) {
                    Activity activity = activityRef.get();
                    if (item.getEnterpriseSku() != null) {
                        if (activity != null) {
                            if (activity instanceof SkuActivity) {
                                ((SkuActivity) activity).pinToTop(item.getEnterpriseSku().getId());
                            } else if (activity instanceof SkuOfUserActivity) {
                                ((SkuOfUserActivity) activity).topSku(item.getEnterpriseSku().getId());
                            }
                        }
                    } else {
                        if (activity != null) {
                            if (activity instanceof SkuActivity) {
                                ((SkuActivity) activity).pinToTop(item.getId());
                            } else if (activity instanceof SkuOfUserActivity) {
                                ((SkuOfUserActivity) activity).topSku(item.getId());
                            }
                        }
                    }

                }
            }
        });
        // One shared listener instance serves every row, because it only recolours the view it
        // receives.
        holder.layoutUp.setOnTouchListener(touchHighlighter);
        holder.layoutComment.setOnTouchListener(touchHighlighter);
        // For a logged-in user, the collected ids are re-read for the user's nick on every bind. A
        // null or empty set, or no login, shows the unselected icon and the default collect text.
        if (authHelper.isLoggedIn()) {
            collectedIds = collectStore.getCollectedIds(authHelper.getUser().getNick());
            if (collectedIds == null || collectedIds.isEmpty()) {
                holder.imgCollect.setBackgroundResource(R.drawable.unselect_collect_grey);
                holder.textCollect.setText(R.string.sku_collect);
            } else {
                if (collectedIds.contains(item.getId())) {
                    holder.imgCollect.setBackgroundResource(R.drawable.select_collect_grey);
                    holder.textCollect.setText(String.valueOf(item.getCollectNum() + 1));
                } else {
                    holder.imgCollect.setBackgroundResource(R.drawable.unselect_collect_grey);
                    holder.textCollect.setText(R.string.sku_collect);
                }
            }
        } else {
            holder.imgCollect.setBackgroundResource(R.drawable.unselect_collect_grey);
            holder.textCollect.setText(R.string.sku_collect);
        }
        // SkuActivity receives both the item and its adapter position, while SkuOfUserActivity
        // receives only the item.
        holder.layoutCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityRef != null) {
                    Activity activity = activityRef.get();
                    if (activity != null) {
                        if (activity instanceof SkuActivity) {
                            ((SkuActivity) activity).onCollectClick(item, position);
                        } else if (activity instanceof SkuOfUserActivity) {
                            ((SkuOfUserActivity) activity).onCollectClick(item);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Channel codes 1 to 7 map to fixed labels. Any other code returns the initial empty string,
     * which leaves that channel view visible but blank.
     */
    private String getChannelName(int channel) {
        String channelName = "";
        switch (channel) {
            case 1:
                channelName = "临床销售";
                break;
            case 2:
                channelName = "药店(OTC)";
                break;
            case 3:
                channelName = "院外药房";
                break;
            case 4:
                channelName = "第三终端";
                break;
            case 5:
                channelName = "民营医院";
                break;
            case 6:
                channelName = "电商";
                break;
            case 7:
                channelName = "其他";
                break;
        }
        return channelName;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // All binding happens in bindSku, and creation goes through createHolder on the same path.
        bindSku(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The fields are filled by the ViewBinder class of this holder. textCollect is package-private
     * rather than public, which still lets that binder in the same package assign it.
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
        @Bind(R.id.view_num)
        public TextView viewNum;
        @Bind(R.id.comment_num)
        public TextView commentNum;
        @Bind(R.id.layout_comment)
        public LinearLayout layoutComment;
        @Bind(R.id.category)
        public TextView category;
        @Bind(R.id.rl_adva)
        public LinearLayout rlAdva;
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

        public SkuViewHolder(View item, ItemListener itemListener) {
            super(item, itemListener);
            // Runs after super so every view field is set before bindSku first reads the holder.
            ButterKnife.bind(this, item);
        }
    }
}
