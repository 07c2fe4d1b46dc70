/*
 * Binds the nine views a CompanyDetailAdapter.RecruitViewHolder uses for a job row, and nulls them
 * in unbind so the holder keeps no view references. Every lookup is required, so the job layout
 * must hold each id or binding fails when the holder is created.
 */
package com.melmeria.nmp.company.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class CompanyDetailAdapter$RecruitViewHolder$$ViewBinder<T extends CompanyDetailAdapter.RecruitViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing under source. castView then casts to the
    // declared field type, so a layout view of the wrong class also fails here, with the quoted
    // field name in the message.
    view = finder.findRequiredView(source, 2131297789, "field 'jobName'");
    target.jobName = finder.castView(view, 2131297789, "field 'jobName'");
    view = finder.findRequiredView(source, 2131296620, "field 'company'");
    target.company = finder.castView(view, 2131296620, "field 'company'");
    view = finder.findRequiredView(source, 2131298415, "field 'salary'");
    target.salary = finder.castView(view, 2131298415, "field 'salary'");
    view = finder.findRequiredView(source, 2131296387, "field 'area'");
    target.area = finder.castView(view, 2131296387, "field 'area'");
    view = finder.findRequiredView(source, 2131297794, "field 'jobType'");
    target.jobType = finder.castView(view, 2131297794, "field 'jobType'");
    view = finder.findRequiredView(source, 2131296700, "field 'degree'");
    target.degree = finder.castView(view, 2131296700, "field 'degree'");
    view = finder.findRequiredView(source, 2131297825, "field 'layoutTools'");
    target.layoutTools = finder.castView(view, 2131297825, "field 'layoutTools'");
    view = finder.findRequiredView(source, 2131296621, "field 'companyTime'");
    target.companyTime = finder.castView(view, 2131296621, "field 'companyTime'");
    view = finder.findRequiredView(source, 2131297816, "field 'layoutCompany'");
    target.layoutCompany = finder.castView(view, 2131297816, "field 'layoutCompany'");
  }

  /**
   * The fields are cleared in the same order they are bound, so a field added to the holder needs
   * a line in both methods.
   */
  @Override public void unbind(T target) {
    target.jobName = null;
    target.company = null;
    target.salary = null;
    target.area = null;
    target.jobType = null;
    target.degree = null;
    target.layoutTools = null;
    target.companyTime = null;
    target.layoutCompany = null;
  }
}
