/*
 * Wires the activity's remark EditText from the inflated layout into its tvRemark field on bind,
 * and drops that reference on unbind so the activity no longer holds the view.
 */
package com.melmeria.nmp.chat;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class RemarkActivity$$ViewBinder<T extends com.melmeria.nmp.chat.RemarkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'");
    target.tvRemark = (EditText) finder.castView(view, R.id.tv_remark, "field 'tvRemark'");
  }

  @Override public void unbind(T target) {
    target.tvRemark = null;
  }
}
