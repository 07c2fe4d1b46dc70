/*
 * Fills each row of a product list from a Sku: text fields with '--' fallbacks, a category label,
 * up to three sales channel labels, a recent bump time, an auth badge, a proxy count and the
 * product image. The constructor loads the current user's favorite id set from a shared cache
 * keyed by the user's nick. Each row's view count text opens a SkuActionDialogListener dialog
 * whose buttons call back into the owning MyDocSkuActivity through activityRef.
 */
package com.melmeria.nmp.mix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.RequestCodes;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.sku.model.Sku;
import com.netease.nim.uikit.R;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.CacheHelper;
import com.dalvolia.core.adapter.BaseListAdapter;

import app.util.AppUtils;
import app.util.AppUtils2;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.HashSet;

public class MyDocSkuAdapter extends BaseListAdapter<Sku> {
    boolean forProxy;
    WeakReference<android.app.Activity> activityRef;
    /**
     * Static, so all adapter instances share one cache handle; each constructor replaces it with
     * the instance for its own context, and SkuActionDialogListener reads it through the class.
     */
    static CacheHelper favoriteStore;
    AuthPrefs session;
    HashSet<Integer> favoriteIds;

    public MyDocSkuAdapter(Context context, boolean forProxy) {
        super(context);
        // The context must be an Activity or this cast throws. Only a weak reference is kept, and
        // the click listeners check it for null before use.
        activityRef = new WeakReference<Activity>((Activity) context);
        favoriteStore = CacheHelper.getInstance(mContext);
        session = new AuthPrefs(context);

        // Favorite ids are stored per user under the logged-in user's nick, so a user must be
        // authenticated when the adapter is built; the dialog reloads this set each time it opens.
        favoriteIds = favoriteStore.loadIntSet(session.getAuthUser().getNick());

        this.forProxy = forProxy;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate only when the list gives no recycled row. A reused row already carries its
        // ViewHolder in the tag, so each field below is set on every branch to overwrite values
        // left from a previous sku.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.common_category_item_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Sku sku = items.get(position);

        holder.name.setText(sku.getName());
        if (AppUtils2.isBlankString(sku.getSpecs())) {
            holder.specs.setText("--");
        } else {
            holder.specs.setText(sku.getSpecs());
        }

        if (sku.getCategory() == RequestCodes.RESULT_CODE_14) {
            holder.rlSpecs.setVisibility(View.GONE);
        } else {
            holder.rlSpecs.setVisibility(View.VISIBLE);
        }
        if (AppUtils2.isBlankString(sku.getFactory())) {
            holder.factory.setText("--");
        } else {
            holder.factory.setText(sku.getFactory());
        }
        if (sku.getAdva() != null && !"".equals(sku.getAdva().trim())) {
            holder.adva.setText(sku.getAdva());
        } else {
            holder.adva.setText("--");
        }

        // Both times are formatted to whole seconds, so create and update times that differ by
        // less than a second compare as equal and the row is treated as never bumped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String createDate = sdf.format(sku.getCreateTime());
        String upDate = sdf.format(sku.getUpTime());
        long millis = AppUtils2.millisSinceDate(upDate);
        // 24*60*60*1000 is 86,400,000 and still fits an int; multiplying by 7L makes it a long,
        // giving 604,800,000 ms, one week.
        long week = 24 * 60 * 60 * 1000 * 7L;

        // The bump label shows only when the update is under a week old and differs from the
        // creation time. For example, a sku created last month and updated two days ago shows the
        // relative time followed by '顶过'; otherwise the label is hidden.
        if (week > millis && !createDate.equals(upDate)) {
            String relativeTime = AppUtils2.formatRelativeTimeWithinWeek(upDate);
            holder.date.setText(relativeTime + "顶过");
            holder.date.setVisibility(View.VISIBLE);
        } else {
            holder.date.setVisibility(View.GONE);
        }

        // A null or blank picture URL falls back to the bundled default product image, so a
        // recycled row never keeps another sku's picture.
        if (sku.getPic() != null && !"".equals(sku.getPic().trim())) {
            Picasso.with(mContext).load(sku.getPic()).into(holder.ivMySku);
        } else {
            Picasso.with(mContext).load(R.drawable.bg_def_product).into(holder.ivMySku);
        }

        // Category codes map to fixed labels. For code 1 the otc field picks the label, and any
        // otc value other than 2 shows '处方药'; unknown category codes set an empty label.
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

            case 14:
                holder.category.setText("医疗服务");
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
            case 10:
                holder.category.setText("耗材");
                break;
            case 15:
                holder.category.setText("其他");
                break;
            default:
                holder.category.setText("");
                break;
        }
        // At most the first three channels are shown and any beyond three are not displayed; a
        // null or empty list hides all three labels.
        if (sku.getChannels() != null) {
            if (sku.getChannels().size() == 0) {
                holder.channel1.setVisibility(View.GONE);
                holder.channel2.setVisibility(View.GONE);
                holder.channel3.setVisibility(View.GONE);
            } else if (sku.getChannels().size() == 1) {
                holder.channel1.setVisibility(View.VISIBLE);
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
        holder.tvViewNum.setText(sku.getViewNum() + "浏览 ");


        // The badge shows when the sku is auth-approved or its user has personal auth. With both
        // true, the ic_vip_18dp icon is set second and replaces the orange one.
        if (sku.isAuthOk() || (sku.getUser() != null && sku.getUser().isPersonalAuth())) {
            if (sku.getUser() != null && sku.getUser().isPersonalAuth()) {
                holder.ivIcon.setImageDrawable(AppUtils.getDrawableCompat(mContext, R.drawable.ic_vip_orange_18dp));
            }
            if (sku.isAuthOk()) {
                holder.ivIcon.setImageDrawable(AppUtils.getDrawableCompat(mContext, R.drawable.ic_vip_18dp));
            }
            holder.ivIcon.setVisibility(View.VISIBLE);

        } else {
            holder.ivIcon.setVisibility(View.GONE);
        }

        // Zero or negative counts clear the text instead of showing '0人申请代理'.
        if (sku.getProxyNum() > 0) {
            holder.proxyNum.setText(String.valueOf(sku.getProxyNum()) + "人申请代理");
        } else {
            holder.proxyNum.setText("");
        }

        holder.similarLabel.setVisibility(View.GONE);


        // A new listener is attached on every bind, so a recycled row opens the dialog for the sku
        // and position it now shows, not the ones it was first created for.
        holder.tvViewNum.setOnClickListener(new SkuActionDialogListener(this, sku, position));

        return convertView;

    }

    /**
     * Maps a channel code from 1 to 7 to its display name; any other code returns an empty string.
     */
    private String channelName(int channel) {
        String channelName = "";
        switch (channel) {
            case 1:// 临床销售
                channelName = "临床销售";
                break;
            case 2:// 药店OTC
                channelName = "药店(OTC)";
                break;
            case 3:// 院外药房
                channelName = "院外药房";
                break;
            case 4:// 第三终端
                channelName = "第三终端";
                break;
            case 5:// 民营医院
                channelName = "民营医院";
                break;
            case 6:// 电商
                channelName = "电商";
                break;
            case 7:// 其他
                channelName = "其他";
                break;
        }
        return channelName;
    }

    class ViewHolder {
        @Bind(R.id.f_name)
        public TextView name;
        @Bind(R.id.f_specs)
        public TextView specs;
        @Bind(R.id.rl_specs)
        public LinearLayout rlSpecs;
        @Bind(R.id.f_factory)
        public TextView factory;
        @Bind(R.id.f_adva)
        public TextView adva;
        @Bind(R.id.f_date)
        public TextView date;
        @Bind(R.id.rl_adva)
        public LinearLayout rlAdva;
        @Bind(R.id.tv_category)
        public TextView category;
        @Bind(R.id.tv_channel_1)
        public TextView channel1;
        @Bind(R.id.tv_channel_2)
        public TextView channel2;
        @Bind(R.id.tv_channel_3)
        public TextView channel3;
        @Bind(R.id.iv_my_sku)
        public ImageView ivMySku;


        @Bind(R.id.sku_item_layout)
        public LinearLayout skuItemLayout;
        @Bind(R.id.no_result)
        public TextView noResult;
        @Bind(R.id.ll_similar_label)
        public LinearLayout similarLabel;

        @Bind(R.id.tv_view_num)
        TextView tvViewNum;// 浏览量

        @Bind(R.id.tv_proxy_num)
        TextView proxyNum;

        @Bind(R.id.iv_icon)
        ImageView ivIcon;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 按下或移动时显示按压背景色
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Down and move paint the press color; any other action, such as up or cancel,
            // restores white.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                view.setBackgroundColor(mContext.getResources().getColor(R.color.listPress));
            } else {
                view.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
            // Returning false leaves the event unconsumed, so click handling on the view still
            // runs.
            return false;
        }
    };
}
