/*
 * Copies the seven views that NewsListActivity marks with @Bind from a view source into its
 * fields, and clears them again in unbind. bind must run before the activity touches any of these
 * fields, and after unbind all seven are null.
 */
package com.melmeria.nmp.news;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class NewsListActivity$$ViewBinder<T extends NewsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails at this point, and the
    // quoted field name is used to describe that failure.
    view = finder.findRequiredView(source, R.id.tv_local, "field 'tvLocal'");
    target.tvLocal = finder.castView(view, R.id.tv_local, "field 'tvLocal'");
    view = finder.findRequiredView(source, R.id.tv_general, "field 'tvGeneral'");
    target.tvGeneral = finder.castView(view, R.id.tv_general, "field 'tvGeneral'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.view_pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.rl_local, "field 'rlLocal'");
    target.rlLocal = finder.castView(view, R.id.rl_local, "field 'rlLocal'");
    view = finder.findRequiredView(source, R.id.rl_general, "field 'rlGeneral'");
    target.rlGeneral = finder.castView(view, R.id.rl_general, "field 'rlGeneral'");
    view = finder.findRequiredView(source, R.id.view_local, "field 'viewLocal'");
    // The two indicator views are stored as plain View, so no cast is needed for them.
    target.viewLocal = view;
    view = finder.findRequiredView(source, R.id.view_general, "field 'viewGeneral'");
    target.viewGeneral = view;
  }

  @Override public void unbind(T target) {
    target.tvLocal = null;
    target.tvGeneral = null;
    target.mPager = null;
    target.rlLocal = null;
    target.rlGeneral = null;
    target.viewLocal = null;
    target.viewGeneral = null;
  }
}
