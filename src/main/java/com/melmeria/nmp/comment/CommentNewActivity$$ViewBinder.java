/*
 * Connects CommentNewActivity's text box, image preview, close button, attach button and picture
 * container, and hooks four taps. close_pic goes to closePic, attach_pic to addPic, layout_pic to
 * clickPic and publish_comment to addComment. unbind clears the five fields that bind sets. The
 * activity runs ButterKnife.bind only after checkLogin succeeds, so these fields stay null
 * otherwise.
 */
package com.melmeria.nmp.comment;

import android.view.View;

import butterknife.ButterKnife;

public class CommentNewActivity$$ViewBinder<T extends com.melmeria.nmp.comment.CommentNewActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.melmeria.nmp.R.id.comment_content, "field 'comment'");
    target.comment = finder.castView(view, com.melmeria.nmp.R.id.comment_content, "field 'comment'");
    view = finder.findRequiredView(source, com.melmeria.nmp.R.id.comment_pic, "field 'commentPic'");
    target.commentPic = finder.castView(view, com.melmeria.nmp.R.id.comment_pic, "field 'commentPic'");
    view = finder.findRequiredView(source, com.melmeria.nmp.R.id.close_pic, "field 'closePic' and method 'closePic'");
    target.closePic = finder.castView(view, com.melmeria.nmp.R.id.close_pic, "field 'closePic'");
    // Each tap goes through a debouncing listener, which ignores further taps until the current
    // one has been handled on the main thread.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.closePic();
      }
    });
    view = finder.findRequiredView(source, com.melmeria.nmp.R.id.attach_pic, "field 'attachPic' and method 'addPic'");
    target.attachPic = finder.castView(view, com.melmeria.nmp.R.id.attach_pic, "field 'attachPic'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.addPic();
      }
    });
    view = finder.findRequiredView(source, com.melmeria.nmp.R.id.layout_pic, "field 'layoutPic' and method 'clickPic'");
    target.layoutPic = finder.castView(view, com.melmeria.nmp.R.id.layout_pic, "field 'layoutPic'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.clickPic();
      }
    });
    // publish_comment is looked up only for its click handler, so it has no field and unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, com.melmeria.nmp.R.id.publish_comment, "method 'addComment'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.addComment();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.comment = null;
    target.commentPic = null;
    target.closePic = null;
    target.attachPic = null;
    target.layoutPic = null;
  }
}
