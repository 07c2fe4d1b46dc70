/*
 * Butter Knife binder that ButterKnife.bind uses for ChatRoomShareDialog. bind looks up each of
 * the four annotated views by id in the source and stores it in the matching dialog field; unbind
 * clears those fields.
 */
package com.melmeria.nmp.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class ChatRoomShareDialog$$ViewBinder<T extends ChatRoomShareDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Object localView;
    // findRequiredView fails with the quoted field description if the id is absent from the
    // inflated layout, so the layout must contain all four ids.
    localView = finder.findRequiredView(source, R.id.ll_share, "field 'llShare'");
    target.llShare = finder.castView((View) localView, R.id.ll_share, "field 'llShare'");
    localView = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView((View) localView, R.id.tv_title, "field 'tvTitle'");
    localView = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView((View) localView, R.id.tv_desc, "field 'tvDesc'");
    localView = finder.findRequiredView(source, R.id.tv_event, "field 'tvEvent'");
    target.tvEvent = finder.castView((View) localView, R.id.tv_event, "field 'tvEvent'");
  }

  @Override
  public void unbind(T target) {
    target.llShare = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvEvent = null;
  }
}
