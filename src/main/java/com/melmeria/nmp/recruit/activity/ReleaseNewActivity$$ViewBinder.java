/*
 * Connects a ReleaseNewActivity to its layout: bind looks up each required view in source, casts
 * it to the field's type and stores it on the target. It also attaches click listeners that
 * forward to the target's click, editJobDesc and release methods. unbind clears the stored view
 * fields afterward.
 */
package com.melmeria.nmp.recruit.activity;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.andreabaccega.widget.FormEditText;
import com.melmeria.nmp.R;

public class ReleaseNewActivity$$ViewBinder<T extends ReleaseNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the given description in its message when the id is missing, and
    // castView does the same on a wrong view type, so a layout mismatch shows up at bind time
    // rather than as a null field later.
    target.spinnerJob = (Spinner) finder.castView((View) finder.findRequiredView(source, R.id.spinner_job, "field 'spinnerJob'"), R.id.spinner_job, "field 'spinnerJob'");
    target.company = (FormEditText) finder.castView((View) finder.findRequiredView(source, R.id.company, "field 'company'"), R.id.company, "field 'company'");
    target.jobName = (FormEditText) finder.castView((View) finder.findRequiredView(source, R.id.job_name, "field 'jobName'"), R.id.job_name, "field 'jobName'");
    target.jobExper = (Spinner) finder.castView((View) finder.findRequiredView(source, R.id.job_exper, "field 'jobExper'"), R.id.job_exper, "field 'jobExper'");
    target.salary = (Spinner) finder.castView((View) finder.findRequiredView(source, R.id.salary, "field 'salary'"), R.id.salary, "field 'salary'");
    target.degree = (Spinner) finder.castView((View) finder.findRequiredView(source, R.id.degree, "field 'degree'"), R.id.degree, "field 'degree'");
    target.email = (FormEditText) finder.castView((View) finder.findRequiredView(source, R.id.email, "field 'email'"), R.id.email, "field 'email'");
    target.jobDesc = (FormEditText) finder.castView((View) finder.findRequiredView(source, R.id.job_desc, "field 'jobDesc'"), R.id.job_desc, "field 'jobDesc'");
    View view;
    // The area button is both a stored field and a click source, so the one looked-up view serves
    // both uses and the description names both.
    view = (View) finder.findRequiredView(source, R.id.btn_area, "field 'btnArea' and method 'click'");
    target.btnArea = (Button) finder.castView(view, R.id.btn_area, "field 'btnArea'");
    // DebouncingOnClickListener ignores clicks that follow too closely after an accepted one, so a
    // rapid double tap calls the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.click();
      }
    });
    // The description and release buttons are needed only for their clicks, so no field is kept
    // for them.
    view = (View) finder.findRequiredView(source, R.id.edit_desc, "method 'editJobDesc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.editJobDesc();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.release_recruit, "method 'release'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.release();
      }
    });
  }

  /**
   * Only the view fields are cleared; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.spinnerJob = null;
    target.company = null;
    target.jobName = null;
    target.jobExper = null;
    target.salary = null;
    target.degree = null;
    target.email = null;
    target.jobDesc = null;
    target.btnArea = null;
  }
}
