/*
 * Connects the fourth tab's grid and no-data text to views from its layout. bind looks up each id
 * as a required view, so a missing id makes ButterKnife throw with the quoted field text, and
 * casts it into the field. unbind clears both fields to null.
 */
package com.melmeria.nmp.active;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class ActiveDetailFourthFragment$$ViewBinder<T extends ActiveDetailFourthFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridview, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tvNoData'");
    target.tvNoData = finder.castView(view, R.id.tv_nodata, "field 'tvNoData'");
  }

  @Override
  public void unbind(T target) {
    target.gridView = null;
    target.tvNoData = null;
  }
}
