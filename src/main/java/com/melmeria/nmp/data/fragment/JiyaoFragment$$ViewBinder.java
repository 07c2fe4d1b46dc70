/*
 * Connects JiyaoFragment to its layout: bind looks up three required views by resource id and
 * casts each into its field, and unbind sets those fields back to null. After unbind, bind must
 * run again before the fragment reads the fields.
 */
package com.melmeria.nmp.data.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class JiyaoFragment$$ViewBinder<T extends JiyaoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
    view = finder.findRequiredView(source, R.id.btn_area, "field 'btnArea'");
    target.btnArea = finder.castView(view, R.id.btn_area, "field 'btnArea'");
  }

  /**
   * Dropping the references keeps the fragment from holding the old views once they are unbound.
   */
  @Override public void unbind(T target) {
    target.lv = null;
    target.tvNoResult = null;
    target.btnArea = null;
  }
}
