/*
 * Looks up the pager and the two tab text views by resource id in the given source and stores them
 * in the activity's fields; unbind nulls the same three fields so the activity stops referencing
 * those views.
 */
package com.melmeria.nmp.active.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.news.model.CustomNewsPager;

public class ActiveMineActivity$$ViewBinder<T extends com.melmeria.nmp.active.activity.ActiveMineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing; the quoted text names the field in that failure
    // message.
    view = finder.findRequiredView(source, 2131299523, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, 2131299523, "field 'mViewPager'");
    view = finder.findRequiredView(source, 2131298559, "field 'tabInvite'");
    target.tabInvite = finder.castView(view, 2131298559, "field 'tabInvite'");
    view = finder.findRequiredView(source, 2131298570, "field 'tabStart'");
    target.tabStart = finder.castView(view, 2131298570, "field 'tabStart'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.tabInvite = null;
    target.tabStart = null;
  }
}
