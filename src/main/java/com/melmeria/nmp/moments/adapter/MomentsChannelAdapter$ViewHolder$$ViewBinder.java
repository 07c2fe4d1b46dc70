/*
 * Attaches the cover image, summary, name and selection mark views of a
 * MomentsChannelAdapter.ViewHolder and clears them on unbind. Each ID has to match the holder's
 * @Bind annotation, because the finder looks it up in the source and casts it to the field's type.
 */
package com.melmeria.nmp.moments.adapter;

import android.view.View;

import com.netease.nim.uikit.R;

public class MomentsChannelAdapter$ViewHolder$$ViewBinder<T extends com.melmeria.nmp.moments.adapter.MomentsChannelAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, 2131298224, "field 'pic'");
        target.pic = finder.castView(view, 2131298224, "field 'pic'");
        target.desc = finder.castView((View) finder.findRequiredView(source, 2131296704, "field 'desc'"), 2131296704, "field 'desc'");
        // The title ID comes from the uikit R class rather than a numeric literal, the same
        // constant the holder binds.
        target.title = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        view = (View) finder.findRequiredView(source, 2131298456, "field 'selectItem'");
        target.selectItem = finder.castView(view, 2131298456, "field 'selectItem'");
    }

    @Override public void unbind(T target) {
        target.pic = null;
        target.desc = null;
        target.title = null;
        target.selectItem = null;
    }
}
