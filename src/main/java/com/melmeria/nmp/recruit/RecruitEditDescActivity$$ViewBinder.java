/*
 * Binds the description editor's text field and wires the clear button to the activity's del
 * method. unbind nulls only the text field; the button's listener stays attached.
 */
package com.melmeria.nmp.recruit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class RecruitEditDescActivity$$ViewBinder<T extends RecruitEditDescActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_job_desc, "field 'text'");
    target.text = finder.castView(view, R.id.edit_job_desc, "field 'text'");
    // The clear button is looked up only to attach a debounced click listener. No field keeps a
    // reference to it.
    view = finder.findRequiredView(source, R.id.delete_desc_btn, "method 'del'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.del();
      }
    });
  }

  @Override public void unbind(T target) {
    target.text = null;
  }
}
