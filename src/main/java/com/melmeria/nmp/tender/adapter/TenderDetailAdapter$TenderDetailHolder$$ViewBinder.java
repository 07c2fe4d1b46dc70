/*
 * Fills the six view fields of a TenderDetailAdapter.TenderDetailHolder from a comment row, and
 * clears them again later. bind looks each child up by resource id through the Finder, which fails
 * when a required view is absent, and casts it to the field's type. The quoted field name is used
 * in failure messages. unbind nulls every field so the holder no longer holds the row's views.
 */
package com.melmeria.nmp.tender.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class TenderDetailAdapter$TenderDetailHolder$$ViewBinder<T extends TenderDetailAdapter.TenderDetailHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296619, "field 'cTitle'");
    target.cTitle = finder.castView(view, 2131296619, "field 'cTitle'");
    view = finder.findRequiredView(source, 2131299469, "field 'cAvatar'");
    target.cAvatar = finder.castView(view, 2131299469, "field 'cAvatar'");
    view = finder.findRequiredView(source, 2131299473, "field 'cNick'");
    target.cNick = finder.castView(view, 2131299473, "field 'cNick'");
    view = finder.findRequiredView(source, 2131296669, "field 'cTime'");
    target.cTime = finder.castView(view, 2131296669, "field 'cTime'");
    view = finder.findRequiredView(source, 2131298012, "field 'llTop'");
    target.llTop = finder.castView(view, 2131298012, "field 'llTop'");
    view = finder.findRequiredView(source, 2131298989, "field 'tvReplay'");
    target.tvReplay = finder.castView(view, 2131298989, "field 'tvReplay'");
  }

  @Override
  public void unbind(T target) {
    target.cTitle = null;
    target.cAvatar = null;
    target.cNick = null;
    target.cTime = null;
    target.llTop = null;
    target.tvReplay = null;
  }
}
