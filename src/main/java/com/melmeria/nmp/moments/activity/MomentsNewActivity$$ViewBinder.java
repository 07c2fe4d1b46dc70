/*
 * Binds the moment composer's views to the target activity's fields and wires three of them to
 * click handlers. bind looks up each view by resource id in the given source through the Finder,
 * casts it to the field's declared type and assigns it directly. unbind later sets the same
 * sixteen fields back to null.
 */
package com.melmeria.nmp.moments.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

/**
 * Generic over T, so one binder also serves subclasses of MomentsNewActivity. The fields it writes
 * must be visible to this package, because they are assigned directly rather than through setters.
 */
public class MomentsNewActivity$$ViewBinder<T extends com.melmeria.nmp.moments.activity.MomentsNewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from source, which stops binding at that
        // field. The description string only names the field and the bound method in that failure
        // message; it plays no part in the lookup.
        view = finder.findRequiredView(source, R.id.moment_content, "field 'momentContent'");
        target.momentContent = finder.castView(view, R.id.moment_content, "field 'momentContent'");
        view = finder.findRequiredView(source, R.id.moment_area, "field 'momentArea' and method 'selectArea'");
        target.momentArea = finder.castView(view, R.id.moment_area, "field 'momentArea'");
        // The debouncing listener drops further clicks until the previous one has been handled, so
        // a burst of quick taps reaches selectArea once instead of opening the area screen several
        // times.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectArea();
            }
        });
        view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
        view = finder.findRequiredView(source, R.id.gridPic, "field 'gridPic'");
        target.gridPic = finder.castView(view, R.id.gridPic, "field 'gridPic'");
        view = finder.findRequiredView(source, R.id.tv_noResult, "field 'tvNoResult'");
        target.tvNoResult = finder.castView(view, R.id.tv_noResult, "field 'tvNoResult'");
        view = finder.findRequiredView(source, R.id.ll_now_channel, "field 'llNowChannel'");
        target.llNowChannel = finder.castView(view, R.id.ll_now_channel, "field 'llNowChannel'");
        view = finder.findRequiredView(source, R.id.second_channel, "field 'secondChannel'");
        target.secondChannel = finder.castView(view, R.id.second_channel, "field 'secondChannel'");
        view = finder.findRequiredView(source, R.id.first_channel, "field 'firstChannel'");
        target.firstChannel = finder.castView(view, R.id.first_channel, "field 'firstChannel'");
        view = finder.findRequiredView(source, R.id.third_channel, "field 'thirdChannel'");
        target.thirdChannel = finder.castView(view, R.id.third_channel, "field 'thirdChannel'");
        view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'deleteChannel'");
        target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteChannel();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_channel_top, "field 'llChannelTop'");
        target.llChannelTop = finder.castView(view, R.id.ll_channel_top, "field 'llChannelTop'");
        view = finder.findRequiredView(source, R.id.view_first, "field 'viewFirst'");
        // viewFirst and viewSecond are declared as plain View on the activity, so the found view
        // is stored without a cast.
        target.viewFirst = view;
        view = finder.findRequiredView(source, R.id.view_second, "field 'viewSecond'");
        target.viewSecond = view;
        view = finder.findRequiredView(source, R.id.tv_all_channel, "field 'tvAllChannel' and method 'selectChannel'");
        target.tvAllChannel = finder.castView(view, R.id.tv_all_channel, "field 'tvAllChannel'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectChannel();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_select_channel, "field 'llSelectChannel'");
        target.llSelectChannel = finder.castView(view, R.id.ll_select_channel, "field 'llSelectChannel'");
        view = finder.findRequiredView(source, R.id.ll_hot, "field 'llHot'");
        target.llHot = finder.castView(view, R.id.ll_hot, "field 'llHot'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here. The click listeners set in bind stay attached to the
        // views and still refer to target until the views themselves are released.
        target.momentContent = null;
        target.momentArea = null;
        target.gridView = null;
        target.gridPic = null;
        target.tvNoResult = null;
        target.llNowChannel = null;
        target.secondChannel = null;
        target.firstChannel = null;
        target.thirdChannel = null;
        target.tvDelete = null;
        target.llChannelTop = null;
        target.viewFirst = null;
        target.viewSecond = null;
        target.tvAllChannel = null;
        target.llSelectChannel = null;
        target.llHot = null;
    }
}
