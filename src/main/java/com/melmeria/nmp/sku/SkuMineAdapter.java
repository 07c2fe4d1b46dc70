/*
 * Feeds a RecyclerView with the user's product rows and sends row actions back to the hosting
 * SkuMineActivity. Each row is filled either from the item's nested enterprise SKU or from the
 * item's own fields, with the same rules for placeholders, category labels, up to three channel
 * labels and the auth marker. The shared flags editMode and agentEnabled are set by public toggles
 * that rebind every row, so reorder controls, child clickability and the agent button change
 * together. Clicks call activity methods through a weak reference, post events on the default
 * EventBus, or open the auth web page or the editor screen.
 */
package com.melmeria.nmp.sku;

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
import com.melmeria.nmp.event.CollectEvents;
import com.melmeria.nmp.customWidget.ChildClickableRelativeLayout;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.squareup.picasso.Picasso;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.util.DialogBuilder;
import com.dalvolia.core.WebActivity;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * description：我的产品
 */
public class SkuMineAdapter extends RecyclerView.Adapter<SkuMineAdapter.ViewHolder> {
    /**
     * Stays null until setItems or getItems runs, and getItemCount reports 0 while it is null.
     */
    private List<SkuItem> items;
    private OnItemClickListener listener;
    /**
     * When true, every row shows the up/down reorder arrows and has its inner views made
     * unclickable and half transparent.
     */
    private boolean editMode = false;

    /**
     * Read at the end of each bind to show or hide the agent-application button.
     */
    private boolean agentEnabled = true;//代理可用,默认是代理可用的

