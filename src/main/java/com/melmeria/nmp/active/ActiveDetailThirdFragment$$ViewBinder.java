/*
 * Binds the fragment's recyclerView and tvNoData fields to the views with ids recyclerView and
 * tv_nodata. On unbind it sets both back to null so the fragment releases them.
 */
package com.melmeria.nmp.active;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class ActiveDetailThirdFragment$$ViewBinder<T extends ActiveDetailThirdFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required, so a layout without either id fails the bind.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tvNoData'");
    target.tvNoData = finder.castView(view, R.id.tv_nodata, "field 'tvNoData'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.tvNoData = null;
  }
}
