/*
 * Looks up each view AuthActivity needs in the inflated layout by integer id, casts it to the
 * field's declared type and stores it on the activity, then attaches click handlers that forward
 * to onViewClicked. bind must run before the activity reads any of these fields, and unbind clears
 * them again.
 */
package com.melmeria.nmp.realNameAuth;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AuthActivity$$ViewBinder<T extends AuthActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so a layout missing
    // any of these views stops binding at that point.
    view = finder.findRequiredView(source, 2131296815, "field 'etName'");
    target.etName = finder.castView(view, 2131296815, "field 'etName'");
    view = finder.findRequiredView(source, 2131296804, "field 'etCardId'");
    target.etCardId = finder.castView(view, 2131296804, "field 'etCardId'");
    view = finder.findRequiredView(source, 2131298832, "field 'tvHint'");
    target.tvHint = finder.castView(view, 2131298832, "field 'tvHint'");
    view = finder.findRequiredView(source, 2131299042, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = finder.castView(view, 2131299042, "field 'tvSubmit'");
    // The submit view both fills a field and gets a debounced listener, so quick repeated taps
    // reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, 2131298799, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, 2131298799, "field 'tvDesc'");
    view = finder.findRequiredView(source, 2131297731, "field 'ivIdCardFront'");
    target.ivIdCardFront = finder.castView(view, 2131297731, "field 'ivIdCardFront'");
    view = finder.findRequiredView(source, 2131297730, "field 'ivIdCardBack'");
    target.ivIdCardBack = finder.castView(view, 2131297730, "field 'ivIdCardBack'");
    // This view has no field and is looked up only to hang the same handler on it; onViewClicked
    // tells the two apart by view id.
    view = finder.findRequiredView(source, 2131297703, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared; the listeners stay on the views, and any later field use sees null.
    target.etName = null;
    target.etCardId = null;
    target.tvHint = null;
    target.tvSubmit = null;
    target.tvDesc = null;
    target.ivIdCardFront = null;
    target.ivIdCardBack = null;
  }
}
