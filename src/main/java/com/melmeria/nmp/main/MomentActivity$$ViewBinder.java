/*
 * Binds the required ll_content view into MomentActivity.llContent when ButterKnife.bind runs, and
 * clears that field on unbind; a missing view makes findRequiredView fail with the given field
 * description.
 */
package com.melmeria.nmp.main;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class MomentActivity$$ViewBinder<T extends com.melmeria.nmp.main.MomentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
  }

  @Override
  public void unbind(T target) {
    target.llContent = null;
  }
}
