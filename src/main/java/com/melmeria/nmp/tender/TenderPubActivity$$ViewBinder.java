/*
 * Binds the tender publishing screen's four views into the activity's fields and hooks the area
 * row's click to the activity's selectArea; bind fills the fields and unbind clears the same four.
 */
package com.melmeria.nmp.tender;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class TenderPubActivity$$ViewBinder<T extends TenderPubActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_pub, "field 'etPub'");
    target.etPub = finder.castView(view, R.id.et_pub, "field 'etPub'");
    view = finder.findRequiredView(source, R.id.tv_length, "field 'tvLength'");
    target.tvLength = finder.castView(view, R.id.tv_length, "field 'tvLength'");
    view = finder.findRequiredView(source, R.id.rl_area, "field 'rlArea' and method 'selectArea'");
    target.rlArea = finder.castView(view, R.id.rl_area, "field 'rlArea'");
    // The debouncing listener drops rapid repeat taps, so one tap on the area row opens the area
    // picker once instead of stacking several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.selectArea();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pub_area, "field 'tvPubArea'");
    target.tvPubArea = finder.castView(view, R.id.tv_pub_area, "field 'tvPubArea'");
  }

  @Override public void unbind(T target) {
    target.etPub = null;
    target.tvLength = null;
    target.rlArea = null;
    target.tvPubArea = null;
  }
}
