/*
 * Links the fragment's webview field to the view with id fragment_web when bound. On unbind it
 * clears that field again, so the fragment no longer holds the view.
 */
package com.melmeria.nmp.active;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class ActiveDetailSecondFragment$$ViewBinder<T extends ActiveDetailSecondFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The lookup is required, so a layout without fragment_web fails at bind time.
    view = finder.findRequiredView(source, R.id.fragment_web, "field 'webview'");
    target.webview = finder.castView(view, R.id.fragment_web, "field 'webview'");
  }

  @Override public void unbind(T target) {
    target.webview = null;
  }
}
