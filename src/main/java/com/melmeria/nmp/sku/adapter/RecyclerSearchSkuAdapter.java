/*
 * Shows SKU search hits as rows of a RecyclerView and opens an action sheet for a row. Callers
 * fill the list with addItems or empty it with clearItems. onCreateViewHolder inflates
 * item_my_sku, and onBindViewHolder copies one SkuListBean into the holder's views, turning
 * category and channel codes into labels. Tapping a row's view count opens a Dialog whose top and
 * favorite actions go to the hosting SkuActivity2 through a weak activity reference. The favorite
 * set and CacheHelper are static, so every adapter instance shares them.
 */
package com.melmeria.nmp.sku.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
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
import com.melmeria.nmp.sku.activity.SkuActivity2;
import com.melmeria.nmp.sku.model.SkuHitsBean;
import com.melmeria.nmp.sku.model.SkuListBean;
import com.melmeria.nmp.R;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.CacheHelper;

import app.util.AppUtils;
import app.util.AppUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RecyclerSearchSkuAdapter extends RecyclerView.Adapter<ItemClickViewHolder> {
    Context context;
    /**
     * Static and shared across instances. It is replaced with the logged-in user's cached set each
     * time a row's dialog opens, and only read there.
     */
    static HashSet<String> favoriteUuids;
    /**
     * Static as well, and reassigned by every constructor call, so the most recently built adapter
     * decides which instance all of them use.
     */
    static CacheHelper cacheHelper;
    AuthPrefs session;
    /**
     * Held weakly, so the adapter does not keep its Activity alive. Every read checks both the
     * reference and its target for null before testing the host's type.
     */
    WeakReference<Activity> activityRef;
    private OnItemClickListener itemClickListener;

    /**
     * When true, onBindViewHolder shows the similar label only on the row at similarLabelPosition.
     * When false, that label and noResult are hidden on every row.
     */
    private boolean showSimilarLabel;

    private int similarLabelPosition;

    private List<SkuHitsBean> hits = new ArrayList<>();

    /**
     * When true, the certification icon is always shown, with the personal image unless the SKU's
     * own merchant flag overrides it.
     */
    private boolean isSelfView = false;

    public RecyclerSearchSkuAdapter(Context context) {
        // Touch highlight listener; created but not attached to any view
        new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    view.setBackgroundColor(context.getResources().getColor(R.color.skuTouchColor));
                } else {
                    view.setBackgroundColor(context.getResources().getColor(R.color.white));
                }

                return false;
            }
        };
        this.context = context;
        // The context must be an Activity, or this cast throws a ClassCastException.
        this.activityRef = new WeakReference<Activity>((Activity) context);
        cacheHelper = CacheHelper.getInstance(this.context);
        this.session = new AuthPrefs(this.context);
    }

    @Override
    public int getItemCount() {
        return hits.size();
    }

    @Override
    public ItemClickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the layout parameters but leaves adding the
        // view to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_sku, parent, false);

        // Every holder is built here as a SkuViewHolder, which is what lets onBindViewHolder cast
        // without checking. The listener given is the one set at that moment, so a later
        // setItemClickListener does not reach holders already created.
        return new SkuViewHolder(view, itemClickListener);

    }

    /**
     * Appends after any existing hits and redraws the whole list. A null list throws from addAll.
     */
    public void addItems(List<SkuHitsBean> hits) {
        this.hits.addAll(hits);
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.hits.clear();
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ItemClickViewHolder h, int position) {
        // The cast works because onCreateViewHolder only creates SkuViewHolder instances.
        final SkuViewHolder holder = (SkuViewHolder) h;
        SkuHitsBean hit = hits.get(position);
        final SkuListBean sku = hit.get_source();
        // Every branch sets both views, because a recycled row may still show them from an earlier
        // position. With similarLabelPosition 0, row 0 shows the label and noResult. With 3, row 3
        // shows only the label.
        if (showSimilarLabel) {
            if (position == similarLabelPosition) {
                holder.similarLabel.setVisibility(View.VISIBLE);
                holder.noResult.setVisibility(similarLabelPosition == 0 ? View.VISIBLE : View.GONE);
            } else {
                holder.similarLabel.setVisibility(View.GONE);
                holder.noResult.setVisibility(View.GONE);
            }
        } else {
            holder.similarLabel.setVisibility(View.GONE);
            holder.noResult.setVisibility(View.GONE);
        }

        // The verified badge appears only when the user exists and its status equals 3. Otherwise
        // it is hidden.
        if (sku.getUser() != null && sku.getUser().getIdAuth_status() == 3) {
            holder.ivIsAuth.setVisibility(View.VISIBLE);
            holder.ivIsAuth.setImageResource(R.mipmap.is_auth);
        } else {
            holder.ivIsAuth.setVisibility(View.GONE);
        }

        holder.name.setText(sku.getName());
        if (TextUtils.isEmpty(sku.getSpecs())) {
            holder.specs.setText("--");
        } else {
            holder.specs.setText(sku.getSpecs());
        }
        // Hits whose category id equals RESULT_CODE_14 show no specs row at all.
        if (sku.getCategory_id() == RequestCodes.RESULT_CODE_14.intValue()) {
            holder.rlSpecs.setVisibility(View.GONE);
        } else {
            holder.rlSpecs.setVisibility(View.VISIBLE);
        }
        if (AppUtils2.isBlankString(sku.getFactory())) {
            holder.factory.setText("--");
        } else {
            holder.factory.setText(sku.getFactory());
        }

        // A null adva, or one made only of whitespace, shows "--". Otherwise the untrimmed text is
        // shown.
        if (sku.getAdva() == null || "".equals(sku.getAdva().trim())) {
            holder.adva.setText("--");
        } else {
            holder.adva.setText(sku.getAdva());
        }

        String create_time = sku.getCreate_time();
        String up_time = sku.getUp_time();
        // up_time must be a decimal number string, or parseLong throws. create_time must not be
        // null, or equals throws in the check below.
        long upTime = Long.parseLong(up_time);

        Long currUnix = Long.valueOf(up_time);
        Log.d("Adapter123", "onBindViewHolder123 ===" + create_time + "=========" + up_time);
        // A date is shown only when the last update is under a week old and differs from the
        // creation time. A SKU never updated, where both strings are equal, shows no date.
        if (AppUtils2.millisSinceDate(up_time) < DateUtils.WEEK_IN_MILLIS && !create_time.equals(up_time)) {
            // upTime and currUnix hold the same value. A null result from formatTopTime hides the
            // date instead of showing an empty text.
            if (AppUtils2.formatTopTime(upTime, currUnix) != null) {
                holder.date.setText(AppUtils2.formatTopTime(upTime, currUnix));
                holder.date.setVisibility(View.VISIBLE);
            } else {
                holder.date.setVisibility(View.GONE);
            }

        } else {
            holder.date.setVisibility(View.GONE);
        }

        String coverImageUrl = sku.getCover_pic();
        // A non-empty cover name is appended to the image host address. A null or empty one loads
        // the default drawable, so a recycled image view never keeps a previous row's picture.
        if (coverImageUrl != null && !coverImageUrl.equals("")) {
            Picasso.with(context)
                    .load("https://image.example/" + coverImageUrl )
                    .into(holder.ivMySku);

        } else {
            Picasso.with(context)
                    .load(R.drawable.large_image_default)
                    .into(holder.ivMySku);

        }

        // Category 1 further splits on otc: 2 gives the OTC label, and 1 or any other value gives
        // the prescription label. The other listed ids each map to one fixed label.
        switch (sku.getCategory_id()) {
            case 1:
                switch (sku.getOtc()) {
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
            case 15:
                holder.category.setText("其他");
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
        }
        String channels = sku.getChannels();

        // An empty array stands for a null or empty channels string, so the loop below is simply
        // skipped.
        String[] channelArr = new String[0];
        if (channels != null && !channels.equals("")) {
            channelArr = channels.split(",");
        }
        ArrayList<Integer> channelList = new ArrayList<>();

        if (channelArr.length > 0) {
            // Each comma-separated name maps to a code from 1 to 7, and names that match nothing
            // add no entry. Names are not trimmed, so a name with a space before it is dropped.
            for (int i = 0; i < channelArr.length; i++) {
                String value = channelArr[i];
                if (value == null) {
                    channelList.add(0);
                } else if (value.equals("临床销售")) {
                    channelList.add(1);
                } else if (value.equals("院外药房")) {
                    channelList.add(3);
                } else if (value.equals("第三终端")) {
                    channelList.add(4);
                } else if (value.equals("民营医院")) {
                    channelList.add(5);
                } else if (value.equals("药店(OTC)")) {
                    channelList.add(2);
                } else if (value.equals("电商")) {
                    channelList.add(6);
                } else if (value.equals("其它")) {
                    channelList.add(7);
                }
            }
        }
        // When channels is null, the three channel views are hidden. Up to three
        // channel views are shown. A fourth channel or any later one has no view.
        if (sku.getChannels() != null) {
            // If the string is non-null but no name matched, the list is empty and every channel
            // view is hidden. For example, "电商,临床销售" yields [6, 1], so channel1 shows code 6's
            // name and channel2 shows code 1's name.
            if (channelList.size() == 0) {
                holder.channel1.setVisibility(View.GONE);
                holder.channel2.setVisibility(View.GONE);
                holder.channel3.setVisibility(View.GONE);
            } else if (channelList.size() == 1) {
                holder.channel1.setVisibility(View.VISIBLE);
                holder.channel1.setText(channelName(channelList.get(0)));
                holder.channel2.setVisibility(View.GONE);
                holder.channel3.setVisibility(View.GONE);
            } else if (channelList.size() == 2) {
                holder.channel1.setVisibility(View.VISIBLE);
                holder.channel1.setText(channelName(channelList.get(0)));
                holder.channel2.setVisibility(View.VISIBLE);
                holder.channel2.setText(channelName(channelList.get(1)));
                holder.channel3.setVisibility(View.GONE);
            } else {
                holder.channel1.setVisibility(View.VISIBLE);
                holder.channel1.setText(channelName(channelList.get(0)));
                holder.channel2.setVisibility(View.VISIBLE);
                holder.channel2.setText(channelName(channelList.get(1)));
                holder.channel3.setVisibility(View.VISIBLE);
                holder.channel3.setText(channelName(channelList.get(2)));
            }

        } else {
            holder.channel1.setVisibility(View.GONE);
            holder.channel2.setVisibility(View.GONE);
            holder.channel3.setVisibility(View.GONE);
        }

        // The view count text is set on every bind, and below it also gets the dialog listener.
        holder.tvViewNum.setText(String.valueOf(sku.getView_num()) + "浏览 ");
        // The icon is hidden only when this is not the self view, the SKU lacks merchant auth and
        // the user is missing or lacks personal auth. In every other case the personal image is
        // set first, and the merchant image replaces it when auth_ok is true.
        if (!isSelfView && !sku.isAuth_ok() && (sku.getUser() == null || !sku.getUser().isPersonalAuth())) {
            holder.ivIcon.setVisibility(View.GONE);
        } else {
            if (isSelfView || (sku.getUser() != null && sku.getUser().isPersonalAuth())) {
                holder.ivIcon.setImageDrawable(AppUtils.getDrawableCompat(context, R.mipmap.personal_cert));
            }
            if (sku.isAuth_ok()) {
                holder.ivIcon.setImageDrawable(AppUtils.getDrawableCompat(context, R.mipmap.merchant_cert));
            }
            holder.ivIcon.setVisibility(View.VISIBLE);
        }
        // A zero or negative count clears the text, so a recycled row does not keep an earlier
        // count.
        if (sku.getProxy_num() > 0) {
            holder.proxyNum.setText(String.valueOf(sku.getProxy_num()) + "人申请代理");
        } else {
            holder.proxyNum.setText("");
        }

        // A new listener is made on each bind, holding this bind's sku, hit and position.
        holder.tvViewNum.setOnClickListener(new ShowDialogListener(sku, hit, position));

        if (activityRef != null) {
            Activity ac = activityRef.get();
            // Inside ChatUserDetailActivity the view count loses its compound drawables, matching
            // the dialog being blocked there.
            if (ac != null && ac instanceof ChatUserDetailActivity) {
                holder.tvViewNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    /**
     * Maps the codes built in onBindViewHolder back to display names. Any code outside 1 to 7
     * returns an empty string.
     */
    private String channelName(int position) {
        String name = "";
        switch (position) {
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
            default:
                break;
        }
        return name;
    }

    class SkuViewHolder extends ItemClickViewHolder {
        @Bind(R.id.name)
        public TextView name;
        @Bind(R.id.specs)
        public TextView specs;
        @Bind(R.id.rl_specs)
        public LinearLayout rlSpecs;
        @Bind(R.id.factory)
        public TextView factory;
        @Bind(R.id.adva)
        public TextView adva;
        @Bind(R.id.date)
        public TextView date;
        @Bind(R.id.rl_adva)
        public LinearLayout rlAdva;
        @Bind(R.id.category)
        public TextView category;
        @Bind(R.id.channel1)
        public TextView channel1;
        @Bind(R.id.channel2)
        public TextView channel2;
        @Bind(R.id.channel3)
        public TextView channel3;
        @Bind(R.id.iv_my_sku)
        public ImageView ivMySku;
        @Bind(R.id.sku_item_layout)
        public LinearLayout skuItemLayout;
        @Bind(R.id.no_result)
        public TextView noResult;
        @Bind(R.id.similar_label)
        public LinearLayout similarLabel;
        @Bind(R.id.tv_view_num)
        public TextView tvViewNum;
        @Bind(R.id.proxy_num)
        public TextView proxyNum;
        @Bind(R.id.iv_icon)
        ImageView ivIcon;
        @Bind(R.id.iv_is_auth)
        ImageView ivIsAuth;

        public SkuViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            // Binding runs after super, so the click handling set up by ItemClickViewHolder is
            // already in place when the fields are filled.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Opens the row's action sheet. It keeps the row's sku, hit and position from bind time for
     * the top and favorite actions.
     */
    class ShowDialogListener implements View.OnClickListener {

        SkuListBean sku;
        SkuHitsBean hit;
        int position;

        public ShowDialogListener(SkuListBean sku, SkuHitsBean hit, int position) {
            this.sku = sku;
            this.hit = hit;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // No sheet opens when the host is ChatUserDetailActivity. A missing or collected host
            // does not block it.
            if (activityRef != null) {
                Activity ac = activityRef.get();
                if (ac != null && ac instanceof ChatUserDetailActivity) {
                    return;
                }
            }
            final Dialog dialog = new Dialog(context);
            // If no title divider is found, divider is null. The exception that follows is caught
            // and logged, so the dialog still opens.
            View divider = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
            try {
                divider.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The content view is set before the window is set up. The zero decor padding,
            // match-parent size and transparent background let the action_sheet layout fill the
            // window.
            dialog.setContentView(R.layout.action_sheet);
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度

            lp.height = WindowManager.LayoutParams.FILL_PARENT;

            window.setBackgroundDrawableResource(R.color.transparent);

            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);
            // Views are looked up after show. setContentView has already run, so findViewById can
            // find them.
            dialog.show();
            dialog.setCancelable(true);
            TextView topDialog = (TextView) dialog.findViewById(R.id.tv_top);
            View dividerTop = dialog.findViewById(R.id.divider_top);
            TextView collectDialog = (TextView) dialog.findViewById(R.id.tv_collect);
            // Both views are made visible explicitly, so the top and favorite options always
            // appear in this sheet.
            dividerTop.setVisibility(View.VISIBLE);
            collectDialog.setVisibility(View.VISIBLE);
            topDialog.setText("顶");
            //获取收藏列表
            String collect = "收藏";
            // Favorites are read only for a logged-in user, keyed by that user's nick. The label
            // switches to the cancel text only when the SKU's uuid is in the loaded set.
            if (session.isLoggedIn()) {
                favoriteUuids = cacheHelper.loadStringSet(session.getAuthUser().getNick());
                if (favoriteUuids != null && !favoriteUuids.isEmpty()) {
                    if (favoriteUuids.contains(sku.getUuid())) {
                        collect = "取消收藏";
                    }
                }
            }
            collectDialog.setText(collect);

            LinearLayout cancelDialog = (LinearLayout) dialog.findViewById(R.id.cancel);


            // Cancel only dismisses the sheet and sends nothing to the host.
            cancelDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            topDialog.setOnClickListener(new TopClickListener(dialog));

            collectDialog.setOnClickListener(new FavoriteClickListener(dialog));
        }


        /**
         * Asks SkuActivity2 to raise this SKU. It always dismisses the dialog, even when the host
         * is missing or of another type.
         */
        class TopClickListener implements View.OnClickListener {
            Dialog dialog;

            public TopClickListener(Dialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                if (activityRef != null) {
                    Activity ac = activityRef.get();
                    if (ac != null && ac instanceof SkuActivity2) {
                        SkuActivity2 skuActivity2 = (SkuActivity2) ac;
                        skuActivity2.requestSkuUp(sku);
                    }
                }
                dialog.dismiss();
            }
        }

        /**
         * Hands the hit and its bind-time position to SkuActivity2, which decides whether to add
         * or remove the favorite. The dialog is dismissed afterwards in every case.
         */
        class FavoriteClickListener implements View.OnClickListener {
            Dialog dialog;

            public FavoriteClickListener(Dialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                if (activityRef != null) {
                    Activity ac = activityRef.get();
                    if (ac != null && ac instanceof SkuActivity2) {
                        SkuActivity2 skuActivity2 = (SkuActivity2) ac;
                        skuActivity2.onCollectClick(hit, position);
                    }
                }
                dialog.dismiss();
            }
        }
    }


}
