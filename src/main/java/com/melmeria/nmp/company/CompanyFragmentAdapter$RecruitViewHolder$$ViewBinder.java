/*
 * Fills the ten view fields of a recruitment-row holder from its inflated row, and nulls the same
 * ten in unbind so the holder drops its references to the row's views. The holder's fields are
 * package-private, and this class can assign them only because it sits in the same package.
 */
package com.melmeria.nmp.company;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class CompanyFragmentAdapter$RecruitViewHolder$$ViewBinder<T extends CompanyFragmentAdapter.RecruitViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up with findRequiredView and then cast to the field's declared type. A
   * missing id or a view of the wrong class raises an exception whose message uses the quoted
   * field description. The ids view_num, comment_num and layout_comment are also bound by the SKU
   * binder, and here they resolve within whichever row is passed as source.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.view_num, "field 'viewNum'");
    target.viewNum = finder.castView(view, R.id.view_num, "field 'viewNum'");
    view = finder.findRequiredView(source, R.id.degree, "field 'degree'");
    target.degree = finder.castView(view, R.id.degree, "field 'degree'");
    view = finder.findRequiredView(source, R.id.layout_comment, "field 'layoutComment'");
    target.layoutComment = finder.castView(view, R.id.layout_comment, "field 'layoutComment'");
    view = finder.findRequiredView(source, R.id.comment_num, "field 'commentNum'");
    target.commentNum = finder.castView(view, R.id.comment_num, "field 'commentNum'");
  }

  @Override public void unbind(T target) {
    target.jobName = null;
    target.createTime = null;
    target.company = null;
    target.salary = null;
    target.area = null;
    target.jobType = null;
    target.viewNum = null;
    target.degree = null;
    target.layoutComment = null;
    target.commentNum = null;
  }
}
