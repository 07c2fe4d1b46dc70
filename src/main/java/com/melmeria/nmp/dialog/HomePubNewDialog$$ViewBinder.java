/*
 * Routes the five publish rows and the close icon of HomePubNewDialog to its sku, tender, recruit,
 * proxy, company and close methods when ButterKnife.bind(this) runs in the dialog's onCreate. No
 * fields are assigned, so the target keeps no view references and unbind has nothing to clear.
 */
package com.melmeria.nmp.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class HomePubNewDialog$$ViewBinder<T extends com.melmeria.nmp.dialog.HomePubNewDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id must be present in dialog_home_pub_new, or findRequiredView fails with the method
    // named in this description.
    view = finder.findRequiredView(source, R.id.ll_pub_sku, "method 'sku'");
    // A debounced listener ignores a second tap that comes before the first has been handled, so
    // one quick double tap starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sku();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_pub_tender, "method 'tender'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tender();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_pub_recruit, "method 'recruit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.recruit();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_pub_proxy, "method 'proxy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.proxy();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_pub_company, "method 'company'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.company();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_close, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
