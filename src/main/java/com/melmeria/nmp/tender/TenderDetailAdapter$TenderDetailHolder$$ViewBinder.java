/*
 * Binds the six views of a comment row to the fields of a TenderDetailHolder and releases them
 * again. bind looks each view up by its id in the source, failing with the quoted field name when
 * the view is absent, then casts it to the field's declared type. unbind sets the same six fields
 * back to null, so the holder no longer references the row's views.
 */
package com.melmeria.nmp.tender;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class TenderDetailAdapter$TenderDetailHolder$$ViewBinder<T extends TenderDetailAdapter.TenderDetailHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so the row layout must contain every one of these ids or binding
    // fails at this point.
    view = finder.findRequiredView(source, R.id.comment_title, "field 'cTitle'");
    target.cTitle = finder.castView(view, R.id.comment_title, "field 'cTitle'");
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'cAvatar'");
    target.cAvatar = finder.castView(view, R.id.user_avatar, "field 'cAvatar'");
    view = finder.findRequiredView(source, R.id.user_nick, "field 'cNick'");
    target.cNick = finder.castView(view, R.id.user_nick, "field 'cNick'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'cTime'");
    target.cTime = finder.castView(view, R.id.create_time, "field 'cTime'");
    view = finder.findRequiredView(source, R.id.ll_top, "field 'llTop'");
    target.llTop = finder.castView(view, R.id.ll_top, "field 'llTop'");
    view = finder.findRequiredView(source, R.id.tv_replay, "field 'tvReplay'");
    target.tvReplay = finder.castView(view, R.id.tv_replay, "field 'tvReplay'");
  }

  @Override public void unbind(T target) {
    target.cTitle = null;
    target.cAvatar = null;
    target.cNick = null;
    target.cTime = null;
    target.llTop = null;
    target.tvReplay = null;
  }
}
