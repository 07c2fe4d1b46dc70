/*
 * Binds the R.id.tv view of an inflated cost row into the holder's tv field and clears that field
 * on unbind. ActiveCostItemAdapter's ViewHolder reaches this class through ButterKnife.bind.
 */
package com.melmeria.nmp.active;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class ActiveCostItemAdapter$ViewHolder$$ViewBinder<T extends ActiveCostItemAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
  }

  @Override
  public void unbind(T target) {
    target.tv = null;
  }
}
