/*
 * Binds the four labels of a SkuPopAdapter row holder to views found by id in the given source,
 * and nulls them on unbind. Each lookup is required, so a row layout lacking any of these ids
 * fails when the holder is bound, with the quoted field name in the message.
 */
package com.melmeria.nmp.sku;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class SkuPopAdapter$ViewHolder$$ViewBinder<T extends SkuPopAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_pro_agent, "field 'tvProAgent'");
        target.tvProAgent = finder.castView(view, R.id.tv_pro_agent, "field 'tvProAgent'");
        view = finder.findRequiredView(source, R.id.tv_city_agent, "field 'tvCityAgent'");
        target.tvCityAgent = finder.castView(view, R.id.tv_city_agent, "field 'tvCityAgent'");
        view = finder.findRequiredView(source, R.id.tv_hos_agent, "field 'tvHosAgent'");
        target.tvHosAgent = finder.castView(view, R.id.tv_hos_agent, "field 'tvHosAgent'");
    }

    /**
     * The holder's labels are null afterwards and must not be used until bound again.
     */
    @Override public void unbind(T target) {
        target.tvName = null;
        target.tvProAgent = null;
        target.tvCityAgent = null;
        target.tvHosAgent = null;
    }
}
