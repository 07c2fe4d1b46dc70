/*
 * Binds the fragment's single web view field from the layout and sets it to null on unbind. If the
 * id is absent, findRequiredView fails and names the field in its message.
 */
package com.melmeria.nmp.active.fragment;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class ActiveDetailFourthFragment$$ViewBinder<T extends ActiveDetailFourthFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.webview = finder.castView(finder.findRequiredView(source, R.id.webview, "field 'webview'"), R.id.webview, "field 'webview'");
  }

  @Override public void unbind(T target) {
    target.webview = null;
  }
}
