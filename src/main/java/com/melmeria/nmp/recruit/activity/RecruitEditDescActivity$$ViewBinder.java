/*
 * Binds RecruitEditDescActivity's text field to the view with id text, and routes clicks on the
 * del view through a debouncing listener to del(). unbind() clears only text, since del is wired
 * as a click and never stored in a field.
 */
package com.melmeria.nmp.recruit.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class RecruitEditDescActivity$$ViewBinder<T extends RecruitEditDescActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.del, "method 'del'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.del();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.text = null;
  }
}
