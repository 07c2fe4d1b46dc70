/*
 * Binds ActiveMineActivity's pager and two tab labels. bind finds each required id, casts the view
 * and assigns the matching field, and fails with the quoted description if an id is missing.
 * unbind sets the three fields back to null, and no click listeners are attached here.
 */
package com.melmeria.nmp.active;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.news.CustomNewsPager;

public class ActiveMineActivity$$ViewBinder<T extends ActiveMineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tab_invite, "field 'tabInvite'");
    target.tabInvite = finder.castView(view, R.id.tab_invite, "field 'tabInvite'");
    view = finder.findRequiredView(source, R.id.tab_start, "field 'tabStart'");
    target.tabStart = finder.castView(view, R.id.tab_start, "field 'tabStart'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.tabInvite = null;
    target.tabStart = null;
  }
}
