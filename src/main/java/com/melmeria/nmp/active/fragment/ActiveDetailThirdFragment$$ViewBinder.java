/*
 * Binds the fragment's recycler view and no-data label into its fields through ButterKnife's
 * Finder. Unbind clears both references, so the fragment keeps no views after its view is
 * destroyed.
 */
package com.melmeria.nmp.active.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ActiveDetailThirdFragment$$ViewBinder<T extends ActiveDetailThirdFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the layout lacks the view, and castView then casts it
    // to the field's type.
    view = finder.findRequiredView(source, 2131298303, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, 2131298303, "field 'recyclerView'");
    view = finder.findRequiredView(source, 2131298922, "field 'tvNoData'");
    target.tvNoData = finder.castView(view, 2131298922, "field 'tvNoData'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.tvNoData = null;
  }
}
