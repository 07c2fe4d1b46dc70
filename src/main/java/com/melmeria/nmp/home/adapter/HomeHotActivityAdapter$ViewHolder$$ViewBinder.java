/*
 * Binds the four fields of a HomeHotActivityAdapter.ViewHolder to views inside one inflated row
 * and releases them again. ButterKnife.bind in the ViewHolder constructor reaches bind, and unbind
 * drops the references.
 */
package com.melmeria.nmp.home.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.customWidget.RatioImageView;

// Generated code from Butter Knife. Do not modify!
public class HomeHotActivityAdapter$ViewHolder$$ViewBinder<T extends HomeHotActivityAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found by view id in source and cast to its declared type. findRequiredView fails
   * if a view is absent and puts the quoted field name in that failure message, so the row layout
   * must contain all four views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // @Bind(R.id.activity_banner)
    target.activityBanner = finder.<RatioImageView>castView((View) finder.findRequiredView(source, 2131297666, "field 'activityBanner'"), 2131297666, "field 'activityBanner'");
    // @Bind(R.id.title)
    target.title = finder.<TextView>castView((View) finder.findRequiredView(source, 2131298849, "field 'title'"), 2131298849, "field 'title'");
    // @Bind(R.id.time)
    target.time = finder.<TextView>castView((View) finder.findRequiredView(source, 2131298848, "field 'time'"), 2131298848, "field 'time'");
    // @Bind(R.id.area)
    target.area = finder.<TextView>castView((View) finder.findRequiredView(source, 2131298847, "field 'area'"), 2131298847, "field 'area'");
  }

  /**
   * Nulls every field bound above so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.activityBanner = null;
    target.title = null;
    target.time = null;
    target.area = null;
  }
}
