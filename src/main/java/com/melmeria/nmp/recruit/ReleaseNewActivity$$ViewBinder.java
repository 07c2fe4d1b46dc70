/*
 * Binds ReleaseNewActivity's views by id into its fields and attaches debounced click handlers
 * that call its click, editJobDesc and release methods. unbind clears the view fields again. Each
 * lookup goes through findRequiredView, so a missing id makes binding fail with a message naming
 * the field or method. castView then casts the found view to the field's declared type.
 */
package com.melmeria.nmp.recruit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class ReleaseNewActivity$$ViewBinder<T extends ReleaseNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.job_type, "field 'spinnerJob'");
    target.spinnerJob = finder.castView(view, R.id.job_type, "field 'spinnerJob'");
    view = finder.findRequiredView(source, R.id.company, "field 'company'");
    target.company = finder.castView(view, R.id.company, "field 'company'");
    view = finder.findRequiredView(source, R.id.job_name, "field 'jobName'");
    target.jobName = finder.castView(view, R.id.job_name, "field 'jobName'");
    view = finder.findRequiredView(source, R.id.job_exper, "field 'jobExper'");
    target.jobExper = finder.castView(view, R.id.job_exper, "field 'jobExper'");
    view = finder.findRequiredView(source, R.id.salary, "field 'salary'");
    target.salary = finder.castView(view, R.id.salary, "field 'salary'");
    view = finder.findRequiredView(source, R.id.degree, "field 'degree'");
    target.degree = finder.castView(view, R.id.degree, "field 'degree'");
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.job_desc, "field 'jobDesc'");
    target.jobDesc = finder.castView(view, R.id.job_desc, "field 'jobDesc'");
    // btn_area is both a bound field and a click target, so the same found view is cast into
    // btnArea and also gets the listener that calls click().
    view = finder.findRequiredView(source, R.id.btn_area, "field 'btnArea' and method 'click'");
    target.btnArea = finder.castView(view, R.id.btn_area, "field 'btnArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click();
      }
    });
    // goto_edit_desc and btn_realse are bound only for their clicks and kept in no field, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.goto_edit_desc, "method 'editJobDesc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editJobDesc();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_realse, "method 'release'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.release();
      }
    });
  }

  /**
   * Nulls the nine view fields only; the click listeners set in bind stay attached to their views.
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
