/*
 * Looks up five required views in the source by numeric id and stores each, cast to its field's
 * type, on the target screen; unbind sets the same five fields back to null. Each lookup passes
 * the quoted field description, which ButterKnife uses in the error it raises when a required view
 * is absent.
 */
package com.melmeria.nmp.auth.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapButton;

public class WxLoginActivity$$ViewBinder<T extends WxLoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run before the target reads any of these fields, because they stay null until it does;
   * the target calls it from onCreate through ButterKnife.bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296802, "field 'etAccount'");
    target.etAccount = finder.castView(view, 2131296802, "field 'etAccount'");
    view = finder.findRequiredView(source, 2131296545, "field 'btnWxBind'");
    target.btnWxBind = finder.castView(view, 2131296545, "field 'btnWxBind'");
    view = finder.findRequiredView(source, 2131296806, "field 'etCode'");
    target.etCode = finder.castView(view, 2131296806, "field 'etCode'");
    view = finder.findRequiredView(source, 2131298014, "field 'llVerifyCode'");
    target.llVerifyCode = finder.castView(view, 2131298014, "field 'llVerifyCode'");
    view = finder.findRequiredView(source, 2131296489, "field 'btnCode'");
    target.btnCode = finder.castView(view, 2131296489, "field 'btnCode'");
  }

  /**
   * Clears only these five fields; the views the target finds with findViewById itself are not
   * touched here.
   */
  @Override public void unbind(T target) {
    target.etAccount = null;
    target.btnWxBind = null;
    target.etCode = null;
    target.llVerifyCode = null;
    target.btnCode = null;
  }
}
