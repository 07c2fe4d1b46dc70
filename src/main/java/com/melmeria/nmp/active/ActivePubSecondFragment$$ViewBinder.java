/*
 * Butter Knife view binder for ActivePubSecondFragment. bind finds the eight views (the title
 * input, the start, end and enrolment-end rows with their text views, and the city row) by id in
 * source. It casts each one and assigns it to the matching target field. unbind sets all eight
 * fields back to null. ButterKnife.bind and ButterKnife.unbind in the fragment reach these two
 * methods.
 */
package com.melmeria.nmp.active;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class ActivePubSecondFragment$$ViewBinder<T extends ActivePubSecondFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required, so a layout without one of these ids makes binding fail and report the
   * quoted field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_pub_title, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.et_pub_title, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.rl_start_time, "field 'rlStartTime'");
    target.rlStartTime = finder.castView(view, R.id.rl_start_time, "field 'rlStartTime'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.tv_start_time, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.rl_end_time, "field 'rlEndTime'");
    target.rlEndTime = finder.castView(view, R.id.rl_end_time, "field 'rlEndTime'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
    target.tvEndTime = finder.castView(view, R.id.tv_end_time, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.rl_enter_end, "field 'rlEnterEnd'");
    target.rlEnterEnd = finder.castView(view, R.id.rl_enter_end, "field 'rlEnterEnd'");
    view = finder.findRequiredView(source, R.id.tv_enter_end, "field 'tvEnterEnd'");
    target.tvEnterEnd = finder.castView(view, R.id.tv_enter_end, "field 'tvEnterEnd'");
    view = finder.findRequiredView(source, R.id.rl_active_city, "field 'rlActiveCity'");
    target.rlActiveCity = finder.castView(view, R.id.rl_active_city, "field 'rlActiveCity'");
  }

  /**
   * Clearing the references keeps the fragment from holding views after its view hierarchy is
   * destroyed.
   */
  @Override public void unbind(T target) {
    target.etTitle = null;
    target.rlStartTime = null;
    target.tvStartTime = null;
    target.rlEndTime = null;
    target.tvEndTime = null;
    target.rlEnterEnd = null;
    target.tvEnterEnd = null;
    target.rlActiveCity = null;
  }
}
