/*
 * Looks up the required tabs and viewpager views in the source and stores them, cast to each
 * field's type, in the target's tabLayout and viewPager fields. Both views are required, so
 * binding stops at the first one the source lacks. unbind sets both fields back to null.
 */
package com.melmeria.nmp.data;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.news.CustomNewsPager;

public class DataMagicActivityNew$$ViewBinder<T extends DataMagicActivityNew> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.viewPager = null;
  }
}
