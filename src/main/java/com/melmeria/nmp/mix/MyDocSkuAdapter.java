/*
 * Builds each list row for a user's SKU entries and routes the row's buttons back to the hosting
 * MyDocSkuActivity. getView reuses a ButterKnife-bound ViewHolder per row and fills it from the
 * item's enterprise SKU when one is attached, otherwise from the item's own fields. It then
 * attaches click handlers that open comments, bump the SKU, or toggle collection through the
 * activity. Collection state comes from CollectCache keyed by the logged-in user's nick. The
 * cache, auth session and collected-id snapshot are static fields, so every adapter instance sees
 * whatever the most recent constructor stored.
 */
package com.melmeria.nmp.mix;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.melmeria.nmp.sku.SkuItem;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.CollectCache;
import com.dalvolia.core.adapter.BaseListAdapter;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.util.DialogBuilder;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.HashSet;

/**
 * Rows are read from the inherited items list and inflated with the inherited context field.
 */
public class MyDocSkuAdapter extends BaseListAdapter<SkuItem> {

    /**
     * Held weakly so the adapter does not keep the activity alive; each click handler checks get()
     * for null before calling it.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Snapshot of collected SKU ids taken once in the constructor. getView uses it only to decide
     * whether to consult the cache at all; being static, each new adapter replaces it for all
     * instances.
     */
    private static HashSet<Integer> collectedIds;

    private static CollectCache collectCache;

    private static AuthSession authManager;


    /**
     * When true, a collected row shows one more than the item's collect count, and the flag is
     * forwarded to collectSku.
     */
    private boolean plusOneCollect;

