/*
 * Looks up the two views in source by id, casts them and stores them in the activity's lv and
 * tvNoResult fields, naming each field in any failure message; unbind sets both fields back to
 * null so the activity no longer holds the views.
 */
package com.melmeria.nmp.moments.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MomentsChannelActivity$$ViewBinder<T extends MomentsChannelActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // R.id.lv, as the class's @Bind says (the shared activity_moments_channel list), not channel_list.
    view = (View) finder.findRequiredView(source, 2131298035, "field 'lv'");
    target.lv = (ListView) finder.castView(view, 2131298035, "field 'lv'");
    view = (View) finder.findRequiredView(source, 2131298920, "field 'tvNoResult'");
    target.tvNoResult = (TextView) finder.castView(view, 2131298920, "field 'tvNoResult'");
  }

  @Override public void unbind(T target) {
    target.lv = null;
    target.tvNoResult = null;
  }
}
