/*
 * Binds the three agent contact views of WebAgentActivity: bind looks each id up in the source as
 * a required view, whose description string names the field, and casts it into the matching target
 * field, and unbind clears the same fields.
 */
package com.melmeria.nmp.web;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;

public class WebAgentActivity$$ViewBinder<T extends WebAgentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_proxy_layout, "field 'btnProxyLayout'");
    target.btnProxyLayout = finder.castView(view, R.id.btn_proxy_layout, "field 'btnProxyLayout'");
    view = finder.findRequiredView(source, R.id.btn_proxy_phone, "field 'btnProxyPhone'");
    target.btnProxyPhone = finder.castView(view, R.id.btn_proxy_phone, "field 'btnProxyPhone'");
    view = finder.findRequiredView(source, R.id.btn_proxy_msg, "field 'btnProxyMsg'");
    target.btnProxyMsg = finder.castView(view, R.id.btn_proxy_msg, "field 'btnProxyMsg'");
  }

  /**
   * Clears exactly the fields bind filled, so the target no longer holds references to its views
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.btnProxyLayout = null;
    target.btnProxyPhone = null;
    target.btnProxyMsg = null;
  }
}
