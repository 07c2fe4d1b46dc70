/*
 * Binds the row views of MyDocSkuAdapter.ViewHolder for ButterKnife: bind looks up each required
 * view by its layout id in the source and casts it into the matching holder field, and unbind
 * clears those same fields. MyDocSkuAdapter.ViewHolder calls ButterKnife.bind from its
 * constructor, which routes here, so the holder fields are filled before getView uses them.
 */
package com.melmeria.nmp.mix.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nim.uikit.R;

/**
 * The type parameter lets this binder also fill subclasses of the holder, since it only writes
 * fields declared on MyDocSkuAdapter.ViewHolder.
 */
public class MyDocSkuAdapter$ViewHolder$$ViewBinder<T extends MyDocSkuAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails when the id is missing from the inflated layout, so every id
        // listed here must exist in the row layout; the description string names the field in that
        // failure. castView then casts to the field's declared type, so a layout view of another
        // type fails at bind time rather than later.
        target.name = finder.castView((View) finder.findRequiredView(source, R.id.f_name, "field 'name'"), R.id.f_name, "field 'name'");
        target.specs = finder.castView((View) finder.findRequiredView(source, R.id.f_specs, "field 'specs'"), R.id.f_specs, "field 'specs'");
        target.rlSpecs = finder.castView((View) finder.findRequiredView(source, R.id.rl_specs, "field 'rlSpecs'"), R.id.rl_specs, "field 'rlSpecs'");
        target.factory = finder.castView((View) finder.findRequiredView(source, R.id.f_factory, "field 'factory'"), R.id.f_factory, "field 'factory'");
        target.adva = finder.castView((View) finder.findRequiredView(source, R.id.f_adva, "field 'adva'"), R.id.f_adva, "field 'adva'");
        target.date = finder.castView((View) finder.findRequiredView(source, R.id.f_date, "field 'date'"), R.id.f_date, "field 'date'");
        target.rlAdva = finder.castView((View) finder.findRequiredView(source, R.id.rl_adva, "field 'rlAdva'"), R.id.rl_adva, "field 'rlAdva'");
        target.category = finder.castView((View) finder.findRequiredView(source, R.id.tv_category, "field 'category'"), R.id.tv_category, "field 'category'");
        target.channel1 = finder.castView((View) finder.findRequiredView(source, R.id.tv_channel_1, "field 'channel1'"), R.id.tv_channel_1, "field 'channel1'");
        target.channel2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_channel_2, "field 'channel2'"), R.id.tv_channel_2, "field 'channel2'");
        target.channel3 = finder.castView((View) finder.findRequiredView(source, R.id.tv_channel_3, "field 'channel3'"), R.id.tv_channel_3, "field 'channel3'");
        // ivMySku is the image target that Picasso loads into in getView.
        target.ivMySku = finder.castView((View) finder.findRequiredView(source, R.id.iv_my_sku, "field 'ivMySku'"), R.id.iv_my_sku, "field 'ivMySku'");
        target.skuItemLayout = finder.castView((View) finder.findRequiredView(source, R.id.sku_item_layout, "field 'skuItemLayout'"), R.id.sku_item_layout, "field 'skuItemLayout'");
        target.noResult = finder.castView((View) finder.findRequiredView(source, R.id.no_result, "field 'noResult'"), R.id.no_result, "field 'noResult'");
        target.similarLabel = finder.castView((View) finder.findRequiredView(source, R.id.ll_similar_label, "field 'similarLabel'"), R.id.ll_similar_label, "field 'similarLabel'");
        target.tvViewNum = finder.castView((View) finder.findRequiredView(source, R.id.tv_view_num, "field 'tvViewNum'"), R.id.tv_view_num, "field 'tvViewNum'");
        target.proxyNum = finder.castView((View) finder.findRequiredView(source, R.id.tv_proxy_num, "field 'proxyNum'"), R.id.tv_proxy_num, "field 'proxyNum'");
        target.ivIcon = finder.castView((View) finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'"), R.id.iv_icon, "field 'ivIcon'");
    }

    /**
     * Sets each field bound above back to null so the holder no longer refers to the views; this
     * list of fields must stay in step with bind.
     */
    @Override
    public void unbind(T target) {
        target.name = null;
        target.specs = null;
        target.rlSpecs = null;
        target.factory = null;
        target.adva = null;
        target.date = null;
        target.rlAdva = null;
        target.category = null;
        target.channel1 = null;
        target.channel2 = null;
        target.channel3 = null;
        target.ivMySku = null;
        target.skuItemLayout = null;
        target.noResult = null;
        target.similarLabel = null;
        target.tvViewNum = null;
        target.proxyNum = null;
        target.ivIcon = null;
    }
}
