/*
 * Connects eight views of a MyDocSkuActivity to its fields through ButterKnife, and clears them
 * again. bind looks up each view in the source by numeric id and casts it to the field's declared
 * type. unbind sets the same eight fields back to null so the activity stops holding the views.
 */
package com.melmeria.nmp.mix.activity;

import android.view.View;

import butterknife.ButterKnife;

public class MyDocSkuActivity$$ViewBinder<T extends MyDocSkuActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names the target field so that the finder's message can say which
        // binding failed when the view is absent or has the wrong type.
        view = finder.findRequiredView(source, 2131298035, "field 'lv'");
        target.lv = finder.castView(view, 2131298035, "field 'lv'");
        view = finder.findRequiredView(source, 2131298920, "field 'tvNoResult'");
        target.tvNoResult = finder.castView(view, 2131298920, "field 'tvNoResult'");
        view = finder.findRequiredView(source, 2131297929, "field 'llHasDemanded'");
        target.llHasDemanded = finder.castView(view, 2131297929, "field 'llHasDemanded'");
        view = finder.findRequiredView(source, 2131298829, "field 'tvHasDemanded'");
        target.tvHasDemanded = finder.castView(view, 2131298829, "field 'tvHasDemanded'");
        view = finder.findRequiredView(source, 2131299513, "field 'viewHasDemanded'");
        // viewHasDemanded is declared as a plain View, so the result is stored without a cast. The
        // same holds for viewHasCollected below.
        target.viewHasDemanded = view;
        view = finder.findRequiredView(source, 2131297928, "field 'llHasCollected'");
        target.llHasCollected = finder.castView(view, 2131297928, "field 'llHasCollected'");
        view = finder.findRequiredView(source, 2131298828, "field 'tvHasCollected'");
        target.tvHasCollected = finder.castView(view, 2131298828, "field 'tvHasCollected'");
        view = finder.findRequiredView(source, 2131299512, "field 'viewHasCollected'");
        target.viewHasCollected = view;
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the fields that bind filled, one for one, so any field added to bind needs
        // a matching line here.
        target.lv = null;
        target.tvNoResult = null;
        target.llHasDemanded = null;
        target.tvHasDemanded = null;
        target.viewHasDemanded = null;
        target.llHasCollected = null;
        target.tvHasCollected = null;
        target.viewHasCollected = null;
    }
}
