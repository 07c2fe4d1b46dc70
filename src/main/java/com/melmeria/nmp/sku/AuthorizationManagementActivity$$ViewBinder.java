/*
 * Connects the managed SKU screen's list and its no-result label to their views in the activity's
 * layout, looked up by id and cast to each field's type. unbind sets both fields back to null.
 */
package com.melmeria.nmp.sku;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class AuthorizationManagementActivity$$ViewBinder<T extends AuthorizationManagementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_manage_mine, "field 'manageLv'");
    target.manageLv = finder.castView(view, R.id.lv_manage_mine, "field 'manageLv'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'noResult'");
    target.noResult = finder.castView(view, R.id.tv_no_result, "field 'noResult'");
  }

  @Override public void unbind(T target) {
    target.manageLv = null;
    target.noResult = null;
  }
}
