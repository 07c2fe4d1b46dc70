/*
 * Binds the two views an activity of type T needs from a source view tree into its list and
 * empty-text fields, and sets them back to null on unbind.
 */
package com.melmeria.nmp.moments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.galvovik.listview.PagingListView;

// Generated code from Butter Knife. Do not modify!
public class MyMomentActivity$$ViewBinder<T extends com.melmeria.nmp.moments.MyMomentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails here with the quoted field name, so the layout must contain both views.
    view = finder.findRequiredView(source, R.id.my_moment_list_view, "field 'lv'");
    target.lv = finder.castView(view, R.id.my_moment_list_view, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
  }

  @Override public void unbind(T target) {
    target.lv = null;
    target.tvNoResult = null;
  }
}
