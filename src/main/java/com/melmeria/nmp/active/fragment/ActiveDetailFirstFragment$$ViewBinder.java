/*
 * Copies three views from the inflated layout into the fragment's package-private fields when
 * bound, and sets them back to null when unbound. If an id is missing, findRequiredView fails and
 * uses the field description in its message. castView then turns the found view into the field's
 * declared type.
 */
package com.melmeria.nmp.active.fragment;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class ActiveDetailFirstFragment$$ViewBinder<T extends ActiveDetailFirstFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // All three ids must be present in the layout, or binding stops at the first one that is
    // missing.
    target.lvMsg = finder.castView(finder.findRequiredView(source, R.id.lv_msg, "field 'lvMsg'"), R.id.lv_msg, "field 'lvMsg'");
    target.tvJoin = finder.castView(finder.findRequiredView(source, R.id.tv_join, "field 'tvJoin'"), R.id.tv_join, "field 'tvJoin'");
    target.tvNoResult = finder.castView(finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'"), R.id.tv_no_result, "field 'tvNoResult'");
  }

  @Override public void unbind(T target) {
    target.lvMsg = null;
    target.tvJoin = null;
    target.tvNoResult = null;
  }
}
