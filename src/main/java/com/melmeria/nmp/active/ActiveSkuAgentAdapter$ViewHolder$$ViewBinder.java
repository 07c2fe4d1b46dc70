/*
 * Connects the four view fields of ActiveSkuAgentAdapter.ViewHolder to their layout views by id.
 * bind looks up each view with findRequiredView, which fails with an error that names the field if
 * the view is absent, and casts it to the field's type; unbind clears the same four references.
 */
package com.melmeria.nmp.active;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class ActiveSkuAgentAdapter$ViewHolder$$ViewBinder<T extends ActiveSkuAgentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_active_sku, "field 'imgSku'");
    target.imgSku = finder.castView(view, R.id.img_active_sku, "field 'imgSku'");
    view = finder.findRequiredView(source, R.id.tv_sku_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_sku_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_agent, "field 'tvAgent'");
    target.tvAgent = finder.castView(view, R.id.tv_agent, "field 'tvAgent'");
    view = finder.findRequiredView(source, R.id.tv_agent_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_agent_num, "field 'tvNum'");
  }

  /**
   * Clearing the references lets the holder stop holding the views once they are released.
   */
  @Override public void unbind(T target) {
    target.imgSku = null;
    target.tvName = null;
    target.tvAgent = null;
    target.tvNum = null;
  }
}
