/*
 * Fills the nine view fields of a RecruitViewHolder from a recruit row, and clears them again. The
 * holder's constructor calls ButterKnife.bind, which reaches bind here, so every field is set
 * before the adapter writes to it in onBindViewHolder. unbind nulls the same nine fields, and
 * after that the holder no longer refers to the row's views.
 */
package com.melmeria.nmp.company;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class CompanyDetailAdapter$RecruitViewHolder$$ViewBinder<T extends CompanyDetailAdapter.RecruitViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout without any one of these ids (for example, one lacking
   * layout_company) makes bind fail instead of leaving that field null. The quoted description
   * names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.jobName, "field 'jobName'");
    target.jobName = finder.castView(view, R.id.jobName, "field 'jobName'");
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
    view = finder.findRequiredView(source, R.id.layout_tools, "field 'layoutTools'");
    target.layoutTools = finder.castView(view, R.id.layout_tools, "field 'layoutTools'");
    view = finder.findRequiredView(source, R.id.companyTime, "field 'companyTime'");
    target.companyTime = finder.castView(view, R.id.companyTime, "field 'companyTime'");
    view = finder.findRequiredView(source, R.id.layout_company, "field 'layoutCompany'");
    target.layoutCompany = finder.castView(view, R.id.layout_company, "field 'layoutCompany'");
  }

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
