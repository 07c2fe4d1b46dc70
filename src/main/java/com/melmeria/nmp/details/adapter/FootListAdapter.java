/*
 * Fills one list row for each SkuHitsBean in the inherited items list, using the inherited
 * mContext. getView reuses convertView when it is given one. On first inflation it attaches a
 * ViewHolder as the view's tag and reads it back on later calls. It then fills the avatar,
 * nickname, badge, cover, four text attributes and two counters from the hit's get_source record.
 * These follow the same rules as DerailsListAdapter, so the same card looks alike in both lists.
 */
package com.melmeria.nmp.details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.sku.model.SkuHitsBean;
import com.melmeria.nmp.sku.model.SkuListBean;
import com.melmeria.nmp.user.model.UserSummary;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.GenericListAdapter;

import app.util.AppUtils;
import app.util.AppUtils2;

public class FootListAdapter extends GenericListAdapter {
    public FootListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A null convertView means no row is available for reuse. In that case the layout is
        // inflated with no parent, and its ViewHolder is created once.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(2131427925, null);
            holder = new ViewHolder(convertView);
            // Storing the holder as the tag lets later calls that recycle this view skip the
            // seventeen view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every element of items must be a SkuHitsBean, or this cast fails.
        SkuListBean skuListBean = ((SkuHitsBean) (items.get(position))).get_source();

        UserSummary user = skuListBean.getUser();
        String face_ico = user.getAvatar();
        // A null or empty avatar loads the bundled placeholder drawable. Any other value is
        // appended to a fixed image host prefix and loaded by Picasso.
        if (face_ico == null || face_ico.equals("")) {
            Picasso.with(mContext).load(2131231672).into(holder.tNameImage);
        } else {
            Picasso.with(mContext).load("https://image.static-host.example/" + face_ico).into(holder.tNameImage);
        }

        holder.tTitleName.setText(AppUtils2.isBlankString(user.getNick()) ? "--" : user.getNick());

        // The badge shows when either flag is set. If both are set, the auth_ok drawable is
        // applied second and wins.
        if (skuListBean.isAuth_ok() || (skuListBean.getUser() != null && skuListBean.getUser().isPersonalAuth())) {
            if (skuListBean.getUser() != null && skuListBean.getUser().isPersonalAuth()) {
                holder.ivIcon.setImageDrawable(AppUtils.getDrawableCompat(mContext, 2131231269));
            }
            if (skuListBean.isAuth_ok()) {
                holder.ivIcon.setImageDrawable(AppUtils.getDrawableCompat(mContext, 2131231268));
            }
            holder.ivIcon.setVisibility(View.VISIBLE);
        } else {
            // A recycled row may still show a badge from an earlier hit, so the badge is hidden
            // explicitly.
            holder.ivIcon.setVisibility(View.GONE);

        }

        String photo_ico = skuListBean.getCover_pic();
        // The cover picture follows the same rule as the avatar: null or empty loads the
        // placeholder.
        if (photo_ico == null || photo_ico.equals("")) {
            Picasso.with(mContext).load(2131231672).into(holder.ivMySku);
        } else {
            Picasso.with(mContext).load("https://image.static-host.example/" + photo_ico).into(holder.ivMySku);
        }

        // A blank attribute shows "--", which also replaces text left over on a recycled row.
        holder.tvSkuName.setText(AppUtils2.isBlankString(skuListBean.getName()) ? "--" : skuListBean.getName());
        holder.tvSkuSpecs.setText(AppUtils2.isBlankString(skuListBean.getSpecs()) ? "--" : skuListBean.getSpecs());
        holder.tvSkuFactory.setText(AppUtils2.isBlankString(skuListBean.getFactory()) ? "--" : skuListBean.getFactory());
        holder.tvSkuAdva.setText(AppUtils2.isBlankString(skuListBean.getAdva()) ? "--" : skuListBean.getAdva());

        // The view count is followed by a fixed suffix, for example 7 becomes "7人浏览".
        holder.xqLll.setText(skuListBean.getView_num() + "人浏览");
        int proxyCount = skuListBean.getProxy_num();
        // Zero gets its own fixed message. Any other count, for example 2, becomes "2人已申请代理".
        if (proxyCount == 0) {
            holder.xqSq.setText("暂时无人申请代理");
        } else {
            holder.xqSq.setText(proxyCount +"人已申请代理");
        }
        return convertView;
    }

    /**
     * The holder is plain rather than a RecyclerView holder. It lives in the row's tag and is
     * created once for each inflated row.
     */
    class ViewHolder {
        @Bind(R.id.t_name_image) ImageView tNameImage;
        @Bind(R.id.t_title_name) TextView tTitleName;

        @Bind(R.id.iv_icon) ImageView ivIcon;
        @Bind(R.id.iv_my_sku) ImageView ivMySku;
        @Bind(R.id.tv_sku_name) TextView tvSkuName;
        @Bind(R.id.tv_sku_specs_colon) TextView tvSkuSpecsColon;
        @Bind(R.id.tv_sku_specs) TextView tvSkuSpecs;
        @Bind(R.id.rl_specs) LinearLayout rlSpecs;
        @Bind(R.id.tv_sku_factory_colon) TextView tvSkuFactoryColon;
        @Bind(R.id.tv_sku_factory) TextView tvSkuFactory;
        @Bind(R.id.rl_factory) LinearLayout rlFactory;
        @Bind(R.id.tv_sku_adva_colon) TextView tvSkuAdvaColon;
        @Bind(R.id.tv_sku_adva) TextView tvSkuAdva;
        @Bind(R.id.rl_adva) LinearLayout rlAdva;
        @Bind(R.id.xq_lll) TextView xqLll;
        @Bind(R.id.xq_sq) TextView xqSq;
        @Bind(R.id.rl_we) LinearLayout rlWe;

        /**
         * Fills every annotated field from itemView. A missing or wrongly typed view makes the
         * constructor fail.
         */
        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
