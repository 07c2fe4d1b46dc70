/*
 * Binds the five views of WxLoginActivity into its fields, matched by layout ID, and clears them
 * again on unbind. bind looks up each required view and then casts it to the field's declared
 * type. unbind nulls the same five fields so the activity no longer holds references to the views.
 */
package com.melmeria.nmp.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;

public class WxLoginActivity$$ViewBinder<T extends com.melmeria.nmp.auth.WxLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, using the given field description, if the source has no view with
    // this ID, so a layout missing any of these views stops binding here.
    view = finder.findRequiredView(source, R.id.et_account, "field 'etAccount'");
    target.etAccount = finder.castView(view, R.id.et_account, "field 'etAccount'");
    view = finder.findRequiredView(source, R.id.btn_wx_bind, "field 'btnWxBind'");
    target.btnWxBind = finder.castView(view, R.id.btn_wx_bind, "field 'btnWxBind'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.ll_verify_code, "field 'llVerifyCode'");
    target.llVerifyCode = finder.castView(view, R.id.ll_verify_code, "field 'llVerifyCode'");
    view = finder.findRequiredView(source, R.id.btn_code, "field 'btnCode'");
    target.btnCode = finder.castView(view, R.id.btn_code, "field 'btnCode'");
  }

  /**
   * Clears exactly the fields that bind sets, and in the same order.
   */
  @Override public void unbind(T target) {
    target.etAccount = null;
    target.btnWxBind = null;
    target.etCode = null;
    target.llVerifyCode = null;
    target.btnCode = null;
  }
}
