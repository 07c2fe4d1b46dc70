/*
 * Binds the activity's list, empty-result text, three filter labels and an anchor view into the
 * target's fields, and routes clicks on the type label, time label and site row to the target's
 * typePop, timePop and area methods. Each view is looked up in source, cast to the field's type,
 * then given a listener where one is needed. unbind clears the same fields afterwards.
 */
package com.melmeria.nmp.active.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class ActiveActivity$$ViewBinder<T extends com.melmeria.nmp.active.activity.ActiveActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is absent from source, so
        // any missing layout id stops binding at that point.
        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = finder.castView(view, R.id.lv, "field 'lv'");
        view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
        target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
        view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'typePop'");
        target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens the popup
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.typePop();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'timePop'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.timePop();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
        target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
        view = finder.findRequiredView(source, R.id.view, "field 'view'");
        target.view = view;
        // ll_site has no field in the target; it is looked up only to attach the click that calls
        // area().
        view = finder.findRequiredView(source, R.id.ll_site, "method 'area'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.area();
            }
        });
    }

    /**
     * Only fields are cleared; the listeners set in bind stay on the views.
     */
    @Override public void unbind(T target) {
        target.lv = null;
        target.tvNoResult = null;
        target.tvType = null;
        target.tvTime = null;
        target.tvCity = null;
        target.view = null;
    }
}
