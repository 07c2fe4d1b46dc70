/*
 * Connects the activity's form views to its fields and wires up click handlers, following the
 * view-binding contract that ButterKnife calls. bind looks up each required view by resource id in
 * the source, casts it to the field's declared type and stores it on the target. For clickable
 * fields, the same looked-up view also gets a debouncing listener that calls the matching target
 * method. unbind nulls every field that bind assigned, so the target keeps no references to views
 * after the layout is gone.
 */
package com.melmeria.nmp.recruit.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beardedhen.androidbootstrap.BootstrapButton;

/**
 * The type parameter lets the binder serve the activity or any subclass, because bind only touches
 * fields and methods declared on the activity.
 */
public class RecruitNewActivity$$ViewBinder<T extends com.melmeria.nmp.recruit.activity.RecruitNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the description string when the id is absent from the source, so
   * the layout must contain every view listed here; the string names the field and method for that
   * failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holder reused for views that need both a field assignment and a click listener, so each such
    // view is looked up only once.
    View view;
    view = finder.findRequiredView(source, 2131297794, "field 'type' and method 'selectJobType'");
    target.type = finder.castView(view, 2131297794, "field 'type'");
    // DebouncingOnClickListener drops a click that arrives while the previous one is still being
    // handled, so a quick double tap opens the picker page only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.selectJobType();
        }
      });
    // Plain text fields with no click handler are looked up and cast in a single expression.
    target.company = finder.castView(finder.findRequiredView(source, 2131296620, "field 'company'"), 2131296620, "field 'company'");
    target.name = finder.castView(finder.findRequiredView(source, 2131297793, "field 'name'"), 2131297793, "field 'name'");
    view = finder.findRequiredView(source, 2131297791, "field 'exper' and method 'selectJobExper'");
    target.exper = finder.castView(view, 2131297791, "field 'exper'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.selectJobExper();
        }
      });
    view = finder.findRequiredView(source, 2131298415, "field 'salary' and method 'selectJobSalary'");
    target.salary = finder.castView(view, 2131298415, "field 'salary'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.selectJobSalary();
        }
      });
    view = finder.findRequiredView(source, 2131296700, "field 'degree' and method 'selectJobDegree'");
    target.degree = finder.castView(view, 2131296700, "field 'degree'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.selectJobDegree();
        }
      });
    target.email = finder.castView(finder.findRequiredView(source, 2131296779, "field 'email'"), 2131296779, "field 'email'");
    view = finder.findRequiredView(source, 2131297790, "field 'desc' and method 'editJobDesc'");
    target.desc = finder.castView(view, 2131297790, "field 'desc'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.editJobDesc();
        }
      });
    view = finder.findRequiredView(source, 2131299550, "field 'workArea' and method 'selectArea'");
    target.workArea = finder.castView(view, 2131299550, "field 'workArea'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.selectArea();
        }
      });
    // The error rows get no listener; the activity shows and hides them through its own visibility
    // calls.
    target.errorCompany = finder.castView(finder.findRequiredView(source, 2131296787, "field 'errorCompany'"), 2131296787, "field 'errorCompany'");
    target.errorJobType = finder.castView(finder.findRequiredView(source, 2131296793, "field 'errorJobType'"), 2131296793, "field 'errorJobType'");
    target.errorArea = finder.castView(finder.findRequiredView(source, 2131296795, "field 'errorArea'"), 2131296795, "field 'errorArea'");
    target.errorJobName = finder.castView(finder.findRequiredView(source, 2131296792, "field 'errorJobName'"), 2131296792, "field 'errorJobName'");
    target.errorJobExper = finder.castView(finder.findRequiredView(source, 2131296791, "field 'errorJobExper'"), 2131296791, "field 'errorJobExper'");
    target.errorSalary = finder.castView(finder.findRequiredView(source, 2131296794, "field 'errorSalary'"), 2131296794, "field 'errorSalary'");
    target.errorDegree = finder.castView(finder.findRequiredView(source, 2131296788, "field 'errorDegree'"), 2131296788, "field 'errorDegree'");
    target.errorEmail = finder.castView(finder.findRequiredView(source, 2131296789, "field 'errorEmail'"), 2131296789, "field 'errorEmail'");
    target.errorJobDesc = finder.castView(finder.findRequiredView(source, 2131296790, "field 'errorJobDesc'"), 2131296790, "field 'errorJobDesc'");
    target.rnLayout = finder.castView(finder.findRequiredView(source, 2131298404, "field 'rnLayout'"), 2131298404, "field 'rnLayout'");
    // The release button's click submits the form, while every other click here opens a picker or
    // editor page.
    view = finder.findRequiredView(source, 2131298323, "field 'releaseBtn' and method 'release'");
    target.releaseBtn = finder.castView(view, 2131298323, "field 'releaseBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.release();
        }
      });
  }

  /**
   * Clears the same twenty fields that bind sets; a field added to bind without a matching line
   * here stays referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.type = null;
    target.company = null;
    target.name = null;
    target.exper = null;
    target.salary = null;
    target.degree = null;
    target.email = null;
    target.desc = null;
    target.workArea = null;
    target.errorCompany = null;
    target.errorJobType = null;
    target.errorArea = null;
    target.errorJobName = null;
    target.errorJobExper = null;
    target.errorSalary = null;
    target.errorDegree = null;
    target.errorEmail = null;
    target.errorJobDesc = null;
    target.rnLayout = null;
    target.releaseBtn = null;
  }
}
