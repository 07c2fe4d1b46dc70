/*
 * Binds the activity-detail screen's views into the fields of its target. bind looks up each view
 * by layout id from the source, casts it to the field's type and stores it on the target. It also
 * gives the advice button a click listener that calls the target's clickAdvice. unbind sets the
 * same eight fields back to null, so bind must run before any of them is read.
 */
package com.melmeria.nmp.active.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nim.uikit.R;

public class ActiveDetailActivity$$ViewBinder<T extends com.melmeria.nmp.active.activity.ActiveDetailActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'");
        target.mCollapsingToolbarLayout = finder.castView(view, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'");
        view = finder.findRequiredView(source, R.id.tab, "field 'tab'");
        target.tab = finder.castView(view, R.id.tab, "field 'tab'");
        view = finder.findRequiredView(source, R.id.imgHeader, "field 'imgHeader'");
        target.imgHeader = finder.castView(view, R.id.imgHeader, "field 'imgHeader'");
        view = finder.findRequiredView(source, R.id.llJoinActive, "field 'llJoinActive'");
        target.llJoinActive = finder.castView(view, R.id.llJoinActive, "field 'llJoinActive'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
        // The description names both the field and the method because this one view serves both,
        // and the text is used in the error raised when the view is missing.
        view = finder.findRequiredView(source, R.id.btnAdvice, "field 'btnAdvice' and method 'clickAdvice'");
        target.btnAdvice = finder.castView(view, R.id.btnAdvice, "field 'btnAdvice'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap opens the
        // advice dialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.clickAdvice();
            }
        });
        view = finder.findRequiredView(source, R.id.btnJoin, "field 'btnJoin'");
        target.btnJoin = finder.castView(view, R.id.btnJoin, "field 'btnJoin'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    }

    /**
     * This clears only the field references; the click listener set on btnAdvice in bind stays on
     * the view.
     */
    @Override public void unbind(T target) {
        target.mCollapsingToolbarLayout = null;
        target.tab = null;
        target.imgHeader = null;
        target.llJoinActive = null;
        target.viewPager = null;
        target.btnAdvice = null;
        target.btnJoin = null;
        target.tvTitle = null;
    }
}
