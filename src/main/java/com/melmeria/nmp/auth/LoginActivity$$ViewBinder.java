/*
 * Wires the login screen's views into the fields of a LoginActivity and later releases them. bind
 * finds each view by its resource id in the source through the Finder and casts it to the field's
 * declared type. The string passed with each lookup names the field in any error the Finder
 * reports for a missing or wrongly typed view. unbind sets the same nine fields back to null.
 * LoginActivity calls ButterKnife.bind in onCreate before setupViews reads these fields.
 */
package com.melmeria.nmp.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {

  @SuppressWarnings("unchecked") @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for every lookup. Each pair first finds the view and then casts it, so
    // the field's type picks the cast target, for example BootstrapButton for btnLogin and
    // LinearLayout for btnWxLogin.
    View view;
    view = finder.findRequiredView(source, R.id.et_login_account, "field 'etAccount'");
    target.etAccount = finder.castView(view, R.id.et_login_account, "field 'etAccount'");

    view = finder.findRequiredView(source, R.id.et_login_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_login_password, "field 'etPassword'");

    view = finder.findRequiredView(source, R.id.btn_login_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login_login, "field 'btnLogin'");

    view = finder.findRequiredView(source, R.id.tv_login_tips, "field 'tips'");
    target.tips = finder.castView(view, R.id.tv_login_tips, "field 'tips'");

    view = finder.findRequiredView(source, R.id.btn_login_reg, "field 'btnReg'");
    target.btnReg = finder.castView(view, R.id.btn_login_reg, "field 'btnReg'");

    view = finder.findRequiredView(source, R.id.btn_login_forget, "field 'btnForget'");
    target.btnForget = finder.castView(view, R.id.btn_login_forget, "field 'btnForget'");

    view = finder.findRequiredView(source, R.id.btn_weixin_login, "field 'btnWxLogin'");
    target.btnWxLogin = finder.castView(view, R.id.btn_weixin_login, "field 'btnWxLogin'");

    view = finder.findRequiredView(source, R.id.iv_clear_account, "field 'ivClearAccount'");
    target.ivClearAccount = finder.castView(view, R.id.iv_clear_account, "field 'ivClearAccount'");

    view = finder.findRequiredView(source, R.id.iv_clear_password, "field 'ivClearPassword'");
    target.ivClearPassword = finder.castView(view, R.id.iv_clear_password, "field 'ivClearPassword'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity no longer refers to the views.
   */
  @Override public void unbind(T target) {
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
