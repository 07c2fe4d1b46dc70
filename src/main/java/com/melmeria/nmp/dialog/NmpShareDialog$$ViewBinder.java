/*
 * Connects the share dialog's annotated view fields to views in its inflated layout, as
 * ButterKnife's binder for that class. bind runs after the content view exists: it looks up each
 * id in the source and casts the view to the field's type. unbind clears the same eight fields so
 * they no longer point at views.
 */
package com.melmeria.nmp.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nim.uikit.R;

public class NmpShareDialog$$ViewBinder<T extends com.melmeria.nmp.dialog.NmpShareDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout that lacks one of these ids makes bind fail; the quoted
    // field name appears only in that failure message.
    view = finder.findRequiredView(source, R.id.comment_et, "field 'commentText'");
    target.commentText = finder.castView(view, R.id.comment_et, "field 'commentText'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tvShare'");
    target.tvShare = finder.castView(view, R.id.tv_share, "field 'tvShare'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.iv_pic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.share_layout, "field 'shareLayout'");
    target.shareLayout = finder.castView(view, R.id.share_layout, "field 'shareLayout'");
    view = finder.findRequiredView(source, R.id.ll_btn, "field 'llBtn'");
    target.llBtn = finder.castView(view, R.id.ll_btn, "field 'llBtn'");
  }

  @Override
  public void unbind(T target) {
    // Keep this list in step with bind, because a field bound above but not cleared here keeps its
    // view reachable after unbinding.
    target.commentText = null;
    target.tvCancel = null;
    target.tvShare = null;
    target.ivPic = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.shareLayout = null;
    target.llBtn = null;
  }
}
