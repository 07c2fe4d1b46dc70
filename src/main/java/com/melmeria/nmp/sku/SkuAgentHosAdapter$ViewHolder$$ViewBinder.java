/*
 * Binds the seven view fields of a SkuAgentHosAdapter.ViewHolder to the child views of one list
 * row and clears them again. bind looks each field up by its resource id and casts it to the
 * field's declared type, and unbind sets every field back to null.
 */
package com.melmeria.nmp.sku;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class SkuAgentHosAdapter$ViewHolder$$ViewBinder<T extends SkuAgentHosAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the row layout has no view with this id, and the quoted field
    // name is what identifies the missing field in that failure.
    view = finder.findRequiredView(source, R.id.tv_hos_name, "field 'tvHosName'");
    target.tvHosName = finder.castView(view, R.id.tv_hos_name, "field 'tvHosName'");
    view = finder.findRequiredView(source, R.id.rel_amount, "field 'relAmount'");
    target.relAmount = finder.castView(view, R.id.rel_amount, "field 'relAmount'");
    view = finder.findRequiredView(source, R.id.ck_amount, "field 'ckAmount'");
    target.ckAmount = finder.castView(view, R.id.ck_amount, "field 'ckAmount'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.rel_agent, "field 'relAgent'");
    target.relAgent = finder.castView(view, R.id.rel_agent, "field 'relAgent'");
    view = finder.findRequiredView(source, R.id.ck_agent, "field 'ckAgent'");
    target.ckAgent = finder.castView(view, R.id.ck_agent, "field 'ckAgent'");
    view = finder.findRequiredView(source, R.id.tv_agent, "field 'tvAgent'");
    target.tvAgent = finder.castView(view, R.id.tv_agent, "field 'tvAgent'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops the holder's references to the row's views, so after unbind they
    // must be bound again before use.
    target.tvHosName = null;
    target.relAmount = null;
    target.ckAmount = null;
    target.tvAmount = null;
    target.relAgent = null;
    target.ckAgent = null;
    target.tvAgent = null;
  }
}
