/*
 * Attaches one SkuAgentCityAdapter row's views to its ViewHolder. bind finds the city label, the
 * checkbox and the row container by id, raising an error if any is missing, and casts each into
 * the holder. unbind sets all three back to null.
 */
package com.melmeria.nmp.sku;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class SkuAgentCityAdapter$ViewHolder$$ViewBinder<T extends com.melmeria.nmp.sku.SkuAgentCityAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.tvCity = finder.castView((View) finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'"), R.id.tv_city, "field 'tvCity'");
    target.ck = finder.castView((View) finder.findRequiredView(source, R.id.ck, "field 'ck'"), R.id.ck, "field 'ck'");
    target.rel = finder.castView((View) finder.findRequiredView(source, R.id.rel, "field 'rel'"), R.id.rel, "field 'rel'");
  }

  @Override public void unbind(T target) {
    target.tvCity = null;
    target.ck = null;
    target.rel = null;
  }
}