    @Override
    public void onBindViewHolder(SkuMineAdapter.ViewHolder holder, int position) {
        // Delegates so that a subclass can override bindItemHolder.
        bindItemHolder(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createItemHolder.
        ViewHolder vh = createItemHolder(parent, viewType);
        return vh;
    }

    /**
     * Receives clicks on a whole row, with the position taken when the click happens.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context context;

    /**
     * The constructor fills this by casting the context, so the adapter can only be built with a
     * SkuMineActivity. Any other Context throws ClassCastException.
     */
    private WeakReference<SkuMineActivity> activityRef;

    public SkuMineAdapter(Context context) {
        this.context = context;
        activityRef = new WeakReference<SkuMineActivity>((SkuMineActivity) context);
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes the caller makes to it show up
     * on the next bind.
     */
    public void setItems(List<SkuItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * On first use with no list set, this creates an empty list and stores it. Callers can then
     * add to it, but no observer is notified.
     */
    public List<SkuItem> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * Rebinds everything, not just the removed slot, because each row's click listeners captured
     * their position at bind time and must be rebound to the shifted positions.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Inserts without notifying observers. The new row appears only after a later notify or
     * rebind.
     */
    public void addItem(SkuItem item, int position) {
        items.add(position, item);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Toggles reorder mode and rebinds all rows so that arrows, alpha and child clickability
     * update.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Hides the agent button on every row through a full rebind. enableAgent below reverses this.
     */
    public void disableAgent() {
        agentEnabled = false;
        notifyDataSetChanged();
    }

    public void enableAgent() {
        agentEnabled = true;
        notifyDataSetChanged();
    }

    /**
     * Direct index into items, so it throws if items is null or the position is out of range.
     */
    public SkuItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Passes the listener current at this moment to the holder. A listener set later reaches only
     * holders created after that.
     */
    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.sku_list_item_mine, parent, false);
        return new ViewHolder(v, listener);
    }

    /**
     * Runs in three stages: mode styling, then the fields from one of two sources, then listeners
     * and visibility shared by both sources. Every click listener captures item and position from
     * this bind, so the rows must be rebound when positions shift.
     */
    public void bindItemHolder(final ViewHolder holder, final int position) {
        if (editMode) {
            //我的产品页面，编辑顺序模式
            holder.llNextTopBottom.setVisibility(View.VISIBLE);

            // With children unclickable and the row dimmed, inner buttons do nothing in edit mode,
            // leaving only the reorder arrows to act.
            holder.childClickableRelativeLayout.setChildClickable(false);
            holder.childClickableRelativeLayout.setAlpha(0.5f);
        } else {
            //正常页面模式
            holder.llNextTopBottom.setVisibility(View.GONE);

            holder.childClickableRelativeLayout.setChildClickable(true);
            holder.childClickableRelativeLayout.setAlpha(1f);
        }

        // Throws if items is null or the position is out of range.
        final SkuItem item = items.get(position);
        // A nested enterprise SKU takes priority: the displayed fields come from it, while proxy
        // count and auth status still come from the outer item.
        if (item.getEnterpriseSku() != null) {

            // Concatenating with an empty string passes text to setText, so a numeric count is not
            // taken as a string resource ID.
            holder.proxyNum.setText(item.getProxyNum() + "");
            // 通用名称
            holder.name.setText(CommonUtils.toDisplayText(item.getEnterpriseSku().getName()));

            // 图片
            if (item.getEnterpriseSku().getPic() == null || "".equals(item.getEnterpriseSku().getPic().trim())) {
                // The placeholder image is used when the picture string is null or only
                // whitespace.
                Picasso.with(context).load(R.drawable.wutu).into(holder.ivMySku);
            } else {
                Picasso.with(context).load(item.getEnterpriseSku().getPic()).into(holder.ivMySku);
            }

            //规格
            if (CommonUtils.isEmpty(item.getEnterpriseSku().getSpecs())) {
                // CommonUtils.isEmpty chooses the "--" placeholder for specs.
                holder.specs.setText("--");
            } else {
                holder.specs.setText(item.getEnterpriseSku().getSpecs());
            }
            //该类别不显示规格
            if (item.getEnterpriseSku().getCategory() == AppConstants.CATEGORY_HIDE_SPECS) {
                // The whole specs row is hidden for the category in
                // AppConstants.CATEGORY_HIDE_SPECS. Specs text is still set above.
                holder.rlSpecs.setVisibility(View.GONE);
            } else {
                holder.rlSpecs.setVisibility(View.VISIBLE);
            }

            //厂家
            if (CommonUtils.isEmpty(item.getEnterpriseSku().getFactory())) {
                holder.factory.setText("--");
            } else {
                holder.factory.setText(item.getEnterpriseSku().getFactory());
            }
            //广告语
            if (item.getEnterpriseSku().getAdva() == null || "".equals(item.getEnterpriseSku().getAdva().trim())) {
                // A null or blank slogan shows "--".
                holder.adva.setText("--");
            } else {
                holder.adva.setText(item.getEnterpriseSku().getAdva());
            }
            //类别
            switch (item.getEnterpriseSku().getCategory()) {      //1为药品 2为器械 10为耗材 11为食品 12为保健品 13为化妆品 14为医疗服务 15为其他
                // Category 1 is refined by the otc code: 2 shows OTC, and 1 or any other value
                // shows the prescription label. For example, otc 0 shows the prescription label. A
                // category outside the listed cases leaves the text unchanged.
                case 1:
                    //1为处方药2为OTC（非处方药）                                   //空的话，看成处方药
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

            //渠道
            if (item.getEnterpriseSku().getChannels() != null) {
                // Shows at most three channel labels in list order and ignores the rest. For
                // example, channels [1, 6, 3, 7] show the labels for 1, 6 and 3.
                if (item.getEnterpriseSku().getChannels().size() == 0) {
                    holder.channel1.setVisibility(View.GONE);
                    holder.channel2.setVisibility(View.GONE);
                    holder.channel3.setVisibility(View.GONE);
                } else if (item.getEnterpriseSku().getChannels().size() == 1) {
                    holder.channel1.setVisibility(View.VISIBLE);
                    holder.channel1.setText(channelLabel(item.getEnterpriseSku().getChannels().get(0)));
                    holder.channel2.setVisibility(View.GONE);
                    holder.channel3.setVisibility(View.GONE);
                } else if (item.getEnterpriseSku().getChannels().size() == 2) {
                    holder.channel1.setVisibility(View.VISIBLE);
                    holder.channel1.setText(channelLabel(item.getEnterpriseSku().getChannels().get(0)));
                    holder.channel2.setVisibility(View.VISIBLE);
                    holder.channel2.setText(channelLabel(item.getEnterpriseSku().getChannels().get(1)));
                    holder.channel3.setVisibility(View.GONE);
                } else {
                    holder.channel1.setVisibility(View.VISIBLE);
                    holder.channel1.setText(channelLabel(item.getEnterpriseSku().getChannels().get(0)));
                    holder.channel2.setVisibility(View.VISIBLE);
                    holder.channel2.setText(channelLabel(item.getEnterpriseSku().getChannels().get(1)));
                    holder.channel3.setVisibility(View.VISIBLE);
                    holder.channel3.setText(channelLabel(item.getEnterpriseSku().getChannels().get(2)));
                }
            } else {
                // A null channel list hides all three labels, the same as an empty list.
                holder.channel1.setVisibility(View.GONE);
                holder.channel2.setVisibility(View.GONE);
                holder.channel3.setVisibility(View.GONE);
            }

            // Authentication status is read from the outer item even in the enterprise branch.
            if (item.isAuthOk()) {
                //已经认证
                Drawable authMarker = DialogBuilder.getDrawable(context, R.drawable.gold_member);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first. Without them the marker would have empty bounds.
                authMarker.setBounds(0, 0, authMarker.getMinimumWidth(), authMarker.getMinimumHeight());
                // The marker sits to the right of the name. The else branch clears it, so a
                // recycled row does not keep an earlier marker.
                holder.name.setCompoundDrawables(null, null, authMarker, null);
                holder.name.setCompoundDrawablePadding(5);
            } else {
                //没有认证
                holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            //判断按钮是否能用
            holder.layoutEdit.setEnabled(false);
            // Enterprise rows get disabled edit and delete buttons. Disabled views perform no
            // clicks, so listeners left from an earlier local row on a recycled holder do not
            // fire.
            holder.layoutDelete.setEnabled(false);

        } else {
            // The local-item branch fills the same views by the same rules, reading the item's own
            // fields.
            holder.proxyNum.setText(item.getProxyNum() + "");
            // 通用名称
            holder.name.setText(CommonUtils.toDisplayText(item.getName()));

            // 图片
            if (item.getPic() == null || "".equals(item.getPic().trim())) {
                Picasso.with(context).load(R.drawable.wutu).into(holder.ivMySku);
            } else {
                Picasso.with(context).load(item.getPic()).into(holder.ivMySku);
            }

            //规格
            if (CommonUtils.isEmpty(item.getSpecs())) {
                holder.specs.setText("--");
            } else {
                holder.specs.setText(item.getSpecs());
            }
            //该类别不显示规格
            if (item.getCategory() == AppConstants.CATEGORY_HIDE_SPECS) {
                holder.rlSpecs.setVisibility(View.GONE);
            } else {
                holder.rlSpecs.setVisibility(View.VISIBLE);
            }

            //厂家
            if (CommonUtils.isEmpty(item.getFactory())) {
                holder.factory.setText("--");
            } else {
                holder.factory.setText(item.getFactory());
            }
            //广告语
            if (item.getAdva() == null || "".equals(item.getAdva().trim())) {
                holder.adva.setText("--");
            } else {
                holder.adva.setText(item.getAdva());
            }
            //类别
            switch (item.getCategory()) {      //1为药品 2为器械 10为耗材 11为食品 12为保健品 13为化妆品 14为医疗服务 15为其他
                case 1:
                    //1为处方药2为OTC（非处方药）                                   //空的话，看成处方药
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

            //渠道
            if (item.getChannels() != null) {
                if (item.getChannels().size() == 0) {
                    holder.channel1.setVisibility(View.GONE);
                    holder.channel2.setVisibility(View.GONE);
                    holder.channel3.setVisibility(View.GONE);
                } else if (item.getChannels().size() == 1) {
                    holder.channel1.setVisibility(View.VISIBLE);
                    holder.channel1.setText(channelLabel(item.getChannels().get(0)));
                    holder.channel2.setVisibility(View.GONE);
                    holder.channel3.setVisibility(View.GONE);
                } else if (item.getChannels().size() == 2) {
                    holder.channel1.setVisibility(View.VISIBLE);
                    holder.channel1.setText(channelLabel(item.getChannels().get(0)));
                    holder.channel2.setVisibility(View.VISIBLE);
                    holder.channel2.setText(channelLabel(item.getChannels().get(1)));
                    holder.channel3.setVisibility(View.GONE);
                } else {
                    holder.channel1.setVisibility(View.VISIBLE);
                    holder.channel1.setText(channelLabel(item.getChannels().get(0)));
                    holder.channel2.setVisibility(View.VISIBLE);
                    holder.channel2.setText(channelLabel(item.getChannels().get(1)));
                    holder.channel3.setVisibility(View.VISIBLE);
                    holder.channel3.setText(channelLabel(item.getChannels().get(2)));
                }
            } else {
                holder.channel1.setVisibility(View.GONE);
                holder.channel2.setVisibility(View.GONE);
                holder.channel3.setVisibility(View.GONE);
            }

            if (item.isAuthOk()) {
                //已经认证
                Drawable authMarker = DialogBuilder.getDrawable(context, R.drawable.gold_member);
                authMarker.setBounds(0, 0, authMarker.getMinimumWidth(), authMarker.getMinimumHeight());
                holder.name.setCompoundDrawables(null, null, authMarker, null);
                holder.name.setCompoundDrawablePadding(5);
            } else {
                //没有认证
                holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            //复用的条目可能之前被禁用
            holder.layoutEdit.setEnabled(true);
            // Both buttons are re-enabled here because an earlier enterprise bind of this holder
            // may have disabled them.
            holder.layoutDelete.setEnabled(true);

            // Items flagged as from an enterprise post LoginRequiredEvent instead of opening the
            // editor. Other items open SkuNewOrEditActivity with this item.
            holder.layoutEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isFromEnterprise()) {
                        EventBus.getDefault().post(new CollectEvents.LoginRequiredEvent());
                    } else {
                        SkuNewOrEditActivity.start(context, item);
                    }
                }
            });

            holder.layoutDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Deletion itself happens in whichever EventBus subscriber handles
                    // SkuDeleteEvent. The event carries the origin flag, the item and the position
                    // captured at bind time.
                    EventBus.getDefault().post(new CollectEvents.SkuDeleteEvent(item.isFromEnterprise(),item, position));
                }
            });
        }


