/*
 * Binds the comment-screen views to the activity's fields by resource id and wires the publish
 * button to the activity's publish method. bind looks up each required view in the source, casts
 * it to the field's type and assigns it. unbind sets every one of those fields back to null, so
 * the activity keeps no view references after unbinding.
 */
package com.melmeria.nmp.recruit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class RecruitCommentListActivity$$ViewBinder<T extends RecruitCommentListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call fails with the quoted field description when the id is absent
    // from the source hierarchy. One missing view therefore stops the whole bind rather than
    // leaving a single field null.
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
    view = finder.findRequiredView(source, R.id.jobName, "field 'jobName'");
    target.jobName = finder.castView(view, R.id.jobName, "field 'jobName'");
    view = finder.findRequiredView(source, R.id.createTime, "field 'createTime'");
    target.createTime = finder.castView(view, R.id.createTime, "field 'createTime'");
    view = finder.findRequiredView(source, R.id.company, "field 'company'");
    target.company = finder.castView(view, R.id.company, "field 'company'");
    view = finder.findRequiredView(source, R.id.salary, "field 'salary'");
    target.salary = finder.castView(view, R.id.salary, "field 'salary'");
    view = finder.findRequiredView(source, R.id.area, "field 'area'");
    target.area = finder.castView(view, R.id.area, "field 'area'");
    view = finder.findRequiredView(source, R.id.job_type, "field 'jobType'");
    target.jobType = finder.castView(view, R.id.job_type, "field 'jobType'");
    view = finder.findRequiredView(source, R.id.degree, "field 'degree'");
    target.degree = finder.castView(view, R.id.degree, "field 'degree'");
    view = finder.findRequiredView(source, R.id.comment_reply, "field 'commentReply'");
    target.commentReply = finder.castView(view, R.id.comment_reply, "field 'commentReply'");
    view = finder.findRequiredView(source, R.id.ll_edit_comment, "field 'llEdit'");
    target.llEdit = finder.castView(view, R.id.ll_edit_comment, "field 'llEdit'");
    // The publish view serves as both a field and a click target, so it is looked up once and that
    // one view gets the listener. The listener is debounced, so a burst of taps calls
    // publishComment once.
    view = finder.findRequiredView(source, R.id.publish, "field 'publish' and method 'publishComment'");
    target.publish = finder.castView(view, R.id.publish, "field 'publish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.publishComment();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listener stays on the publish view.
   */
  @Override public void unbind(T target) {
    target.tvNoResult = null;
    target.jobName = null;
    target.createTime = null;
    target.company = null;
    target.salary = null;
    target.area = null;
    target.jobType = null;
    target.degree = null;
    target.commentReply = null;
    target.llEdit = null;
    target.publish = null;
  }
}
