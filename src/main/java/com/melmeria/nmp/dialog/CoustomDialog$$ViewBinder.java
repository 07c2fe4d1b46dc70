/*
 * Butter Knife binder for CoustomDialog. It fills the four view fields from the inflated layout
 * and wires a click on the bottom text view to the dialog's phone method.
 */
package com.melmeria.nmp.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class CoustomDialog$$ViewBinder<T extends CoustomDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Object localView;
    localView = finder.findRequiredView(source, R.id.btn_wx, "field 'btnWX'");
    target.btnWX = finder.castView((View) localView, R.id.btn_wx, "field 'btnWX'");
    localView = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView((View) localView, R.id.iv_avatar, "field 'ivAvatar'");
    localView = finder.findRequiredView(source, R.id.tv_wechat, "field 'tvWechat'");
    target.tvWechat = finder.castView((View) localView, R.id.tv_wechat, "field 'tvWechat'");
    localView = finder.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom' and method 'phone'");
    target.tvBottom = finder.castView((View) localView, R.id.tv_bottom, "field 'tvBottom'");
    ((View) localView).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          // DebouncingOnClickListener collapses rapid repeat taps into a single phone() call. This
          // listener stays in place only until the dialog sets its own listener on tv_bottom.
          target.phone();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.btnWX = null;
    target.ivAvatar = null;
    target.tvWechat = null;
    target.tvBottom = null;
  }
}
