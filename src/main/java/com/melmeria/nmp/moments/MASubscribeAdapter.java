/*
 * Shows one RecyclerView list of areas in three runs: subscribed areas, a single label row, then
 * unsubscribed areas, with the split taken from subscribedCount. createHolder inflates a layout
 * per view type and bindHolder fills it. Subscribed rows either open an area screen or, in edit
 * mode, hand the area back to the hosting activity. Binding also records the first subscribed name
 * view, the label view and the first unsubscribed name view. Each time a row attaches,
 * tryShowGuides reads these views to place up to two one-time guide overlays, the second only
 * after the first is recorded as shown.
 */
package com.melmeria.nmp.moments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.appboot.GuideBuilder;
import com.melmeria.nmp.appboot.GuideView;
import com.melmeria.nmp.area.Area2;
import com.melmeria.nmp.data.AreaGuideState;
import com.melmeria.nmp.recycler.BaseViewHolder;
import com.melmeria.nmp.recycler.ItemListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 地区adapter，包含标签 订阅地区 未订阅地区
 */
public class MASubscribeAdapter extends RecyclerView.Adapter {
    // 是否可编辑
    private boolean editMode = false;
    // 已订阅地区
    private final static int VIEW_TYPE_SUBSCRIBED = 0;
    // 标签
    private final static int VIEW_TYPE_LABEL = 1;
    // 未订阅地区
    private final static int VIEW_TYPE_UNSUBSCRIBED = 2;
    // holder的监听
    private ItemListener listener;
    /**
     * Must be a MyMomentAreaActivity, because the constructor casts it to that type. It also
     * serves to inflate rows and start activities.
     */
    private Context context;
    // activity的弱引用
    private WeakReference<MyMomentAreaActivity> activityRef;
    // 所有地区
    private List<Area2> allAreas;
    // 已经订阅的地区
    private List<Area2> subscribedAreas;
    // 已经订阅的地区的数量
    private int subscribedCount;
    // 未订阅的地区
    private List<Area2> unsubscribedAreas;
    // 第一个订阅的view，用于显示导航
    public TextView myFirstArea = null;
    // 第一个推荐地区的view，用于显示导航
    public TextView recomandFirstArea = null;
    // 标签
    private TextView labelView = null;
    // 地区导航
    private AreaGuideState guideState;
    // 推荐地区导航只显示一次
    private boolean toShowSubscribe = true;
    // 第一个推荐地区的view只记录一次
    private boolean showRecomand = true;

    public MASubscribeAdapter(Context context) {
        this.context = context;
        // The cast throws ClassCastException for any other Context. The weak reference is what
        // close-button clicks read later, instead of a strong reference to the activity.
        this.activityRef = new WeakReference<>((MyMomentAreaActivity) this.context);
        this.allAreas = new ArrayList<>();
        this.subscribedAreas = new ArrayList<>();
        this.unsubscribedAreas = new ArrayList<>();
        this.guideState = new AreaGuideState(context);
    }

    public List<Area2> getAllAreas() {
        return allAreas;
    }

    public List<Area2> getSubscribedAreas() {
        return subscribedAreas;
    }

    public void setSubscribedAreas(List<Area2> subscribedAreas) {
        this.subscribedAreas = subscribedAreas;
        // The count is captured here and nowhere else, so later edits made through
        // getSubscribedAreas do not change it. getItemViewType and the unsubscribed index rely on
        // this count rather than on the live list size. A null list throws here, while
        // getItemCount treats null as empty.
        this.subscribedCount = subscribedAreas.size();
    }

    public int getSubscribedCount() {
        return subscribedCount;
    }

    public List<Area2> getUnsubscribedAreas() {
        return unsubscribedAreas;
    }

    public void setUnsubscribedAreas(List<Area2> unsubscribedAreas) {
        this.unsubscribedAreas = unsubscribedAreas;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinds every row so subscribed rows show or hide their close icon.
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // 总数=已订阅地区+标签+未订阅地区
        int areaCount = 1;
        // The starting 1 is the label row, so the list always has at least one item even when both
        // lists are null. With 3 subscribed and 5 unsubscribed areas the total is 9.
        areaCount += (subscribedAreas == null ? 0 : subscribedAreas.size());
        areaCount += (unsubscribedAreas == null ? 0 : unsubscribedAreas.size());
        return areaCount;
    }

