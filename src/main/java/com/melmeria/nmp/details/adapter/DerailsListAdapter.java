/*
 * Shows SKU search hits in a RecyclerView, one card per hit. Each card holds the owner's avatar
 * and nickname, a verification badge, the cover picture, four text attributes and two counters.
 * replaceHits swaps the list and redraws. onCreateViewHolder inflates a card and hands it, with
 * the current click listener, to SkuViewHolder. onBindViewHolder unwraps each hit's get_source
 * record and fills the card. setItemClickListener must be called before holders are created: each
 * holder gets the listener value at creation, so a later change does not reach holders that
 * already exist.
 */
package com.melmeria.nmp.details.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.recyclerview.ItemClickViewHolder;
import com.melmeria.nmp.recyclerview.OnItemClickListener;
import com.melmeria.nmp.sku.model.SkuHitsBean;
import com.melmeria.nmp.sku.model.SkuListBean;
import com.melmeria.nmp.user.model.UserSummary;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.CacheHelper;

import app.util.AppUtils;
import app.util.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class DerailsListAdapter extends RecyclerView.Adapter<ItemClickViewHolder> {

    /**
     * Hits are copied into this list by replaceHits. Only each hit's get_source record is read
     * when binding.
     */
    private List<SkuHitsBean> hits = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;

    public DerailsListAdapter(Context context) {
        this.context = context;
        CacheHelper.getInstance(context);
        new AuthPrefs(this.context);
    }

    /**
     * Clears first, so the new hits replace the old ones rather than being appended.
     */
    public void replaceHits(List<SkuHitsBean> hits) {
        this.hits.clear();
        this.hits.addAll(hits);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return hits.size();
    }

    @Override public ItemClickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View circleItem = LayoutInflater.from(context).inflate(2131427925, parent, false);
        return new SkuViewHolder(circleItem, listener);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ItemClickViewHolder holder, int position) {
        SkuViewHolder skuViewHolder = (SkuViewHolder) holder;
        SkuListBean skuListBean = hits.get(position).get_source();

        UserSummary user = skuListBean.getUser();
        String face_ico = user.getAvatar();
        // A null or empty avatar loads the bundled placeholder drawable. Any other value is
        // appended to a fixed image host prefix and loaded into the view by Picasso.
        if (face_ico == null || face_ico.equals("")) {
            Picasso.with(context).load(2131231672).into(skuViewHolder.tNameImage);
        } else {
            Picasso.with(context).load("https://image.static-host.example/" + face_ico).into(skuViewHolder.tNameImage);
        }
        skuViewHolder.tTitleName.setText(AppUtils2.isBlankString(user.getNick()) ? "--" : user.getNick());

        // The badge shows when either flag is set. If both are set, the auth_ok drawable is
        // applied second and replaces the personal one. For example, auth_ok true with
        // personalAuth true ends with the drawable from the second branch.
        if (skuListBean.isAuth_ok() || (skuListBean.getUser() != null && skuListBean.getUser().isPersonalAuth())) {
            if (skuListBean.getUser() != null && skuListBean.getUser().isPersonalAuth()) {
                skuViewHolder.ivIcon.setImageDrawable(AppUtils.getDrawableCompat(context, 2131231269));
            }
            if (skuListBean.isAuth_ok()) {
                skuViewHolder.ivIcon.setImageDrawable(AppUtils.getDrawableCompat(context, 2131231268));
            }
            skuViewHolder.ivIcon.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the badge takes no space. Setting it on every bind
            // also hides a badge left on a recycled holder by an earlier card.
            skuViewHolder.ivIcon.setVisibility(View.GONE);

        }

        String ivIcon = skuListBean.getCover_pic();
        // The cover picture uses the same rule as the avatar: null or empty loads the placeholder,
        // anything else is loaded from the image host prefix.
        if (ivIcon == null || ivIcon.equals("")) {
            Picasso.with(context).load(2131231672).into(skuViewHolder.ivMySku);
        } else {
            Picasso.with(context).load("https://image.static-host.example/" + ivIcon).into(skuViewHolder.ivMySku);
        }

        // Each blank attribute shows "--", so a recycled holder never keeps text from an earlier
        // card.
        skuViewHolder.tvSkuName.setText(AppUtils2.isBlankString(skuListBean.getName()) ? "--" : skuListBean.getName());
        skuViewHolder.tvSkuSpecs.setText(AppUtils2.isBlankString(skuListBean.getSpecs()) ? "--" : skuListBean.getSpecs());
        skuViewHolder.tvSkuFactory.setText(AppUtils2.isBlankString(skuListBean.getFactory()) ? "--" : skuListBean.getFactory());
        skuViewHolder.tvSkuAdva.setText(AppUtils2.isBlankString(skuListBean.getAdva()) ? "--" : skuListBean.getAdva());

        // The view count is followed by a fixed suffix, for example 12 becomes "12人浏览".
        skuViewHolder.xqLll.setText(skuListBean.getView_num() + "人浏览");
        int proxyCount = skuListBean.getProxy_num();
        // A count of zero gets its own fixed message. Any other count, for example 3, becomes
        // "3人已申请代理".
        if (proxyCount == 0) {
            skuViewHolder.xqSq.setText("暂时无人申请代理");
        } else {
            skuViewHolder.xqSq.setText(proxyCount +"人已申请代理");
        }

    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor. The super call hands the item
     * view and listener to ItemClickViewHolder.
     */
    class SkuViewHolder extends ItemClickViewHolder {
        @Bind(R.id.t_name_image) ImageView tNameImage;
        @Bind(R.id.t_title_name) TextView tTitleName;

        @Bind(R.id.iv_icon) ImageView ivIcon;
        @Bind(R.id.iv_my_sku) ImageView ivMySku;
        @Bind(R.id.tv_sku_name) TextView tvSkuName;
        @Bind(R.id.tv_sku_specs) TextView tvSkuSpecs;
        @Bind(R.id.tv_sku_factory) TextView tvSkuFactory;
        @Bind(R.id.tv_sku_adva) TextView tvSkuAdva;
        @Bind(R.id.xq_lll) TextView xqLll;
        @Bind(R.id.xq_sq) TextView xqSq;

        public SkuViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
        }
    }

}
