/*
 * Feeds a RecyclerView with Sku rows inflated from my_sku_item, filling each row's name, specs,
 * factory, adva, refresh date, picture, category label, up to three channel labels, view count,
 * proxy count and auth icons. Callers append pages with addSkus or reset with clearSkus, and both
 * redraw every row. Tapping a row's view-count text opens a full-screen dialog whose two actions
 * call back into the hosting SkuActivity, reached through a weakly held activity, to top the Sku
 * or toggle it as a favorite. The dialog's favorite label comes from a per-user id set read
 * through CacheHelper and kept in static fields.
 */
package com.melmeria.nmp.sku.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.RequestCodes;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.activity.ChatUserDetailActivity;
import com.melmeria.nmp.recyclerview.ItemClickViewHolder;
import com.melmeria.nmp.recyclerview.OnItemClickListener;
import com.melmeria.nmp.sku.activity.SkuActivity;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.R;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.CacheHelper;

import app.util.AppUtils;
import app.util.AppUtils2;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RecyclerSkuAdapter extends RecyclerView.Adapter<ItemClickViewHolder> {
    /**
     * Static, so every adapter instance shares the CacheHelper stored by the most recent
     * constructor call.
     */
    static CacheHelper favoriteManager;
    /**
     * Reloaded from favoriteManager each time a dialog opens, so it reflects the stored set at
     * that moment for whichever user is logged in.
     */
    static HashSet<Integer> favoriteIds;
    AuthPrefs sessionManager;

    /**
     * Weak so the adapter does not keep the screen alive; each use calls get() and checks for null
     * before acting.
     */
    WeakReference<Activity> activityRef;

    private List<Sku> skus = new ArrayList<Sku>();
    Context context;
    /**
     * When true, the row at highlightPosition shows similarLabel; highlightPosition stays 0 until
     * setHighlightPosition is called.
     */
    private boolean similarMode;// 顶部展示，相似产品
    private int highlightPosition;// 高亮展示的位置
    private OnItemClickListener itemListener;

    /**
     * Once turned on by enableForceAuthIcon it never turns off, and every row then shows ivIcon.
     */
    private boolean forceAuthIcon = false;

    public RecyclerSkuAdapter(Context context) {
        this.context = context;
        // The cast fails if context is not an Activity, so the adapter may only be built with an
        // Activity.
        activityRef = new WeakReference<Activity>((Activity) context);
        favoriteManager = CacheHelper.getInstance(context);
        sessionManager = new AuthPrefs(context);
    }

    @Override
    public int getItemCount() {
        return skus.size();
    }

    public void clearSkus() {
        skus.clear();
        this.notifyDataSetChanged();
    }

    public void enableForceAuthIcon() {
        forceAuthIcon = true;
    }

    @Override
    public ItemClickViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout params from the XML take effect.
        View rowView = LayoutInflater.from(context).inflate(R.layout.my_sku_item, viewGroup, false);
        // Every view type gets the same holder, so the cast in onBindViewHolder always succeeds
        // and the view type argument is ignored.
        return new SkuViewHolder(rowView, itemListener);
    }

    public void addSkus(List<Sku> resultNews) {
        // Appends without removing duplicates. notifyDataSetChanged then rebinds all rows, not
        // only the new ones.
        skus.addAll(resultNews);
        this.notifyDataSetChanged();
    }

    public void setHighlightPosition(int position) {
        highlightPosition = position;
    }

    public List<Sku> getSkus() {
        if (skus == null) {
            skus = new ArrayList<Sku>();
        }
        // Returns the live list, so a caller that changes it alters the adapter's data without any
        // notify call.
        return skus;
    }

    public Sku getSku(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
        return skus.get(position);
    }

    public void setListener(OnItemClickListener listener) {
        // The listener is handed to holders only when they are created, so holders that already
        // exist keep the listener they were created with.
        itemListener = listener;
    }

    /**
     * 相似产品顶部展示需要知道
     */
    public void setSimilarMode(boolean similarMode) {
        this.similarMode = similarMode;
    }

    @Override
    public void onBindViewHolder(ItemClickViewHolder holder, int i) {
        // Every visibility below is set in both branches because a recycled holder still carries
        // the state of the row it showed before.
        final int temp = i;
        SkuViewHolder skuHolder = (SkuViewHolder) holder;
        final Sku sku = skus.get(i);
        if (similarMode) {
            if (temp == highlightPosition) {
                skuHolder.similarLabel.setVisibility(View.VISIBLE);
                // noResult shows only when the highlighted row is the first row. With
                // highlightPosition 0, row 0 shows both the label and the notice. With
                // highlightPosition 3, row 3 shows the label and no notice.
                skuHolder.noResult.setVisibility(highlightPosition == 0 ? View.VISIBLE : View.GONE);
            } else {
                skuHolder.similarLabel.setVisibility(View.GONE);
                skuHolder.noResult.setVisibility(View.GONE);
            }
        } else {
            skuHolder.similarLabel.setVisibility(View.GONE);
            skuHolder.noResult.setVisibility(View.GONE);
        }
        //认证信息
        if (sku.getUser() == null || sku.getUser().getIdAuth_status() != 3) {
            // Reached when the Sku has no user or when its user's id-auth status is anything other
            // than 3. Only status 3 shows the badge.
            skuHolder.ivIsAuth.setVisibility(View.GONE);
        } else {
            skuHolder.ivIsAuth.setVisibility(View.VISIBLE);
            skuHolder.ivIsAuth.setImageResource(R.mipmap.ws_sku_common_good);
        }
        // sku详情
        skuHolder.name.setText(sku.getName());

        // When AppUtils2.isBlankString accepts the specs text, "--" is shown as a placeholder;
        // factory below follows the same rule.
        if (AppUtils2.isBlankString(sku.getSpecs())) {
            skuHolder.specs.setText("--");
        } else {
            skuHolder.specs.setText(sku.getSpecs());
        }

        // Hides the whole specs row when the category equals RequestCodes.RESULT_CODE_14. The
        // specs text is still set above in that case.
        if (sku.getCategory() == RequestCodes.RESULT_CODE_14) {
            skuHolder.rlSpecs.setVisibility(View.GONE);
        } else {
            skuHolder.rlSpecs.setVisibility(View.VISIBLE);
        }

        if (AppUtils2.isBlankString(sku.getFactory())) {
            skuHolder.factory.setText("--");
        } else {
            skuHolder.factory.setText(sku.getFactory());
        }

        // Null or whitespace-only adva shows "--"; otherwise the untrimmed text is shown.
        if (sku.getAdva() == null || "".equals(sku.getAdva().trim())) {
            skuHolder.adva.setText("--");
        } else {
            skuHolder.adva.setText(sku.getAdva());
        }

        // Both times are formatted to whole seconds, so the equality test below treats a creation
        // time and a refresh time in the same second as equal.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String createString = format.format(sku.getCreateTime());
        String upTimeString = format.format(sku.getUpTime());
        // AppUtils2 parses the formatted refresh time back to get the milliseconds elapsed since
        // the refresh.
        long upTimeMillis = AppUtils2.millisSinceDate(upTimeString);
        //刷新时间小于一周显示刷新时间
        if (upTimeMillis < DateUtils.WEEK_IN_MILLIS && !createString.equals(upTimeString)) {
            // Shown only when the refresh is less than a week old and differs from creation by at
            // least a second. A Sku refreshed eight days ago hides the date, and so does one
            // refreshed in the same second it was created, however recent.
            skuHolder.date.setText(AppUtils2.formatRelativeTimeWithinWeek(upTimeString) + "顶过");
            skuHolder.date.setVisibility(View.VISIBLE);
        } else {
            skuHolder.date.setVisibility(View.GONE);
        }

        // A null or blank pic loads the bundled logo instead, so the ImageView always gets a new
        // Picasso request and never keeps the previous Sku's image.
        if (sku.getPic() == null || "".equals(sku.getPic().trim())) {
            Picasso.with(context).load(R.mipmap.ws_login_logo).into(skuHolder.ivMySku);
        } else {
            Picasso.with(context).load(sku.getPic()).into(skuHolder.ivMySku);
        }
        // 判断类别
        switch (sku.getCategory()) {
            // Category 1 is split on the otc flag. A flag of 2 shows "OTC"; 1 or any other value
            // shows the prescription label. Category values not listed in this switch leave the
            // category text as it was.
            case 1:

                //OTC标识 1非OTC 2OTC
                switch (sku.getOtc()) {
                    case 1:
                        skuHolder.category.setText("处方药");
                        break;
                    case 2:
                        skuHolder.category.setText("OTC");
                        break;
                    default:
                        skuHolder.category.setText("处方药");
                        break;
                }
                break;
            case 2:
                skuHolder.category.setText("器械");
                break;
            case 10:
                skuHolder.category.setText("耗材");
                break;
            case 11:
                skuHolder.category.setText("食品");
                break;
            case 12:
                skuHolder.category.setText("保健品");
                break;
            case 13:
                skuHolder.category.setText("化妆品");
                break;
            case 14:
                skuHolder.category.setText("医疗服务");
                break;
            case 15:
                skuHolder.category.setText("其他");
                break;
        }

        //销售渠道 1临床销售 2药店(OTC) 3院外药房 4第三终端 5民营医院 6电商 7其他
        if (sku.getChannels() != null) {
            // Only the first three channel codes are shown, one per label, and unused labels are
            // hidden. For example, channels [2, 6, 1, 7] show "药店(OTC)", "电商" and "临床销售", and the
            // 7 is dropped.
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
        skuHolder.tvViewNum.setText(sku.getViewNum() + "浏览 ");
        // The icon shows when it is forced, when the Sku itself passes auth, or when its user has
        // personal auth. isAuthOk is checked last, so the approved image replaces the personal one
        // when both apply.
        if (forceAuthIcon || sku.isAuthOk() || (sku.getUser() != null && sku.getUser().isPersonalAuth())) {
            if (forceAuthIcon || (sku.getUser() != null && sku.getUser().isPersonalAuth())) {
                skuHolder.ivIcon.setImageDrawable(AppUtils.getDrawableCompat(context, R.mipmap.ic_individual_auth));
            }
            if (sku.isAuthOk()) {
                skuHolder.ivIcon.setImageDrawable(AppUtils.getDrawableCompat(context, R.mipmap.ic_approved));
            }
            skuHolder.ivIcon.setVisibility(View.VISIBLE);
        } else {
            skuHolder.ivIcon.setVisibility(View.GONE);
        }
        // A zero or negative count clears the text instead of showing 0, which also wipes text
        // left over from a recycled row.
        if (sku.getProxyNum() > 0) {
            skuHolder.proxyNum.setText(String.valueOf(sku.getProxyNum()) + "人申请代理");
        } else {
            skuHolder.proxyNum.setText("");
        }
        // A new listener is made on every bind and captures this Sku and index i. That index is
        // the bind-time position later passed to toggleCollect.
        skuHolder.tvViewNum.setOnClickListener(new TopFavoriteDialogListener(this, sku, i));
        //私信连接进来不能顶和收藏sku
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                // Only the drawable is removed here. TopFavoriteDialogListener.onClick makes the
                // same activity check and returns early, so the dialog never opens on that screen.
                if (activity instanceof ChatUserDetailActivity) {
                    //不显示图标
                    skuHolder.tvViewNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        }
    }

    /**
     * 获取渠道名称
     */
    private String getChannelName(int channle) {
        // Codes outside 1 to 7 return an empty string, which shows as a visible but empty channel
        // label.
        String channelName = "";
        switch (channle) {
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

    /**
     * Paints the touched view with the light highlight color while it is pressed or moving, and
     * white on any other action such as up or cancel. Returning false leaves the event to the
     * view's own click handling.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
                v.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                v.setBackgroundColor(context.getResources().getColor(R.color.ws_org_light));
            }
            return false;
        }
    };

    /**
     * 顶和收藏
     */
    private class TopFavoriteDialogListener implements View.OnClickListener {

        Sku sku;
        int position;
        /**
         * Kept as a field so that TopClickListener and FavoriteClickListener can reach activityRef
         * and context through this listener.
         */
        final RecyclerSkuAdapter adapter;//外部类

        TopFavoriteDialogListener(RecyclerSkuAdapter adapter, Sku sku, int position) {
            this.adapter = adapter;
            this.sku = sku;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // On the chat user detail screen the method returns before building any dialog.
            if (adapter.activityRef != null) {
                Activity activity = adapter.activityRef.get();
                if (activity != null) {
                    if (activity instanceof ChatUserDetailActivity) {
                        return;
                    }
                }
            }
            // Built on the adapter's context, which the constructor already required to be an
            // Activity, as Dialog.show needs a window token.
            final Dialog select_dialog = new Dialog(adapter.context);
            // Looks up the platform title divider by resource name. If the lookup yields no view,
            // the try block absorbs the exception and the dialog still opens.
            int dividerId = select_dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = select_dialog.findViewById(dividerId);
            try {
                divider.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            select_dialog.setContentView(R.layout.dialog_top_favorite);
            Window window = select_dialog.getWindow();
            // Zero decor padding, MATCH_PARENT width and height, and a transparent background make
            // the layout fill the screen, so taps outside the two actions land on ll_dialog_other
            // and close the dialog.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setBackgroundDrawableResource(R.color.transparent_background);
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);
            select_dialog.show();
            select_dialog.setCancelable(true);//遮罩是否可以点击
            TextView tvTop = (TextView) select_dialog.findViewById(R.id.tv_top);
            View topLine = select_dialog.findViewById(R.id.top_line);
            TextView tvFavorite = (TextView) select_dialog.findViewById(R.id.tv_favorite);
            topLine.setVisibility(View.VISIBLE);
            tvFavorite.setVisibility(View.VISIBLE);
            tvTop.setText("顶");
            String textFavorite = "收藏";
            // The label reads "取消收藏" only for a logged-in user whose stored set contains this
            // Sku's id. For example, a stored set {5, 9} and Sku id 9 gives "取消收藏", while a
            // logged-out user always sees "收藏".
            if (sessionManager.isLoggedIn()) {
                // The set is keyed by the user's nick, so each account has its own favorites. The
                // loaded set also replaces the static favoriteIds shared by every adapter.
                favoriteIds = favoriteManager.loadIntSet(sessionManager.getAuthUser().getNick());
                if (favoriteIds != null && !favoriteIds.isEmpty() && favoriteIds.contains(sku.getId())) {
                    textFavorite = "取消收藏";
                }
            }

            tvFavorite.setText(textFavorite);
            LinearLayout other = (LinearLayout) select_dialog.findViewById(R.id.ll_dialog_other);
            other.setOnClickListener(new View.OnClickListener() { //点击其他部分,退出
                @Override
                public void onClick(View v) {
                    select_dialog.dismiss();
                }
            });

            // Both action listeners get this dialog listener, to reach the Sku, position and
            // adapter, and get the dialog so they can dismiss it.
            tvTop.setOnClickListener(new TopClickListener(TopFavoriteDialogListener.this, select_dialog));
            tvFavorite.setOnClickListener(new FavoriteClickListener(TopFavoriteDialogListener.this, select_dialog));
        }
    }

    /**
     * Asks the host SkuActivity to top the captured Sku. If the host is some other activity or has
     * been collected, the tap only closes the dialog.
     */
    private class TopClickListener implements View.OnClickListener {

        final RecyclerSkuAdapter.TopFavoriteDialogListener dialogListener;

        final Dialog dialog;

        TopClickListener(RecyclerSkuAdapter.TopFavoriteDialogListener dialogListener, Dialog dialog) {
            this.dialogListener = dialogListener;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if (dialogListener.adapter.activityRef != null) {
                Activity activity = dialogListener.adapter.activityRef.get();
                if (activity != null) {
                    if (activity instanceof SkuActivity) {
                        //调用顶
                        ((SkuActivity) activity).upSku(dialogListener.sku);
                    }
                }
            }
            // Dismissed on every path, whether or not upSku was called.
            dialog.dismiss();
        }
    }

    /**
     * Follows the same path as TopClickListener but calls toggleCollect with the Sku and its
     * bind-time position. The dialog label is not updated here; it is recomputed the next time the
     * dialog opens.
     */
    private class FavoriteClickListener implements View.OnClickListener {

        final RecyclerSkuAdapter.TopFavoriteDialogListener dialogListener;

        final Dialog dialog;

        FavoriteClickListener(RecyclerSkuAdapter.TopFavoriteDialogListener dialogListener, Dialog dialog) {
            this.dialogListener = dialogListener;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if (dialogListener.adapter.activityRef != null) {
                Activity activity = dialogListener.adapter.activityRef.get();
                if (activity != null) {
                    if (activity instanceof SkuActivity) {
                        //收藏或取消收藏
                        ((SkuActivity) activity).toggleCollect(dialogListener.sku, dialogListener.position);
                    }
                }
            }
            dialog.dismiss();
        }
    }

    /**
     * Holds one row's views so they can be reused across binds. The ButterKnife.bind call in the
     * constructor fills every field before onBindViewHolder reads it.
     */
    class SkuViewHolder extends ItemClickViewHolder {


        @Bind(R.id.tv_name)
        public TextView name;

        @Bind(R.id.tv_specs)
        public TextView specs;

        @Bind(R.id.rl_specs)
        public LinearLayout rlSpecs;

        @Bind(R.id.tv_factory)
        public TextView factory;

        @Bind(R.id.tv_adva)
        public TextView adva;

        @Bind(R.id.tv_date)
        public TextView date;

        @Bind(R.id.rl_adva)
        public LinearLayout rlAdva;


        @Bind(R.id.tv_category)
        public TextView category;

        @Bind(R.id.tv_channel1)
        public TextView channel1;

        @Bind(R.id.tv_channel2)
        public TextView channel2;

        @Bind(R.id.tv_channel3)
        public TextView channel3;

        @Bind(R.id.iv_my_sku)
        public ImageView ivMySku;

        @Bind(R.id.sku_item_layout)
        public LinearLayout skuItemLayout;

        @Bind(R.id.tv_no_result_notify)
        public TextView noResult;

        @Bind(R.id.similar_label)
        public LinearLayout similarLabel;

        @Bind(R.id.tv_view_num)
        public TextView tvViewNum;

        @Bind(R.id.tv_proxy_num)
        public TextView proxyNum;

        /**
         * ivIcon and ivIsAuth are package-private, unlike the other fields, which is still enough
         * for the binder in this package to assign them.
         */
        @Bind(R.id.iv_icon)
        ImageView ivIcon;

        @Bind(R.id.iv_is_auth)
        ImageView ivIsAuth;

        public SkuViewHolder(View view, OnItemClickListener listener) {
            super(view, listener);
            ButterKnife.bind(this, view);
        }
    }
}
