/*
 * Connects NewsCommentListActivity's view fields to views through Butter Knife. bind looks up each
 * view by numeric id, casts it into the matching field and attaches the click handler for publish.
 * unbind sets the same fields back to null. bind must run after the activity's views exist, and
 * unbind releases them afterwards.
 */
package com.melmeria.nmp.news.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class NewsCommentListActivity$$ViewBinder<T extends NewsCommentListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when a view is missing, so a layout that
   * lacks any of these ids breaks binding rather than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup and cast use the same id and description, which names the target field for error
    // messages.
    view = finder.findRequiredView(source, 2131298920, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, 2131298920, "field 'tvNoResult'");
    view = finder.findRequiredView(source, 2131299025, "field 'name'");
    target.name = finder.castView(view, 2131299025, "field 'name'");
    view = finder.findRequiredView(source, 2131299028, "field 'specs'");
    target.specs = finder.castView(view, 2131299028, "field 'specs'");
    view = finder.findRequiredView(source, 2131299021, "field 'factory'");
    target.factory = finder.castView(view, 2131299021, "field 'factory'");
    view = finder.findRequiredView(source, 2131299013, "field 'adva'");
    target.adva = finder.castView(view, 2131299013, "field 'adva'");
    view = finder.findRequiredView(source, 2131299020, "field 'date'");
    target.date = finder.castView(view, 2131299020, "field 'date'");
    view = finder.findRequiredView(source, 2131298341, "field 'rlAdva'");
    target.rlAdva = finder.castView(view, 2131298341, "field 'rlAdva'");
    view = finder.findRequiredView(source, 2131299521, "field 'viewNum'");
    target.viewNum = finder.castView(view, 2131299521, "field 'viewNum'");
    view = finder.findRequiredView(source, 2131296617, "field 'commentNum'");
    target.commentNum = finder.castView(view, 2131296617, "field 'commentNum'");
    view = finder.findRequiredView(source, 2131296616, "field 'commentLabel'");
    target.commentLabel = finder.castView(view, 2131296616, "field 'commentLabel'");
    view = finder.findRequiredView(source, 2131296618, "field 'commentReply'");
    target.commentReply = finder.castView(view, 2131296618, "field 'commentReply'");
    view = finder.findRequiredView(source, 2131297911, "field 'llEdit'");
    target.llEdit = finder.castView(view, 2131297911, "field 'llEdit'");
    // The publish view is both stored in a field and wired to publishComment.
    view = finder.findRequiredView(source, 2131298282, "field 'publish' and method 'publishComment'");
    target.publish = finder.castView(view, 2131298282, "field 'publish'");
    // DebouncingOnClickListener ignores clicks that come too close together, so a quick double tap
    // calls publishComment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.publishComment();
      }
    });
  }

  /**
   * Clears exactly the fields bind set; the click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.tvNoResult = null;
    target.name = null;
    target.specs = null;
    target.factory = null;
    target.adva = null;
    target.date = null;
    target.rlAdva = null;
    target.viewNum = null;
    target.commentNum = null;
    target.commentLabel = null;
    target.commentReply = null;
    target.llEdit = null;
    target.publish = null;
  }
}
