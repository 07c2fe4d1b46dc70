/*
 * Binds SkuAgentCityFragment's city ListView by id on bind, raising an error if it is missing, and
 * drops the reference on unbind.
 */
package com.melmeria.nmp.sku;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class SkuAgentCityFragment$$ViewBinder<T extends com.melmeria.nmp.sku.SkuAgentCityFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.lv = finder.castView((View) finder.findRequiredView(source, R.id.lv, "field 'lv'"), R.id.lv, "field 'lv'");
  }

  @Override public void unbind(T target) {
    target.lv = null;
  }
}
