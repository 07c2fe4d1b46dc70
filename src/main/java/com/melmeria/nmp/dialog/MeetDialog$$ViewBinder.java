/*
 * Fills the five view fields of a MeetDialog from its inflated layout, looking each one up by
 * resource id and casting it to the field's type, and clears the same five fields again on unbind.
 */
package com.melmeria.nmp.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class MeetDialog$$ViewBinder<T extends com.melmeria.nmp.dialog.MeetDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field description when its id is absent from
   * the source, so binding stops at the first missing view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298711, "field 'tvApply'");
    target.tvApply = finder.castView(view, 2131298711, "field 'tvApply'");
    view = finder.findRequiredView(source, 2131296827, "field 'etRealName'");
    target.etRealName = finder.castView(view, 2131296827, "field 'etRealName'");
    view = finder.findRequiredView(source, 2131296821, "field 'etPhoneNum'");
    target.etPhoneNum = finder.castView(view, 2131296821, "field 'etPhoneNum'");
    view = finder.findRequiredView(source, 2131296818, "field 'etNumber'");
    target.etNumber = finder.castView(view, 2131296818, "field 'etNumber'");
    view = finder.findRequiredView(source, 2131299042, "field 'tvSubmit'");
    target.tvSubmit = finder.castView(view, 2131299042, "field 'tvSubmit'");
  }

  /**
   * Nulling the fields drops the dialog's references to its views.
   */
  @Override public void unbind(T target) {
    target.tvApply = null;
    target.etRealName = null;
    target.etPhoneNum = null;
    target.etNumber = null;
    target.tvSubmit = null;
  }
}
