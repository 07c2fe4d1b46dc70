/*
 * Wires FreePubDialog's six publish entries and its close icon to their fields and click methods.
 * ButterKnife.bind(this) in FreePubDialog.onCreate calls bind with the dialog as both target and
 * source, which fills the seven view fields and routes each click to the matching method. unbind
 * clears those same seven fields.
 */
package com.melmeria.nmp.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class FreePubDialog$$ViewBinder<T extends com.melmeria.nmp.dialog.FreePubDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the inflated layout lacks the id, so every
    // id bound here must exist in dialog_free_pub.
    view = finder.findRequiredView(source, R.id.tv_sku, "field 'tvSku' and method 'pubSku'");
    target.tvSku = finder.castView(view, R.id.tv_sku, "field 'tvSku'");
    // A DebouncingOnClickListener ignores a click that arrives before the previous debounced click
    // has been handled, so a fast double tap does not start the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pubSku();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_hiring, "field 'tvHiring' and method 'pubHiring'");
    target.tvHiring = finder.castView(view, R.id.tv_hiring, "field 'tvHiring'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pubHiring();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_proxy, "field 'tvProxy' and method 'pubProxy'");
    target.tvProxy = finder.castView(view, R.id.tv_proxy, "field 'tvProxy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pubProxy();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine, "field 'tvMine' and method 'pubMe'");
    target.tvMine = finder.castView(view, R.id.tv_mine, "field 'tvMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pubMe();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_active, "field 'tvActive' and method 'pubActive'");
    target.tvActive = finder.castView(view, R.id.tv_active, "field 'tvActive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pubActive();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tender, "field 'tvTender' and method 'pubTender'");
    target.tvTender = finder.castView(view, R.id.tv_tender, "field 'tvTender'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pubTender();
      }
    });
    // The close icon is bound like the publish entries; its method only dismisses the dialog.
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'close'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the seven fields assigned in bind are cleared; the click listeners stay attached to
    // their views.
    target.tvSku = null;
    target.tvHiring = null;
    target.tvProxy = null;
    target.tvMine = null;
    target.tvActive = null;
    target.tvTender = null;
    target.ivClose = null;
  }
}
