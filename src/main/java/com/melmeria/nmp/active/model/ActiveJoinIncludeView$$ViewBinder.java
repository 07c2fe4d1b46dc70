/*
 * Connects ActiveJoinIncludeView's package-private view fields to the inflated row. bind looks up
 * each view by resource id in source, casts it to the field's type and assigns it. unbind clears
 * the same eight fields. ActiveJoinIncludeView calls ButterKnife.bind(this, rootView) right after
 * inflating, so the fields are usable only after that call.
 */
package com.melmeria.nmp.active.model;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nim.uikit.R;

public class ActiveJoinIncludeView$$ViewBinder<T extends ActiveJoinIncludeView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, 2131297535, "field 'tvField'");
    target.tvField = finder.castView(view, 2131297535, "field 'tvField'");
    view = finder.findRequiredView(source, 2131296755, "field 'edt'");
    target.edt = finder.castView(view, 2131296755, "field 'edt'");
    view = finder.findRequiredView(source, 2131297898, "field 'llCheckbox'");
    target.llCheckbox = finder.castView(view, 2131297898, "field 'llCheckbox'");
    view = finder.findRequiredView(source, 2131296568, "field 'cb1'");
    target.cb1 = finder.castView(view, 2131296568, "field 'cb1'");
    view = finder.findRequiredView(source, 2131296569, "field 'cb2'");
    target.cb2 = finder.castView(view, 2131296569, "field 'cb2'");
    view = finder.findRequiredView(source, 2131299100, "field 'tv1'");
    target.tv1 = finder.castView(view, 2131299100, "field 'tv1'");
    view = finder.findRequiredView(source, 2131299101, "field 'tv2'");
    target.tv2 = finder.castView(view, 2131299101, "field 'tv2'");
    // line is a plain View, so it needs no castView.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
  }

  @Override
  public void unbind(T target) {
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