    @Override
    public int getItemViewType(int position) {
        // 已订阅=0，标签=1，未订阅=2
        int result = VIEW_TYPE_UNSUBSCRIBED;
        // With subscribedCount 3, positions 0 to 2 are subscribed, 3 is the label, and 4 onward
        // are unsubscribed. With no subscriptions the label sits at position 0.
        if (position == subscribedCount) {
            result = VIEW_TYPE_LABEL;
        } else if (position < subscribedCount) {
            result = VIEW_TYPE_SUBSCRIBED;
        }
        return result;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Runs on every row attach, so guide placement is checked again as rows come on screen,
        // not just once.
        handleAttached((BaseViewHolder) holder);
    }

    /**
     * 创建ViewHolder
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // A viewType outside the three constants matches no case and leaves this null.
        BaseViewHolder holder = null;
        View view;
        switch (viewType) {
            case VIEW_TYPE_SUBSCRIBED:
                view = LayoutInflater.from(context).inflate(R.layout.item_moments_area, parent, false);
                // Each holder gets the listener current at creation, so setListener has to run
                // before rows are created for them to see it.
                holder = new SubscribeViewHolder(view, this.listener);
                break;
            case VIEW_TYPE_LABEL:
                view = LayoutInflater.from(context).inflate(R.layout.item_moment_area_label, parent, false);
                holder = new LabelViewHolder(view, this.listener);
                break;
            case VIEW_TYPE_UNSUBSCRIBED:
                view = LayoutInflater.from(context).inflate(R.layout.item_other_moment_area, parent, false);
                holder = new UnSubscribeViewHolder(view, this.listener);
                break;
        }
        return holder;
    }

    /**
     * 为holder设置数据
     */
    public void bindHolder(final BaseViewHolder holder, int position) {
        // The value of h() is matched against the three view-type constants, so the branch follows
        // the holder rather than recomputing from position.
        int type = holder.h();
        final SubscribeViewHolder subscribeHolder;
        LabelViewHolder labelViewHolder;
        Area2 area = null;
        UnSubscribeViewHolder unSubscribeHolder;
        switch (type) {
            case VIEW_TYPE_SUBSCRIBED:
                // Subscribed rows come first, so the position indexes subscribedAreas directly.
                area = subscribedAreas.get(position);
                subscribeHolder = (SubscribeViewHolder) holder;
                subscribeHolder.tvName.setText(area.getName());
                subscribeHolder.ivClose.setVisibility(editMode ? View.VISIBLE : View.GONE);
                final Area2 finalArea = area;
                subscribeHolder.ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyMomentAreaActivity activity = activityRef.get();
                        // The activity is fetched from the weak reference at click time.
                        // moveAreaBack receives the clicked area and holder.d().
                        activity.moveAreaBack(finalArea, holder.d());
                    }
                });
                final Area2 finalArea1 = area;
                subscribeHolder.tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // editMode is read when the click happens, not at bind time, so switching
                        // into edit mode stops area opening at once.
                        if (!editMode) {
                            Intent intent = new Intent(context, MomentForAreaActivity.class);
                            // The area travels as an extra under this key, which the opened screen
                            // has to read with the same string.
                            intent.putExtra("com.melmeria.nmp.moments.OPEN_AREA", finalArea1);
                            context.startActivity(intent);
                        }
                    }
                });

                // Only position 0 is recorded, and only while nothing is held, so later rebinds
                // keep the first captured view. showGuides aims the first guide at it.
                if (myFirstArea == null && position == 0) {
                    myFirstArea = subscribeHolder.tvName;
                }
                break;
            case VIEW_TYPE_LABEL:
                labelViewHolder = (LabelViewHolder) holder;
                // The label is kept because both guide target points add its height to their
                // vertical offset.
                labelViewHolder.tvLabel.setClickable(false);
                labelView = labelViewHolder.tvLabel;
                break;
            case VIEW_TYPE_UNSUBSCRIBED:
                // Unsubscribed rows follow the subscribed rows and the label, hence minus
                // subscribedCount minus 1. For example, e() of 5 with 3 subscribed areas gives
                // index 1.
                int index = holder.e() - subscribedCount - 1;
                area = unsubscribedAreas.get(index);
                unSubscribeHolder = (UnSubscribeViewHolder) holder;
                unSubscribeHolder.tvName.setText(area.getName());
                // showRecomand limits this capture to the first unsubscribed row bound by this
                // adapter, even if the public field is later cleared. The row's position is stored
                // as the view's tag.
                if (recomandFirstArea == null && showRecomand) {
                    recomandFirstArea = unSubscribeHolder.tvName;
                    recomandFirstArea.setTag(position);
                    showRecomand = false;
                }
                break;
        }
    }

    /**
     * 当holer和view绑定的时候调用
     */
    public void handleAttached(BaseViewHolder holder) {
        // 尝试显示导航
        tryShowGuides();
    }

    /**
     * 尝试显示导航
     */
    private void tryShowGuides() {
        Activity activity = null;
        // A non-Activity context makes the cast throw ClassCastException, which is caught and
        // printed, leaving activity null so no guide appears.
        try {
            activity = (Activity) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (activity == null || !(activity instanceof MyMomentAreaActivity)) {
            return;
        }

        showGuides((MyMomentAreaActivity) activity);
    }


    /**
     * 显示导航
     *
     * @param activity
     */
    private void showGuides(final MyMomentAreaActivity activity) {
        // The subscribed guide needs the guide feature on and not yet shown. Both captured views
        // must exist, and the first subscribed row must be laid out with a positive top.
        if (guideState.shouldShowGuide() && !guideState.isSubscribeGuideShown()) {
            // 第一个订阅地区已经显示在页面上
            if (myFirstArea != null && labelView != null && myFirstArea.getTop() > 0) {
                GuideBuilder builder = GuideBuilder.newInstance();
                // The target is the horizontal centre of the first subscribed name, below its
                // bottom by getCloseHeight() plus the label height. For example, left 0, right
                // 200, bottom 80, close height 100 and label height 40 give (100, 220).
                builder.setTargetPoint((myFirstArea.getLeft() + myFirstArea.getRight()) / 2, myFirstArea.getBottom() + activity.getCloseHeight() + labelView.getHeight());
                builder.setArrowDirection(GuideView.ArrowDirection.POINTTOTOP);
                builder.setAnchor(GuideView.Anchor.BUGLE_LT);
                builder.setActivity(activity);
                builder.setGuideDrawable(activity.getResources().getDrawable(R.drawable.pic_guide_moment_area_sub));
                builder.show();
                // This is recorded as soon as show() runs, not on dismissal, and it is what
                // unlocks the second guide.
                guideState.setSubscribeGuideShown();
            }
        }

        // 如果recomandFirstArea有了，并且订阅地区的导航显示过了
        // 如果上面的没有显示，那么这个也不会显示
        if (guideState.isSubscribeGuideShown() && !guideState.isRecommendGuideShown() && recomandFirstArea != null && recomandFirstArea.getTop() > 0) {
            // 只显示一次
            if (toShowSubscribe) {
                // toShowSubscribe stops this instance building the recommended guide twice, since
                // its persisted flag is set only on dismissal while attaches keep calling in.
                GuideBuilder builder = GuideBuilder.newInstance();
                builder.setTargetPoint((recomandFirstArea.getLeft() + recomandFirstArea.getRight()) / 2, recomandFirstArea.getBottom() + activity.getCloseHeight() + labelView.getHeight());
                builder.setArrowDirection(GuideView.ArrowDirection.POINTTOTOP);
                builder.setAnchor(GuideView.Anchor.BUGLE_LT);
                builder.setActivity(activity);
                builder.setGuideDrawable(activity.getResources().getDrawable(R.drawable.pic_guide_moment_area_unsub));
                builder.setDismissListener(new GuideBuilder.GuideDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Marks the recommended guide as shown, then re-runs showGuides so both
                        // conditions are evaluated against the updated state.
                        guideState.setRecommendGuideShown();
                        showGuides(activity);
                    }
                });
                builder.show();
                toShowSubscribe = false;
            }
        }
    }

    /**
     * Row for a subscribed area. ButterKnife.bind fills the package-visible fields, so the item
     * layout must contain tv_name and iv_close.
     */
    class SubscribeViewHolder extends BaseViewHolder {
        /**
         * 地区名字和关闭的按钮
         */
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.iv_close)
        ImageView ivClose;

        public SubscribeViewHolder(View itemView, ItemListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row for an unsubscribed area, whose layout must provide tv_name.
     */
    class UnSubscribeViewHolder extends BaseViewHolder {
        /**
         * 地区名字
         */
        @Bind(R.id.tv_name)
        TextView tvName;

        public UnSubscribeViewHolder(View itemView, ItemListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The single divider row between the two runs; its tv_label view is captured during binding
     * for guide offsets.
     */
    class LabelViewHolder extends BaseViewHolder {
        /**
         * 标签
         */
        @Bind(R.id.tv_label)
        TextView tvLabel;

        public LabelViewHolder(View itemView, ItemListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
        }
    }

}
