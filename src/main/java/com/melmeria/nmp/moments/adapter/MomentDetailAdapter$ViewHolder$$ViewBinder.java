/*
 * Fills the four views of a MomentDetailAdapter.ViewHolder from a row view and releases them
 * again. bind resolves title, avatar, nickname and time in that order through the finder, and a
 * missing ID makes findRequiredView fail with the field named in the message. unbind sets all four
 * fields back to null.
 */
package com.melmeria.nmp.moments.adapter;

import android.view.View;

public class MomentDetailAdapter$ViewHolder$$ViewBinder<T extends com.melmeria.nmp.moments.adapter.MomentDetailAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.cTitle = finder.castView((View) finder.findRequiredView(source, 2131296619, "field 'cTitle'"), 2131296619, "field 'cTitle'");
        view = (View) finder.findRequiredView(source, 2131299469, "field 'cAvatar'");
        target.cAvatar = finder.castView(view, 2131299469, "field 'cAvatar'");
        target.cNick = finder.castView((View) finder.findRequiredView(source, 2131299473, "field 'cNick'"), 2131299473, "field 'cNick'");
        target.cTime = finder.castView((View) finder.findRequiredView(source, 2131296669, "field 'cTime'"), 2131296669, "field 'cTime'");
    }

    @Override public void unbind(T target) {
        target.cTitle = null;
        target.cAvatar = null;
        target.cNick = null;
        target.cTime = null;
    }
}