        // The ID sent to upSku is the enterprise SKU's when one exists, and otherwise the item's
        // own.
        holder.layoutUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getEnterpriseSku()!=null){
                    //我的产品中是企业的产品
                    activityRef.get().upSku(item.getEnterpriseSku().getId());
                }else {
                    //本地产品
                    activityRef.get().upSku(item.getId());
                }



            }
        });

        // Opens the auth page in WebActivity, with a URL built on each click from the current
        // session.
        holder.askAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //做认证
                WebActivity.start(context, "from_authentication", getAuthUrl(), "认证");
            }
        });

        //生成海报
        holder.createPoster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.createPoster.setClickable(false);

                // The picture check uses the same source the row displays. A null or blank picture
                // shows a three-second toast instead of requesting a poster.
                String pic = item.getEnterpriseSku() != null ? item.getEnterpriseSku().getPic() : item.getPic();
                if (pic == null || "".equals(pic.trim())) {
                    ToastHelper.showToast(context,context.getResources().getString(R.string.str_upload_pic),R.drawable.toast_notice,3000);
                } else if (item.getEnterpriseSku() != null) {
                    // The poster request uses the enterprise SKU's ID when one exists, and
                    // otherwise the item's own ID.
                    activityRef.get().createPoster(item.getEnterpriseSku().getId());
                } else {
                    activityRef.get().createPoster(item.getId());
                }

                holder.createPoster.setClickable(true);
            }
        });


        // One shared touch listener gives these three buttons the pressed-background effect.
        holder.layoutUp.setOnTouchListener(touchListener);
        holder.layoutEdit.setOnTouchListener(touchListener);
        holder.layoutDelete.setOnTouchListener(touchListener);

        //判断上下移动是否显示
        if (position == 0) {
            //第一个，没有上移按钮
            holder.nextTop.setVisibility(View.GONE);
        } else {
            //第二个到最后一个都可以上移
            holder.nextTop.setVisibility(View.VISIBLE);
        }

        // A list with one item hides both arrows, since position 0 is also the last position.
        if (position == items.size() - 1) {
            //最后一个，没有下移按钮
            holder.nextBottom.setVisibility(View.GONE);
        } else {
            // 有下一个的，都能下移动
            holder.nextBottom.setVisibility(View.VISIBLE);
        }

        //上移动
        holder.nextTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //交给SkuMineActivity进行处理
                if (item != null) {
                    // The position sent is the one from this bind. removeItem's full rebind keeps
                    // it current.
                    activityRef.get().moveUp(item, position);
                }

            }
        });

        //下移动
        holder.nextBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //交给SkuMineActivity进行处理
                if (item != null) {
                    // Passes the item and its bound position to the activity, which performs the
                    // downward move.
                    activityRef.get().moveDown(item, position);
                }
            }
        });

        //代理申请
        holder.agentApplication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    // The activity handles the agent application for this item.
                    activityRef.get().applyAgent(item);
                }
            }
        });

        // Set on every bind, because a recycled holder may still show the previous state.
        if (agentEnabled) {
            holder.agentApplication.setVisibility(View.VISIBLE);
        } else {
            holder.agentApplication.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can lay out before setItems is called.
        return items == null ? 0 : items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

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
        @Bind(R.id.rl_adva)
        public LinearLayout rlAdva;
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
        @Bind(R.id.layout_edit)
        public LinearLayout layoutEdit;
        @Bind(R.id.layout_delete)
        public LinearLayout layoutDelete;
        @Bind(R.id.iv_my_sku)
        public ImageView ivMySku;
        @Bind(R.id.tv_auth)
        public TextView askAuth;
        @Bind(R.id.child_clickable_relativeLayout)
        public ChildClickableRelativeLayout childClickableRelativeLayout;
        @Bind(R.id.ll_next_top_bottom)
        public LinearLayout llNextTopBottom;
        @Bind(R.id.to_next_top)
        public ImageView nextTop;
        @Bind(R.id.to_next_bottom)
        public ImageView nextBottom;
        @Bind(R.id.ll_agent_application)
        public LinearLayout agentApplication;//申请代理
        @Bind(R.id.tv_proxy_num)
        TextView proxyNum;//代理数量
        @Bind(R.id.create_poster)
        TextView createPoster;//生成海报

        /**
         * Fixed when the holder is created. Null means row taps are ignored.
         */
        private SkuMineAdapter.OnItemClickListener listener;

        public ViewHolder(View view, OnItemClickListener listener) {
            super(view);
            this.listener = listener;
            // Must run after super(view) so the @Bind fields are filled before the adapter binds
            // data.
            ButterKnife.bind(this, view);

            // The root view uses this holder as its click listener, so a tap anywhere in the row
            // reaches onClick below.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition gives the row's current position, which can be
                // RecyclerView.NO_POSITION (-1) while an adapter change is pending.
                listener.onItemClick(v, getAdapterPosition());
            }
        }

    }

    /**
     * Maps channel codes 1 to 7 to their labels. Any other code gives an empty label, so that
     * channel view shows no text.
     */
    private String channelLabel(int i) {

        String str = "";
        switch (i) {
            case 1:
                str = "临床销售";
                break;
            case 2:
                str = "药店(OTC)";
                break;
            case 3:
                str = "院外药房";
                break;
            case 4:
                str = "第三终端";
                break;
            case 5:
                str = "民营医院";
                break;
            case 6:
                str = "电商";
                break;
            case 7:
                str = "其他";
                break;
        }
        return str;
    }

    /**
     * Shows the pressed grey on DOWN and MOVE, and returns to white on any other action such as UP
     * or CANCEL. Returning false lets the view go on to handle the click.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    || event.getAction() == MotionEvent.ACTION_MOVE) {
                v.setBackgroundColor(DialogBuilder.getColor(context, R.color.grey_btn_pressed));
            } else {
                v.setBackgroundColor(DialogBuilder.getColor(context, R.color.white));
            }
            return false;
        }
    };

    /**
     * Builds a new AuthSession on every call. Logged-out users get the base page; logged-in users
     * get the same page with their enterprise ID as the eid query value.
     */
    private String getAuthUrl() {
        AuthSession session = new AuthSession(context);
        String authUrl = "https://app.example/html/m/renzheng";
        if (session.isLoggedIn()) {
            String enterpriseId = session.getUser().getEid();
            try {
                // The ID is URL-encoded as UTF-8. If that encoding throws, the exception is
                // printed and the base URL is returned unchanged.
                authUrl = "https://app.example/html/m/renzheng?eid=" + URLEncoder.encode(enterpriseId, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return authUrl;
    }
}
