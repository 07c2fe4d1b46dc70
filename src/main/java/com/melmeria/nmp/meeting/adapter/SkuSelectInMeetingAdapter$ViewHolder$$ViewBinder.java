/*
 * Attaches a product row's views to its holder: bind finds each view by id, casts it to the
 * field's type and stores it, and unbind nulls all six fields.
 */
package com.melmeria.nmp.meeting.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class SkuSelectInMeetingAdapter$ViewHolder$$ViewBinder<T extends SkuSelectInMeetingAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_sKu, "field 'ivSKu'");
    target.ivSKu = finder.castView(view, R.id.iv_sKu, "field 'ivSKu'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_specs, "field 'tvSpecs'");
    target.tvSpecs = finder.castView(view, R.id.tv_specs, "field 'tvSpecs'");
    view = finder.findRequiredView(source, R.id.tv_factory, "field 'tvFactory'");
    target.tvFactory = finder.castView(view, R.id.tv_factory, "field 'tvFactory'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    // The view with id rb_select is kept as a plain View in the field named view, without a cast;
    // the adapter toggles its visibility for the selected row.
    view = finder.findRequiredView(source, R.id.rb_select, "field 'view'");
    target.view = view;
  }

  @Override
  public void unbind(T target) {
    target.ivSKu = null;
    target.tvName = null;
    target.tvSpecs = null;
    target.tvFactory = null;
    target.tvStatus = null;
    target.view = null;
  }
}