    // 按下或移动时高亮显示
    private View.OnTouchListener pressHighlightListener = new View.OnTouchListener() {
        // Paints the pressed grey on down and move and white on any other action such as up or
        // cancel. Returning false leaves the event unconsumed, so the click listeners set in
        // getView still fire.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                v.setBackgroundColor(context.getResources().getColor(R.color.grey_btn_pressed));
            } else {
                v.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            return false;
        }
    };

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public MyDocSkuAdapter(Context context, boolean plusOneCollect) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        activityRef = new WeakReference<Activity>((Activity) context);
        collectCache = CollectCache.getInstance(this.context);
        authManager = new AuthSession(context);
        // The user's nick is the cache key, so a user must be logged in when the adapter is
        // created or getNick has no user to read.
        collectedIds = collectCache.getCollectedSkuIds(authManager.getUser().getNick());
        this.plusOneCollect = plusOneCollect;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder as tag. That is why every branch below sets
        // each view's text and visibility both ways, or values from the previous item would
        // linger.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_sku, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SkuItem item = items.get(position);
        // An empty or null snapshot shows the row as uncollected without looking further.
        // Otherwise the cache is re-queried for this user, so collections made after construction
        // still show, provided the snapshot was non-empty.
        if (collectedIds != null && !collectedIds.isEmpty()) {
            if (collectCache.getCollectedSkuIds(authManager.getUser().getNick()).contains(item.getId())) {
                holder.imgCollect.setBackgroundResource(R.drawable.select_collect_grey);
                if (plusOneCollect) {
                    // For example, a collect count of 4 shows "5" when plusOneCollect is set and
                    // "4" when it is not.
                    holder.textCollect.setText(String.valueOf(item.getCollectNum() + 1));
                } else {
                    holder.textCollect.setText(String.valueOf(item.getCollectNum()));
                }
            } else {
                holder.imgCollect.setBackgroundResource(R.drawable.unselect_collect_grey);
                holder.textCollect.setText(R.string.sku_collect);
            }
        } else {
            holder.imgCollect.setBackgroundResource(R.drawable.unselect_collect_grey);
            holder.textCollect.setText(R.string.sku_collect);
        }
        // With an enterprise SKU attached, every displayed field except category, channels and
        // listeners comes from it instead of from the item.
        if (item.getEnterpriseSku() != null) {
            holder.name.setText(item.getEnterpriseSku().getName());
            if (CommonUtils.isEmpty(item.getEnterpriseSku().getSpecs())) {
                // "--" is the placeholder for empty text fields throughout the row.
                holder.specs.setText("--");
            } else {
                holder.specs.setText(item.getEnterpriseSku().getSpecs());
            }
            // The specs row is hidden for SKU_CATEGORY_NO_SPECS; this checks the enterprise SKU's
            // category, unlike the category label below.
            if (item.getEnterpriseSku().getCategory() == AppConstants.SKU_CATEGORY_NO_SPECS) {
                holder.rlSpecs.setVisibility(View.GONE);
            } else {
                holder.rlSpecs.setVisibility(View.VISIBLE);
            }

            if (CommonUtils.isEmpty(item.getEnterpriseSku().getFactory())) {
                holder.factory.setText("--");
            } else {
                holder.factory.setText(item.getEnterpriseSku().getFactory());
            }

            // A value that is blank after trim counts as empty, so "  " also shows "--".
            if (item.getEnterpriseSku().getAdva() != null && !"".equals(item.getEnterpriseSku().getAdva().trim())) {
                holder.adva.setText(item.getEnterpriseSku().getAdva());
            } else {
                holder.adva.setText("--");
            }
            // Both times are formatted to second-resolution strings. Equal strings mean the SKU
            // was never bumped after creation.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String createTime = simpleDateFormat.format(item.getEnterpriseSku().getCreateTime());
            String upTime = simpleDateFormat.format(item.getEnterpriseSku().getUpTime());
            // 一周内顶过的才显示顶过时间
            if (604800000L > CommonUtils.getElapsedMillis(upTime) && !createTime.equals(upTime)) {
                // Shown only when fewer than 604800000 ms (7×24×3600×1000, one week) have elapsed
                // since upTime and upTime differs from createTime. For example, a bump two days
                // ago is shown, while a SKU never bumped stays hidden however recent.
                holder.date.setText(CommonUtils.formatTime(upTime) + "顶过");
                holder.date.setVisibility(View.VISIBLE);
            } else {
                holder.date.setVisibility(View.GONE);
            }

            if (item.getEnterpriseSku().getPic() != null && !"".equals(item.getEnterpriseSku().getPic().trim())) {
                Picasso.with(context).load(item.getEnterpriseSku().getPic()).into(holder.ivMySku);
            } else {
                // Without a picture URL the bundled wutu drawable is loaded. This also replaces
                // any image left in a recycled row.
                Picasso.with(context).load(R.drawable.wutu).into(holder.ivMySku);
            }


            // The label uses the item's own category and otc fields even in this enterprise
            // branch. Category 1 is a prescription drug unless otc is 2 (OTC). 2 is device, 10
            // consumables, 11 food, 12 health products, 13 cosmetics, 14 medical service and 15
            // other. Any other value clears the label.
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
                default:
                    holder.category.setText("");
                    break;
            }
            // At most three channels are shown, in list order. For example, [1, 3, 6, 2] shows
            // clinical sales, outside-hospital pharmacy and e-commerce, and drops the fourth. An
            // unknown code leaves its view visible with empty text.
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
            holder.viewNum.setText(String.valueOf(item.getEnterpriseSku().getViewNum()));
            // A zero count shows the comment label string instead of "0".
            if (item.getEnterpriseSku().getCommentNum() == 0) {
                holder.commentNum.setText(R.string.comment);
            } else {
                holder.commentNum.setText(String.valueOf(item.getEnterpriseSku().getCommentNum()));
            }

            if (item.getEnterpriseSku().isAuthOk()) {
                // setCompoundDrawables uses the drawable's current bounds, so they are set to its
                // minimum size first or the badge would not be drawn at a visible size.
                Drawable drawable = DialogBuilder.getDrawable(context, R.drawable.gold_member);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.name.setCompoundDrawables(null, null, drawable, null);
                holder.name.setCompoundDrawablePadding(5);
            } else {
                // Clears the badge so a recycled row from a verified SKU does not keep it.
                holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            // Same layout rules as the branch above, read from the item itself. Here both the
            // specs row and the category label use the item's category.
            holder.name.setText(item.getName());
            if (CommonUtils.isEmpty(item.getSpecs())) {
                holder.specs.setText("--");
            } else {
                holder.specs.setText(item.getSpecs());
            }
            if (item.getCategory() == AppConstants.SKU_CATEGORY_NO_SPECS) {
                holder.rlSpecs.setVisibility(View.GONE);
            } else {
                holder.rlSpecs.setVisibility(View.VISIBLE);
            }

            if (CommonUtils.isEmpty(item.getFactory())) {
                holder.factory.setText("--");
            } else {
                holder.factory.setText(item.getFactory());
            }

            if (item.getAdva() != null && !"".equals(item.getAdva().trim())) {
                holder.adva.setText(item.getAdva());
            } else {
                holder.adva.setText("--");
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String createTime = simpleDateFormat.format(item.getCreateTime());
            String upTime = simpleDateFormat.format(item.getUpTime());
            // 一周内顶过的才显示顶过时间
            if (604800000L > CommonUtils.getElapsedMillis(upTime) && !createTime.equals(upTime)) {
                holder.date.setText(CommonUtils.formatTime(upTime) + "顶过");
                holder.date.setVisibility(View.VISIBLE);
            } else {
                holder.date.setVisibility(View.GONE);
            }

            if (item.getPic() != null && !"".equals(item.getPic().trim())) {
                Picasso.with(context).load(item.getPic()).into(holder.ivMySku);
            } else {
                Picasso.with(context).load(R.drawable.wutu).into(holder.ivMySku);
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
                default:
                    holder.category.setText("");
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

            if (item.isAuthOk()) {
                Drawable drawable = DialogBuilder.getDrawable(context, R.drawable.gold_member);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.name.setCompoundDrawables(null, null, drawable, null);
                holder.name.setCompoundDrawablePadding(5);
            } else {
                holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

        // Listeners are reassigned on every bind because they capture this row's item and
        // position; handlers kept from a recycled view would act on the old item.
        holder.layoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentListActivity.actionStart(context, item.getId(), 1, "com.melmeria.nmp.COMMENT_TYPE_SKU");
            }
        });

        holder.layoutUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enterprise SKU's id is bumped when present, otherwise the item's id. Nothing
                // happens once the activity has been collected.
                if (activityRef != null) {
                    Activity activity = activityRef.get();
                    if (activity != null) {
                        if (item.getEnterpriseSku() != null) {
                            ((MyDocSkuActivity) activity).upSku(item.getEnterpriseSku().getId());
                        } else {
                            ((MyDocSkuActivity) activity).upSku(item.getId());
                        }
                    }
                }
            }
        });
        // The same touch listener is shared by both buttons, since it only recolours whichever
        // view it receives.
        holder.layoutUp.setOnTouchListener(pressHighlightListener);
        holder.layoutComment.setOnTouchListener(pressHighlightListener);
        holder.layoutCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityRef != null) {
                    Activity activity = activityRef.get();
                    // Collecting is forwarded only to a MyDocSkuActivity host. The activity
                    // receives the item, its position and plusOneCollect to update the count.
                    if (activity != null && activity instanceof MyDocSkuActivity) {
                        ((MyDocSkuActivity) activity).collectSku(item, position, plusOneCollect);
                    }
                }
            }
        });

        // This adapter always hides the similar label, including on rows recycled from elsewhere.
        holder.similarLabel.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Maps a channel code to its display name: 1 clinical sales, 2 pharmacy (OTC), 3
     * outside-hospital pharmacy, 4 third terminal, 5 private hospital, 6 e-commerce, 7 other. Any
     * other code yields "".
     */
    private String getChannelName(int category) {
        String channelName = "";
        switch (category) {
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
            default:
                break;
        }
        return channelName;
    }

    class ViewHolder {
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
        public TextView textCollect;

        public ViewHolder(View itemView) {
            // Delegates to the generated ViewBinder, which throws if any bound id is missing from
            // itemView.
            ButterKnife.bind(this, itemView);
        }
    }
}
