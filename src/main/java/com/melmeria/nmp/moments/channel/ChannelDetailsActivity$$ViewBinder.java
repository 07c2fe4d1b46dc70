/*
 * Connects the channel details screen's views to the activity's fields. bind looks up each
 * required view by id in the source, casts it to the field's type and assigns it. It then attaches
 * a debounced click listener to the post button that calls replace. unbind sets the six view
 * fields back to null so the activity drops its view references. The post button's listener is not
 * touched there.
 */
package com.melmeria.nmp.moments.channel;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nim.uikit.R;
import com.galvovik.listview.PagingListView;

/**
 * Typed on the activity subclass so that target's package-visible view fields and replace can be
 * reached directly.
 */
public class ChannelDetailsActivity$$ViewBinder<T extends ChannelDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from the source, and the quoted description
        // names the field in that error.
        view = finder.findRequiredView(source, R.id.pageListView, "field 'pageListView'");
        target.pageListView = finder.castView(view, R.id.pageListView, "field 'pageListView'");
        view = finder.findRequiredView(source, R.id.ll_toolbar, "field 'llToolBar'");
        target.llToolBar = finder.castView(view, R.id.ll_toolbar, "field 'llToolBar'");
        view = finder.findRequiredView(source, R.id.back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.channel_name, "field 'channelName'");
        target.channelName = finder.castView(view, R.id.channel_name, "field 'channelName'");
        view = finder.findRequiredView(source, R.id.share, "field 'share'");
        target.share = finder.castView(view, R.id.share, "field 'share'");
        view = finder.findRequiredView(source, R.id.srLayout, "field 'srLayout'");
        target.srLayout = finder.castView(view, R.id.srLayout, "field 'srLayout'");
        // The post view is fetched only to hang a listener on it and is never stored. The
        // debouncing listener filters rapid repeat taps before calling replace.
        view = finder.findRequiredView(source, R.id.ll_post, "method 'replace'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.replace(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the stored fields are cleared, so bind must run again before the activity touches
        // these views.
        target.pageListView = null;
        target.llToolBar = null;
        target.ivBack = null;
        target.channelName = null;
        target.share = null;
        target.srLayout = null;
    }
}
