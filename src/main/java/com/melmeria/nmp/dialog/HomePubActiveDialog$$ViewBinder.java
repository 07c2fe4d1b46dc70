/*
 * Fills HomePubActiveDialog's image, back icon and title fields from the dialog's content view
 * when ButterKnife.bind(this) runs in its onCreate. No click methods are bound here; the back
 * click is attached in onCreate instead.
 */
package com.melmeria.nmp.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class HomePubActiveDialog$$ViewBinder<T extends com.melmeria.nmp.dialog.HomePubActiveDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_content, "field 'ivContent'");
    target.ivContent = finder.castView(view, R.id.iv_content, "field 'ivContent'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
  }

  @Override
  public void unbind(T target) {
    target.ivContent = null;
    target.back = null;
    target.tv = null;
  }
}
