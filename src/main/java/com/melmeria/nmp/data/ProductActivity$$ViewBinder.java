/*
 * Binds the search EditText of ProductActivity and wires the search button to its search method.
 * The click goes through ButterKnife's DebouncingOnClickListener, which drops repeat clicks
 * arriving in quick succession; unbind only nulls the field and leaves the listener on the view.
 */
package com.melmeria.nmp.data;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class ProductActivity$$ViewBinder<T extends com.melmeria.nmp.data.ProductActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_text, "field 'search'");
    target.search = (EditText) finder.castView(view, R.id.search_text, "field 'search'");
    view = finder.findRequiredView(source, R.id.search, "method 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.search = null;
  }
}
