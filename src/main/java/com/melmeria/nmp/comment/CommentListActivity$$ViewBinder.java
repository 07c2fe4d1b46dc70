/*
 * Connects CommentListActivity's reply box, edit container, publish button and no-result text to
 * their views, and routes taps on the publish button to publishComment. unbind nulls the four
 * fields. The activity calls ButterKnife.bind in onCreate before parseIntent uses any of them.
 */
package com.melmeria.nmp.comment;

import android.view.View;

import butterknife.ButterKnife;

public class CommentListActivity$$ViewBinder<T extends com.melmeria.nmp.comment.CommentListActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.melmeria.nmp.R.id.comment_reply, "field 'commentReply'");
    target.commentReply = finder.castView(view, com.melmeria.nmp.R.id.comment_reply, "field 'commentReply'");
    view = finder.findRequiredView(source, com.melmeria.nmp.R.id.ll_edit_comment, "field 'llEdit'");
    target.llEdit = finder.castView(view, com.melmeria.nmp.R.id.ll_edit_comment, "field 'llEdit'");
    view = finder.findRequiredView(source, com.melmeria.nmp.R.id.publish, "field 'publish' and method 'publishComment'");
    target.publish = finder.castView(view, com.melmeria.nmp.R.id.publish, "field 'publish'");
    // The debouncing listener ignores further taps until the current one has been handled on the
    // main thread, so a quick double tap does not call publishComment twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.publishComment();
      }
    });
    view = finder.findRequiredView(source, com.melmeria.nmp.R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, com.melmeria.nmp.R.id.tv_no_result, "field 'tvNoResult'");
  }

  @Override
  public void unbind(T target) {
    target.commentReply = null;
    target.llEdit = null;
    target.publish = null;
    target.tvNoResult = null;
  }
}
