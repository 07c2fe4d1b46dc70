/*
 * Copies four views from the source into the target activity's fields, looking each one up as a
 * required view and casting it to the field's type. unbind sets the same four fields back to null
 * so the activity no longer holds the views.
 */
package com.melmeria.nmp.data.activity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.customWidget.EditTextWithDel;

public class DataMagicSearchActivity$$ViewBinder<T extends DataMagicSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes the field name as its description, which ButterKnife uses in its error
    // when the view is missing or the cast fails.
    view = finder.findRequiredView(source, 2131298571, "field 'tabLayout'");
    target.tabLayout = (TabLayout) finder.castView(view, 2131298571, "field 'tabLayout'");
    view = finder.findRequiredView(source, 2131298441, "field 'etSearch'");
    target.etSearch = (EditTextWithDel) finder.castView(view, 2131298441, "field 'etSearch'");
    view = finder.findRequiredView(source, 2131298996, "field 'tvSearch'");
    target.tvSearch = (TextView) finder.castView(view, 2131298996, "field 'tvSearch'");
    view = finder.findRequiredView(source, 2131298046, "field 'lv'");
    target.lv = (ListView) finder.castView(view, 2131298046, "field 'lv'");
  }

  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.etSearch = null;
    target.tvSearch = null;
    target.lv = null;
  }
}
