/*
 * Connects the views of a DataMagicActivity layout to its fields and later clears them. bind finds
 * each required view in the source by resource id, casts it and assigns it to the matching field.
 * unbind nulls the same eight fields, so the target keeps no view references after teardown.
 */
package com.melmeria.nmp.data.activity;

import android.view.View;

import butterknife.ButterKnife;

public class DataMagicActivity$$ViewBinder<T extends com.melmeria.nmp.data.activity.DataMagicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field if the id is missing, rather than
    // returning null, so every field is set once bind returns.
    view = finder.findRequiredView(source, 2131298571, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, 2131298571, "field 'tabLayout'");
    view = finder.findRequiredView(source, 2131299536, "field 'viewPager'");
    target.viewPager = finder.castView(view, 2131299536, "field 'viewPager'");
    view = finder.findRequiredView(source, 2131298441, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, 2131298441, "field 'tvSearch'");
    view = finder.findRequiredView(source, 2131296729, "field 'drawer'");
    target.drawer = finder.castView(view, 2131296729, "field 'drawer'");
    view = finder.findRequiredView(source, 2131298037, "field 'lvArea'");
    target.lvArea = finder.castView(view, 2131298037, "field 'lvArea'");
    view = finder.findRequiredView(source, 2131299060, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, 2131299060, "field 'tvTitle'");
    view = finder.findRequiredView(source, 2131297871, "field 'llArea'");
    target.llArea = finder.castView(view, 2131297871, "field 'llArea'");
    view = finder.findRequiredView(source, 2131297983, "field 'llRoot'");
    target.llRoot = finder.castView(view, 2131297983, "field 'llRoot'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the eight fields that bind assigned.
    target.tabLayout = null;
    target.viewPager = null;
    target.tvSearch = null;
    target.drawer = null;
    target.lvArea = null;
    target.tvTitle = null;
    target.llArea = null;
    target.llRoot = null;
  }
}
