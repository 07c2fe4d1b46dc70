/*
 * Binds the activity's form views and click handlers from the layout found through the finder,
 * assigning each view to the matching field on the target. Each view is looked up by its R id and
 * cast to the field's type. The type, experience, salary, degree, description, area and release
 * views also get a debouncing listener that calls the target method of the same purpose. unbind
 * must run only after bind, and it clears the same twenty fields.
 */
package com.melmeria.nmp.recruit;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;

/**
 * Because T is bounded by RecruitNewActivity, the binder can fill any subclass, and it only
 * touches fields and methods declared on that class.
 */
public class RecruitNewActivity$$ViewBinder<T extends RecruitNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of the twenty ids makes binding fail with
   * the quoted field description instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each lookup, so each listener has to be attached right after its castView
    // and before view is reassigned.
    View view;
    view = finder.findRequiredView(source, R.id.job_type, "field 'type' and method 'selectJobType'");
    target.type = finder.castView(view, R.id.job_type, "field 'type'");
    // DebouncingOnClickListener passes a click on to doClick but drops further clicks that arrive
    // before the first has been handled, so a double tap calls selectJobType once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectJobType();
      }
    });
    view = finder.findRequiredView(source, R.id.company, "field 'company'");
    target.company = finder.castView(view, R.id.company, "field 'company'");
    view = finder.findRequiredView(source, R.id.job_name, "field 'name'");
    target.name = finder.castView(view, R.id.job_name, "field 'name'");
    // The experience, salary, degree, description and area rows below follow the same pattern:
    // assign the field, then add a click that calls the matching target method.
    view = finder.findRequiredView(source, R.id.job_exper, "field 'exper' and method 'selectJobExper'");
    target.exper = finder.castView(view, R.id.job_exper, "field 'exper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectJobExper();
      }
    });
    view = finder.findRequiredView(source, R.id.salary, "field 'salary' and method 'selectJobSalary'");
    target.salary = finder.castView(view, R.id.salary, "field 'salary'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectJobSalary();
      }
    });
    view = finder.findRequiredView(source, R.id.degree, "field 'degree' and method 'selectJobDegree'");
    target.degree = finder.castView(view, R.id.degree, "field 'degree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectJobDegree();
      }
    });
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.job_desc, "field 'desc' and method 'editJobDesc'");
    target.desc = finder.castView(view, R.id.job_desc, "field 'desc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editJobDesc();
      }
    });
    view = finder.findRequiredView(source, R.id.work_area, "field 'workArea' and method 'selectArea'");
    target.workArea = finder.castView(view, R.id.work_area, "field 'workArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectArea();
      }
    });
    // The nine error rows and the outer layout get no listener; the activity only shows or hides
    // the rows and moves focus to the layout.
    view = finder.findRequiredView(source, R.id.empty_company, "field 'errorCompany'");
    target.errorCompany = finder.castView(view, R.id.empty_company, "field 'errorCompany'");
    view = finder.findRequiredView(source, R.id.empty_job_type, "field 'errorJobType'");
    target.errorJobType = finder.castView(view, R.id.empty_job_type, "field 'errorJobType'");
    view = finder.findRequiredView(source, R.id.empty_work_area, "field 'errorArea'");
    target.errorArea = finder.castView(view, R.id.empty_work_area, "field 'errorArea'");
    view = finder.findRequiredView(source, R.id.empty_job_name, "field 'errorJobName'");
    target.errorJobName = finder.castView(view, R.id.empty_job_name, "field 'errorJobName'");
    view = finder.findRequiredView(source, R.id.empty_job_exper, "field 'errorJobExper'");
    target.errorJobExper = finder.castView(view, R.id.empty_job_exper, "field 'errorJobExper'");
    view = finder.findRequiredView(source, R.id.empty_salary, "field 'errorSalary'");
    target.errorSalary = finder.castView(view, R.id.empty_salary, "field 'errorSalary'");
    view = finder.findRequiredView(source, R.id.empty_degree, "field 'errorDegree'");
    target.errorDegree = finder.castView(view, R.id.empty_degree, "field 'errorDegree'");
    view = finder.findRequiredView(source, R.id.empty_email, "field 'errorEmail'");
    target.errorEmail = finder.castView(view, R.id.empty_email, "field 'errorEmail'");
    view = finder.findRequiredView(source, R.id.empty_job_desc, "field 'errorJobDesc'");
    target.errorJobDesc = finder.castView(view, R.id.empty_job_desc, "field 'errorJobDesc'");
    view = finder.findRequiredView(source, R.id.rn_layout, "field 'rnLayout'");
    target.rnLayout = finder.castView(view, R.id.rn_layout, "field 'rnLayout'");
    // The release click is debounced as well, so a quick double tap cannot call release twice
    // before release disables the button.
    view = finder.findRequiredView(source, R.id.releaseGo, "field 'releaseBtn' and method 'release'");
    target.releaseBtn = finder.castView(view, R.id.releaseGo, "field 'releaseBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.release();
      }
    });
  }

  /**
   * Only the field references are dropped; the click listeners set in bind stay attached to their
   * views.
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
