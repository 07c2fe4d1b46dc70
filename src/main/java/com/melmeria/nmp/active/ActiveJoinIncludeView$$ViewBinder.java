/*
 * Binds ActiveJoinIncludeView's fields to the views of one inflated row: the label, text input,
 * checkbox group with its two boxes and their labels, and the divider line. Binding fails if any
 * id is missing, and unbind clears all eight fields. No click handlers are set here; the row
 * attaches its own checkbox listeners.
 */
package com.melmeria.nmp.active;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class ActiveJoinIncludeView$$ViewBinder<T extends ActiveJoinIncludeView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.field, "field 'tvField'");
    target.tvField = finder.castView(view, R.id.field, "field 'tvField'");
    view = finder.findRequiredView(source, R.id.edt, "field 'edt'");
    target.edt = finder.castView(view, R.id.edt, "field 'edt'");
    view = finder.findRequiredView(source, R.id.ll_checkbox, "field 'llCheckbox'");
    target.llCheckbox = finder.castView(view, R.id.ll_checkbox, "field 'llCheckbox'");
    view = finder.findRequiredView(source, R.id.cb_1, "field 'cb1'");
    target.cb1 = finder.castView(view, R.id.cb_1, "field 'cb1'");
    view = finder.findRequiredView(source, R.id.cb_2, "field 'cb2'");
    target.cb2 = finder.castView(view, R.id.cb_2, "field 'cb2'");
    view = finder.findRequiredView(source, R.id.txt_cb1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.txt_cb1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.txt_cb2, "field 'tv2'");
    target.tv2 = finder.castView(view, R.id.txt_cb2, "field 'tv2'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // line is kept as a plain View, so no cast is needed.
    target.line = view;
  }

  @Override
  public void unbind(T target) {
    // After this, calls on the row's widgets would throw NullPointerException, so getValue must
    // not run once unbound.
    target.tvField = null;
    target.edt = null;
    target.llCheckbox = null;
    target.cb1 = null;
    target.cb2 = null;
    target.tv1 = null;
    target.tv2 = null;
    target.line = null;
  }
}
