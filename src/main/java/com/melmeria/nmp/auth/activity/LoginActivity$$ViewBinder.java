/*
 * Copies nine views of the login screen from the source into the matching fields of a
 * LoginActivity, and clears those same fields again. bind looks up each view by its numeric id
 * through the Finder and casts it to the type of its field. unbind sets every field to null so the
 * activity stops holding the views. The text passed with each lookup names the field it is for.
 */
package com.melmeria.nmp.auth.activity;

import android.view.View;

import butterknife.ButterKnife;

public class LoginActivity$$ViewBinder<T extends com.melmeria.nmp.auth.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Because the lookup is the required form, the fields below can be used without null checks
    // once bind has returned.
    view = finder.findRequiredView(source, 2131296811, "field 'etAccount'");
    target.etAccount = finder.castView(view, 2131296811, "field 'etAccount'");
    view = finder.findRequiredView(source, 2131296812, "field 'etPassword'");
    target.etPassword = finder.castView(view, 2131296812, "field 'etPassword'");
    view = finder.findRequiredView(source, 2131296505, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, 2131296505, "field 'btnLogin'");
    view = finder.findRequiredView(source, 2131298872, "field 'tips'");
    target.tips = finder.castView(view, 2131298872, "field 'tips'");
    view = finder.findRequiredView(source, 2131296506, "field 'btnReg'");
    target.btnReg = finder.castView(view, 2131296506, "field 'btnReg'");
    view = finder.findRequiredView(source, 2131296504, "field 'btnForget'");
    target.btnForget = finder.castView(view, 2131296504, "field 'btnForget'");
    view = finder.findRequiredView(source, 2131296544, "field 'btnWxLogin'");
    target.btnWxLogin = finder.castView(view, 2131296544, "field 'btnWxLogin'");
    view = finder.findRequiredView(source, 2131297713, "field 'ivClearAccount'");
    target.ivClearAccount = finder.castView(view, 2131297713, "field 'ivClearAccount'");
    view = finder.findRequiredView(source, 2131297714, "field 'ivClearPassword'");
    target.ivClearPassword = finder.castView(view, 2131297714, "field 'ivClearPassword'");
  }

  @Override
  public void unbind(T target) {
    // Must stay in step with bind: each of the nine fields assigned there is cleared here.
    target.etAccount = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.tips = null;
    target.btnReg = null;
    target.btnForget = null;
    target.btnWxLogin = null;
    target.ivClearAccount = null;
    target.ivClearPassword = null;
  }
}
