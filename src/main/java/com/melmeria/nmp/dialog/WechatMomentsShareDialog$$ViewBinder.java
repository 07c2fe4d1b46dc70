/*
 * Binds WechatMomentsShareDialog's share text, event text and cancel view from the inflated layout
 * by id, and unbind sets the same three fields back to null.
 */
package com.melmeria.nmp.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class WechatMomentsShareDialog$$ViewBinder<T extends WechatMomentsShareDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the id is missing from the
        // layout.
        view = finder.findRequiredView(source, R.id.jtv_share, "field 'tvShare'");
        target.tvShare = finder.castView(view, R.id.jtv_share, "field 'tvShare'");
        view = finder.findRequiredView(source, R.id.jtv_event, "field 'tvEvent'");
        target.tvEvent = finder.castView(view, R.id.jtv_event, "field 'tvEvent'");
        view = finder.findRequiredView(source, R.id.v_cancel, "field 'cancel'");
        // cancel is a plain View, so it is assigned without a cast.
        target.cancel = view;
    }

    @Override
    public void unbind(T target) {
        target.tvShare = null;
        target.tvEvent = null;
        target.cancel = null;
    }
}
