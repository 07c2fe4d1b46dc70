/*
 * Connects SkuAgentProFragment to its layout. bind finds the name text, the checkbox and the row
 * around it by id and stores them on the fragment, failing at bind time if an id is missing.
 * unbind clears all three fields.
 */
package com.melmeria.nmp.sku.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class SkuAgentProFragment$$ViewBinder<T extends SkuAgentProFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.ck, "field 'ck'");
    target.ck = finder.castView(view, R.id.ck, "field 'ck'");
    view = finder.findRequiredView(source, R.id.rel_ck, "field 'relCk'");
    target.relCk = finder.castView(view, R.id.rel_ck, "field 'relCk'");
  }

  @Override
  public void unbind(T target) {
    target.tvName = null;
    target.ck = null;
    target.relCk = null;
  }
}
