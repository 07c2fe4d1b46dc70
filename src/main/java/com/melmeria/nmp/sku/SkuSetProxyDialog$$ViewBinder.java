/*
 * Connects a SkuSetProxyDialog's six checkbox fields and six text fields to views in its layout by
 * numeric id, and clears them again. bind looks each view up and casts it to the field's type.
 * unbind sets the same twelve fields back to null.
 */
package com.melmeria.nmp.sku;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SkuSetProxyDialog$$ViewBinder<T extends com.melmeria.nmp.sku.SkuSetProxyDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The same id goes to both calls of each pair, and the quoted field name is the label
    // ButterKnife puts in its error when a required view is missing or has the wrong type. So
    // binding stops at the first such view.
    View view;
    view = finder.findRequiredView(source, 2131296568, "field 'cb1'");
    target.cb1 = finder.castView(view, 2131296568, "field 'cb1'");
    view = finder.findRequiredView(source, 2131296569, "field 'cb2'");
    target.cb2 = finder.castView(view, 2131296569, "field 'cb2'");
    view = finder.findRequiredView(source, 2131296570, "field 'cb3'");
    target.cb3 = finder.castView(view, 2131296570, "field 'cb3'");
    view = finder.findRequiredView(source, 2131296571, "field 'cb4'");
    target.cb4 = finder.castView(view, 2131296571, "field 'cb4'");
    view = finder.findRequiredView(source, 2131296572, "field 'cb5'");
    target.cb5 = finder.castView(view, 2131296572, "field 'cb5'");
    view = finder.findRequiredView(source, 2131296573, "field 'cb6'");
    target.cb6 = finder.castView(view, 2131296573, "field 'cb6'");
    view = finder.findRequiredView(source, 2131299091, "field 'txt1'");
    target.txt1 = finder.castView(view, 2131299091, "field 'txt1'");
    view = finder.findRequiredView(source, 2131299092, "field 'txt2'");
    target.txt2 = finder.castView(view, 2131299092, "field 'txt2'");
    view = finder.findRequiredView(source, 2131299093, "field 'txt3'");
    target.txt3 = finder.castView(view, 2131299093, "field 'txt3'");
    view = finder.findRequiredView(source, 2131299094, "field 'txt4'");
    target.txt4 = finder.castView(view, 2131299094, "field 'txt4'");
    view = finder.findRequiredView(source, 2131299095, "field 'txt5'");
    target.txt5 = finder.castView(view, 2131299095, "field 'txt5'");
    view = finder.findRequiredView(source, 2131299096, "field 'txt6'");
    target.txt6 = finder.castView(view, 2131299096, "field 'txt6'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each bound field drops the dialog's references to its views; after this, any use of
    // cb1 to cb6 or txt1 to txt6 in the dialog would throw until bind runs again.
    target.cb1 = null;
    target.cb2 = null;
    target.cb3 = null;
    target.cb4 = null;
    target.cb5 = null;
    target.cb6 = null;
    target.txt1 = null;
    target.txt2 = null;
    target.txt3 = null;
    target.txt4 = null;
    target.txt5 = null;
    target.txt6 = null;
  }
}
