/*
 * Connects SkuAgentHosFragment's view fields to their layout views by id, adds two click handlers,
 * and clears the fields again on unbind. bind looks up each required view, casts it to the field's
 * declared type and stores it on the target. The search button's listener calls serchHos and the
 * checked icon's listener calls showChecked, so both views are set as fields and wired to handlers
 * in the same step.
 */
package com.melmeria.nmp.sku;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class SkuAgentHosFragment$$ViewBinder<T extends SkuAgentHosFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // When the id is absent from the layout, findRequiredView fails with an error that quotes
        // this description string, naming the field and any method bound to the view.
        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = finder.castView(view, R.id.lv, "field 'lv'");
        view = finder.findRequiredView(source, R.id.edt_serch, "field 'edtSerch'");
        target.edtSerch = finder.castView(view, R.id.edt_serch, "field 'edtSerch'");
        view = finder.findRequiredView(source, R.id.btn_serch, "field 'btnSerch' and method 'serchHos'");
        target.btnSerch = finder.castView(view, R.id.btn_serch, "field 'btnSerch'");
        // DebouncingOnClickListener filters out rapid repeated taps, so one tap on the search
        // button runs serchHos once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.serchHos();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_scroll, "field 'llScroll'");
        target.llScroll = finder.castView(view, R.id.ll_scroll, "field 'llScroll'");
        view = finder.findRequiredView(source, R.id.img_isChecked, "field 'btnChecked' and method 'showChecked'");
        target.btnChecked = finder.castView(view, R.id.img_isChecked, "field 'btnChecked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showChecked();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_none, "field 'tvNone'");
        target.tvNone = finder.castView(view, R.id.tv_none, "field 'tvNone'");
        view = finder.findRequiredView(source, R.id.scroll_hor, "field 'horScroll'");
        target.horScroll = finder.castView(view, R.id.scroll_hor, "field 'horScroll'");
    }

    /**
     * Nulls every field set in bind, so the fragment holds no references to the destroyed view
     * tree.
     */
    @Override
    public void unbind(T target) {
        target.lv = null;
        target.edtSerch = null;
        target.btnSerch = null;
        target.llScroll = null;
        target.btnChecked = null;
        target.tvNone = null;
        target.horScroll = null;
    }
}
