/*
 * ButterKnife binder for UserNickActivity. bind finds two required views by resource id in the
 * source, casts them and assigns them to etMeName and btnMeName, failing with the given field
 * description if a view is absent. unbind nulls both fields so the activity no longer holds the
 * views.
 */
package com.melmeria.nmp.user.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapButton;

public class UserNickActivity$$ViewBinder<T extends UserNickActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296814, "field 'etMeName'");
    target.etMeName = finder.castView(view, 2131296814, "field 'etMeName'");
    view = finder.findRequiredView(source, 2131296510, "field 'btnMeName'");
    target.btnMeName = finder.castView(view, 2131296510, "field 'btnMeName'");
  }

  @Override public void unbind(T target) {
    target.etMeName = null;
    target.btnMeName = null;
  }
}
