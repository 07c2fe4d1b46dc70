/*
 * Copies eight required views out of an inflated layout into the matching fields of the discovery
 * fragment, and clears them again on unbind. Each view is looked up by resource id and then cast
 * to the field's declared type. The quoted field name goes to both calls so that a failure can say
 * which field it was.
 */
package com.melmeria.nmp.main;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class DiscoveryFragment$$ViewBinder<T extends com.melmeria.nmp.main.DiscoveryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_discovery, "field 'rlDiscovery'");
    target.rlDiscovery = finder.castView(view, R.id.rl_discovery, "field 'rlDiscovery'");
    view = finder.findRequiredView(source, R.id.sr_layout, "field 'srLayout'");
    target.srLayout = finder.castView(view, R.id.sr_layout, "field 'srLayout'");
    view = finder.findRequiredView(source, R.id.moment_list_view, "field 'lv'");
    target.lv = finder.castView(view, R.id.moment_list_view, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
    view = finder.findRequiredView(source, R.id.ll_channel_add_num, "field 'll_channel_add_num'");
    target.ll_channel_add_num = finder.castView(view, R.id.ll_channel_add_num, "field 'll_channel_add_num'");
    view = finder.findRequiredView(source, R.id.tv_add_num, "field 'tv_add_num'");
    target.tv_add_num = finder.castView(view, R.id.tv_add_num, "field 'tv_add_num'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'btnRefresh'");
    target.btnRefresh = finder.castView(view, R.id.refresh, "field 'btnRefresh'");
    view = finder.findRequiredView(source, R.id.top, "field 'btnTop'");
    target.btnTop = finder.castView(view, R.id.top, "field 'btnTop'");
  }

  @Override
  public void unbind(T target) {
    target.rlDiscovery = null;
    target.srLayout = null;
    target.lv = null;
    target.tvNoResult = null;
    target.ll_channel_add_num = null;
    target.tv_add_num = null;
    target.btnRefresh = null;
    target.btnTop = null;
  }
}
