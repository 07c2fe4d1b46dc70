/*
 * Feeds a RecyclerView with a list of Sku items, one row per item, and turns each row's buttons
 * into calls on the hosting SkuMineActivity or into EventBus posts. setSkus and the other mutators
 * change the shared list, and the notify methods trigger rebinds. onBindViewHolder then fills
 * text, images, badges and listeners from the Sku at that position, reading login state from
 * AuthPrefs and AppPrefs. An edit-mode flag, switched by setEditMode, dims rows and shows the move
 * arrows. The constructor must receive the SkuMineActivity itself, since it is both the Context
 * and the target of the row callbacks.
 */
package com.melmeria.nmp.sku.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.RequestCodes;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.event.FilterState;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.sku.activity.SkuMineActivity;
import com.melmeria.nmp.sku.activity.SkuNewOrEditActivityNew;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.R;
import com.readystatesoftware.viewbadger.BadgeView;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.WebActivity;

import app.util.AppUtils;
import app.util.AppUtils2;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SkuMineAdapter extends RecyclerView.Adapter<SkuMineAdapter.ViewHolder> {
    private Context context;

    private List<Sku> skus;
    private OnItemClickListener listener;
    /**
     * When true, every bound row is drawn at half alpha, its children are set not clickable and
     * the move arrows show. It only reaches rows that are rebound after the change, which
     * setEditMode forces.
     */
    private boolean editMode = false;

    private WeakReference<SkuMineActivity> activityRef;

    /**
     * The context is cast to SkuMineActivity, so passing any other Context throws
     * ClassCastException here. The activity is held only through a WeakReference, which the click
     * handlers dereference when a row is clicked.
     */
    public SkuMineAdapter(Context context) {
        this.context = context;
        this.activityRef = new WeakReference<>((SkuMineActivity) context);
        authManager = new AuthPrefs(this.context);
        authManager.getAuthUserDetail();
        authManager.getAuthUser();
    }

    /**
     * Created once in the constructor and read on every bind to pick the top button text and the
     * border icon.
     */
    private AuthPrefs authManager;

    /**
     * Builds the link for the auth consultation page. The account is appended unencoded as the
     * mobile value, and the auth user's eid is appended URL-encoded only when the user is logged
     * in. A logged-out user gets the link without eid. The method uses its own AuthPrefs instance,
     * not the field.
     */
    private String buildAuthUrl() {
        AuthPrefs authManager = new AuthPrefs(context);
        String accountId = authManager.getAccount();
        String url = "https://www.app-portal.example/html/m/renzheng?mobile=" + accountId;
        if (!authManager.isLoggedIn()) {
            return url;
        }

        String cid = authManager.getAuthUser().getEid();
        // UTF-8 is a charset every Java platform must support, so the catch path, which would keep
        // the link without eid, is not reached in practice.
        try {
            url = url + "&eid=" + URLEncoder.encode(cid, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so the adapter can be attached before any
        // data arrives.
        return skus == null ? 0 : skus.size();
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes the caller makes
     * to it appear after the next notify.
     */
    public void setSkus(List<Sku> skuList) {
        this.skus = skuList;
        notifyDataSetChanged();
    }

    /**
     * Positions at or past the end are ignored; for example, with 3 items, position 3 just
     * returns. A negative position, or a list that was never set, still throws from the list. The
     * full notify rebinds every row, so the positions captured by the listeners and the arrow
     * visibility are refreshed.
     */
    public void removeSku(int position) {
        if (position >= skus.size())
            return;

        skus.remove(position);
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_rv_my_sku, parent, false);
        return new ViewHolder(view, listener);
    }

    /**
     * Creates and keeps an empty list on the first call when none is set, so callers can add to
     * the returned list and then notify.
     */
    public List<Sku> getSkus() {
        if (skus == null) {
            skus = new ArrayList<>();
        }
        return skus;
    }

    public void notifyChanged() {
        this.notifyDataSetChanged();
    }


    /**
     * Inserts into the shared list without notifying, so the caller must follow with notifyChanged
     * or refresh. The list must already exist, through setSkus or getSkus, before this is called.
     */
    public void addSku(Sku sku, int position) {
        skus.add(position, sku);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A full rebind is needed because the dimming, child clickability and arrow visibility of
     * every visible row depend on this flag.
     */
    public void setEditMode(boolean b) {
        editMode = b;
        this.notifyDataSetChanged();
    }

    public Sku getSku(int position) {
        return skus.get(position);
    }

    /**
     * Shared by the three action areas: while a finger is down or moving, the pressed area takes
     * the pressed colour resource, and any other action, such as up or cancel, restores white.
     * Returning false leaves the event unconsumed, so the view's click listener still fires.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN ||
                    event.getAction() == MotionEvent.ACTION_MOVE) {
                v.setBackgroundColor(AppUtils.getColorCompat(context, R.color.bnt_fffafafa));
            } else {
                v.setBackgroundColor(AppUtils.getColorCompat(context, R.color.white));
            }
            return false;
        }
    };

    @Override
    public void onBindViewHolder(final ViewHolder holder,  final int position) {
        //如果是编辑模式，子控件不响应点击事件
        if (editMode) {
            // Both branches set all three properties, so a recycled row never keeps the state of
            // the other mode.
            holder.llNextTopBottom.setVisibility(View.VISIBLE);
            holder.childClickableRelativeLayout.setChildClickable(false);
            holder.childClickableRelativeLayout.setAlpha(0.5f);

        } else {
            holder.llNextTopBottom.setVisibility(View.GONE);
            holder.childClickableRelativeLayout.setChildClickable(true);
            holder.childClickableRelativeLayout.setAlpha(1);

        }

        AppPrefs appPrefs = new AppPrefs(context);
        // The badge on the top button shows only while AppPrefs.isClickUpSku() is false; the
        // preference is read again on every bind.
        boolean arrowUp = appPrefs.isClickUpSku();
        holder.bvUp.setVisibility(arrowUp ? View.GONE : View.VISIBLE);

        // Each listener below captures this sku and this position at bind time, so a row must be
        // rebound after list changes for its clicks to name the right index. The proxy number is
        // appended to "" so that setText receives text, because an int passed to setText is taken
        // as a string resource id.
        final Sku sku = skus.get(position);


        //代理数
        holder.proxyNum.setText(sku.getProxyNum() + "");
        //商品名称
        holder.name.setText(AppUtils2.removeWhitespace(sku.getName()));

        //商品图片
        if (sku.getPic() == null || "".equals(sku.getPic().trim())) {
            // A null or blank picture path loads the default drawable instead of handing Picasso
            // an empty path.
            Picasso.with(context)
                    .load(R.drawable.ic_default_bg)
                    .into(holder.ivMySku);
        } else {
            Picasso.with(context)
                    .load(sku.getPic())
                    .into(holder.ivMySku);
        }

        // Blank specs, factory and adva each show "--" in place of their text.
        if (AppUtils2.isBlankString(sku.getSpecs())) {
            holder.specs.setText("--");
        } else {
            holder.specs.setText(sku.getSpecs());
        }

        // Rows whose category equals RequestCodes.RESULT_CODE_14 hide the specs row, and every
        // other category shows it again, so recycled rows do not inherit a hidden state.
        if (sku.getCategory() == RequestCodes.RESULT_CODE_14) {
            holder.rlSpecs.setVisibility(View.GONE);
        } else {
            holder.rlSpecs.setVisibility(View.VISIBLE);
        }

        //厂商
        if (AppUtils2.isBlankString(sku.getFactory())) {
            holder.factory.setText("--");
        } else {
            holder.factory.setText(sku.getFactory());
        }
        /*广告词*/
        if (sku.getAdva() == null || "".equals(sku.getAdva().trim())) {
            holder.adva.setText("--");
        } else {
            holder.adva.setText(sku.getAdva());
        }

        // Category codes map to fixed labels. Under category 1, an otc value of 2 gives "OTC",
        // while 1 or any other value gives the prescription label. A category not listed here
        // leaves the label as the row's previous binding set it.
        switch (sku.getCategory()) {
            case 1:
                int otc = sku.getOtc();
                switch (otc) {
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

        // A list of 0, 1 or 2 entries shows exactly that many labels. Three or more entries show
        // all three label views. A null list hides them.
        if (sku.getChannels() != null) {
            if (sku.getChannels().size() == 0) {
                holder.channel1.setVisibility(View.GONE);
                holder.channel2.setVisibility(View.GONE);
                holder.channel3.setVisibility(View.GONE);
            } else if (sku.getChannels().size() == 1) {
                holder.channel1.setVisibility(View.VISIBLE);
                // channelName turns each code into its label; for example, channels [2, 6] fill
                // channel1 and channel2 and hide channel3.
                holder.channel1.setText(channelName(sku.getChannels().get(0)));
                holder.channel2.setVisibility(View.GONE);
                holder.channel3.setVisibility(View.GONE);
            } else if (sku.getChannels().size() == 2) {
                holder.channel1.setVisibility(View.VISIBLE);
                holder.channel1.setText(channelName(sku.getChannels().get(0)));
                holder.channel2.setVisibility(View.VISIBLE);
                holder.channel2.setText(channelName(sku.getChannels().get(1)));
                holder.channel3.setVisibility(View.GONE);
            } else {
                holder.channel1.setVisibility(View.VISIBLE);
                holder.channel1.setText(channelName(sku.getChannels().get(0)));
                holder.channel2.setVisibility(View.VISIBLE);
                holder.channel2.setText(channelName(sku.getChannels().get(1)));
                holder.channel3.setVisibility(View.VISIBLE);
                holder.channel3.setText(channelName(sku.getChannels().get(2)));
            }
        } else {
            holder.channel1.setVisibility(View.GONE);
            holder.channel2.setVisibility(View.GONE);
            holder.channel3.setVisibility(View.GONE);
        }

        // Any one of the four VIP or personal-auth flags, read from either the user detail or the
        // user, selects the batch-top label; otherwise the short label is shown.
        if (authManager.getAuthUserDetail().isVipManager() || authManager.getAuthUserDetail().ispersonalAuth() ||
                authManager.getAuthUser().isPersonalAuth() || authManager.getAuthUser().isVipManager()) {
            holder.tvUpSku.setText("批量置顶");
        } else {
            holder.tvUpSku.setText("顶");
        }

        //边框图标的显示
        if (authManager.getAuthUser().isPersonalAuth() || (sku.isAuthOk())) {
            // When the user has personal auth and the sku is also auth-ok, the sku border wins
            // because it is set last. With neither flag set, the icon is hidden.
            if (authManager.getAuthUser().isPersonalAuth()) {
                holder.ivIcon.setImageDrawable(AppUtils.getDrawableCompat(context, R.drawable.ic_personal_auth_border));
            }

            if (sku.isAuthOk()) {
                holder.ivIcon.setImageDrawable(AppUtils.getDrawableCompat(context, R.drawable.ic_e_auth_border));
            }

            holder.ivIcon.setVisibility(View.VISIBLE);
        } else {
            holder.ivIcon.setVisibility(View.GONE);
        }

        //点击编辑
        holder.layoutEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enterprise items are not edited here: an event is posted for an EventBus
                // subscriber to handle, while the user's own items open the editor.
                if (sku.isFromEnterprise()) {
                    de.greenrobot.event.EventBus.getDefault().post(new FilterState.EnterpriseSkuEdit());
                } else {
                    SkuNewOrEditActivityNew.launch(context, sku, 1);
                }
            }
        });

        //删除商品
        holder.layoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The removal itself is left to the EventBus subscriber. The event carries the
                // position captured at bind time, which is why the list must be fully rebound
                // after each change.
                de.greenrobot.event.EventBus.getDefault().post(new FilterState.SkuSlot(sku.isFromEnterprise(), sku, position));
            }
        });
        //上商品
        holder.layoutUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares by the enterprise sku's id when the item wraps one, and by the item's own
                // id otherwise; the sku itself is passed in both cases.
                if (sku.getEnterpriseSku() != null) {
                    activityRef.get().checkAndShareSku(sku.getEnterpriseSku().getId(), sku);
                } else {
                    activityRef.get().checkAndShareSku(sku.getId(), sku);
                }
            }
        });
        //咨询认证
        holder.askAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.activityStartFrom(context, "from_authentication", buildAuthUrl(), "认证");
            }
        });
        //生成海报
        holder.createPoster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clickability is turned off and back on within the same call, so it only covers
                // the body of this handler. A poster needs a picture; without one, only a toast
                // shows for 3000 ms.
                holder.createPoster.setClickable(false);
                if (sku.getPic() == null || "".equals(sku.getPic().trim())) {
                    ToastUtils.showCompoundIconToast(context.getApplicationContext()
                                    , context.getResources().getString(R.string.sku_has_no_pic)
                                    , R.drawable.img_fan_head
                            , 3000);
                } else {
                    activityRef.get().openPoster(sku.getId());
                }
                holder.createPoster.setClickable(true);
            }
        });
        //点击代理数
        holder.llProxyNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sku != null)
                    activityRef.get().openAgentApplication(sku);
            }
        });

        holder.layoutUp.setOnTouchListener(touchListener);
        holder.layoutEdit.setOnTouchListener(touchListener);
        holder.layoutDelete.setOnTouchListener(touchListener);

        // The first row hides the up arrow and the last row hides the down arrow. With 3 items,
        // position 0 shows only down, position 1 shows both and position 2 shows only up.
        if (position == 0) {
            holder.nextTop.setVisibility(View.GONE);
        } else {
            holder.nextTop.setVisibility(View.VISIBLE);
        }

        if (position == skus.size() - 1) {
            holder.nextBottom.setVisibility(View.GONE);
        } else {
            holder.nextBottom.setVisibility(View.VISIBLE);
        }

        holder.nextTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sku != null) {
                    activityRef.get().moveUp(sku, position);
                }
            }
        });

        holder.nextBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sku != null) {
                    activityRef.get().moveDown(sku, position);
                }
            }
        });
    }

    /**
     * Codes 1 to 7 map to labels, and any other code gives an empty string, which leaves that
     * label view visible but blank.
     */
    private String channelName(int channel) {
        String channelStr = "";
        switch (channel) {
            case 1:
                channelStr = "临床销售";
                break;
            case 2:
                channelStr = "药店(OTC)";
                break;
            case 3:
                channelStr = "院外药房";
                break;
            case 4:
                channelStr = "第三终端";
                break;
            case 5:
                channelStr = "民营医院";
                break;
            case 6:
                channelStr = "电商";
                break;
            case 7:
                channelStr = "其他";
                break;
        }
        return channelStr;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holds one row's views, filled by ButterKnife.bind through the companion binder class, and
     * forwards clicks on the whole row to the adapter's listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.tv_my_sku_name)
        public TextView name;

        @Bind(R.id.tv_my_sku_specs)
        public TextView specs;

        @Bind(R.id.rl_specs)
        public LinearLayout rlSpecs;


        @Bind(R.id.tv_my_sku_factory)
        public TextView factory;

        @Bind(R.id.tv_my_sku_adva)
        public TextView adva;

        @Bind(R.id.rl_adva)
        public LinearLayout rlAdva;

        @Bind(R.id.tv_sku_category)
        public TextView category;

        @Bind(R.id.tv_sku_channel1)
        public TextView channel1;

        @Bind(R.id.tv_sku_channel2)
        public TextView channel2;

        @Bind(R.id.tv_sku_channel3)
        public TextView channel3;

        @Bind(R.id.rl_my_sku_up)
        public RelativeLayout layoutUp;

        @Bind(R.id.ll_my_sku_edit)
        public LinearLayout layoutEdit;

        @Bind(R.id.ll_my_sku_delete)
        public LinearLayout layoutDelete;

        @Bind(R.id.iv_my_sku)
        public ImageView ivMySku;

        @Bind(R.id.tv_my_ask_auth)
        public TextView askAuth;

        @Bind(R.id.cl_my_sku_parent)
        public com.melmeria.nmp.customWidget.ChildClickableRelativeLayout childClickableRelativeLayout;

        @Bind(R.id.ll_next_top_bottom)
        public LinearLayout llNextTopBottom;

        @Bind(R.id.iv_next_top)
        public ImageView nextTop;

        @Bind(R.id.iv_next_bottom)
        public ImageView nextBottom;

        @Bind(R.id.tv_sku_proxy_num)
        TextView proxyNum;

        @Bind(R.id.tv_sku_create_poster)
        TextView createPoster;

        @Bind(R.id.ll_sku_proxy)
        LinearLayout llProxyNum;

        @Bind(R.id.bvUp)
        BadgeView bvUp;

        @Bind(R.id.iv_sku_icon)
        ImageView ivIcon;

        private OnItemClickListener listener;

        @Bind(R.id.tv_sku_up)
        TextView tvUpSku;

        /**
         * The listener is taken when the holder is created, so setOnItemClickListener only reaches
         * holders created after it is called.
         */
        public ViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition gives the row's current position rather than the one at bind
                // time, and it can be RecyclerView.NO_POSITION while an update is pending.
                listener.onItemClick(v, this.getAdapterPosition());
            }
        }
    }
}
