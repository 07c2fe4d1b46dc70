/*
 * Connects a ChannelAdapter$ViewHolder to its row views: bind looks up each required view by ID in
 * the source, casts it to the field's type and stores it, and unbind clears both fields back to
 * null.
 */
package com.melmeria.nmp.moments.adapter;

import android.view.View;

public class ChannelAdapter$ViewHolder$$ViewBinder<T extends ChannelAdapter$ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.tvChannel = finder.castView((View) finder.findRequiredView(source, 2131298739, "field 'tvChannel'"), 2131298739, "field 'tvChannel'");
        view = (View) finder.findRequiredView(source, 2131297769, "field 'ivSelect'");
        target.ivSelect = finder.castView(view, 2131297769, "field 'ivSelect'");
    }

    @Override public void unbind(T target) {
        target.tvChannel = null;
        target.ivSelect = null;
    }
}
