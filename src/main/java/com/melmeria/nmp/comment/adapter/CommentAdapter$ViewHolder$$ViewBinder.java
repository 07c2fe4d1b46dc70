/*
 * Fills a comment row holder's four view fields and clears them again. bind looks up each required
 * view in the source by its numeric id, casts it to the field's type and stores it on the target.
 * unbind sets the same fields to null so the holder stops referencing the row's views.
 */
package com.melmeria.nmp.comment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class CommentAdapter$ViewHolder$$ViewBinder<T extends CommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so every one
    // of these views must exist in the row.
    view = finder.findRequiredView(source, 2131296619, "field 'cTitle'");
    target.cTitle = (TextView) finder.castView(view, 2131296619, "field 'cTitle'");
    view = finder.findRequiredView(source, 2131299469, "field 'cAvatar'");
    target.cAvatar = (ImageView) finder.castView(view, 2131299469, "field 'cAvatar'");
    view = finder.findRequiredView(source, 2131299473, "field 'cNick'");
    target.cNick = (TextView) finder.castView(view, 2131299473, "field 'cNick'");
    view = finder.findRequiredView(source, 2131296669, "field 'cTime'");
    target.cTime = (TextView) finder.castView(view, 2131296669, "field 'cTime'");
  }

  @Override public void unbind(T target) {
    target.cTitle = null;
    target.cAvatar = null;
    target.cNick = null;
    target.cTime = null;
  }
}
