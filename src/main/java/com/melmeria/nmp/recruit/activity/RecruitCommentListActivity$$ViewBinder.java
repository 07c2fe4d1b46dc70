/*
 * Connects RecruitCommentListActivity's annotated fields to their views for ButterKnife. bind()
 * looks up each required view by id in the source and casts it into the matching target field, and
 * unbind() sets the same fields back to null. The publish view is stored in its field and also
 * gets a DebouncingOnClickListener that calls publishComment(), so rapid repeat taps collapse into
 * one call. If an id is missing, findRequiredView fails and its message quotes the field
 * description.
 */
package com.melmeria.nmp.recruit.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class RecruitCommentListActivity$$ViewBinder<T extends RecruitCommentListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair of lines finds the view and then casts it to
    // the field's declared type.
    View view;
    view = finder.findRequiredView(source, R.id.tv_noResult, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_noResult, "field 'tvNoResult'");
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
    view = finder.findRequiredView(source, R.id.jobType, "field 'jobType'");
    target.jobType = finder.castView(view, R.id.jobType, "field 'jobType'");
    view = finder.findRequiredView(source, R.id.degree, "field 'degree'");
    target.degree = finder.castView(view, R.id.degree, "field 'degree'");
    view = finder.findRequiredView(source, R.id.commentReply, "field 'commentReply'");
    target.commentReply = finder.castView(view, R.id.commentReply, "field 'commentReply'");
    view = finder.findRequiredView(source, R.id.ll_edit, "field 'llEdit'");
    target.llEdit = finder.castView(view, R.id.ll_edit, "field 'llEdit'");
    view = finder.findRequiredView(source, R.id.publish, "field 'publish' and method 'publishComment'");
    target.publish = finder.castView(view, R.id.publish, "field 'publish'");
    // The listener goes on the view just found for publish, because the reused local still points
    // at it at this step.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.publishComment();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind() set. listView is not among them because the activity
    // looks it up itself.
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
