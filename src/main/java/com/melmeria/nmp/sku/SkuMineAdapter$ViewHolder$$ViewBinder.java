/*
 * Binds each view field of an SKU row holder to its view in the row layout, and clears those
 * fields again. bind looks up each of the twenty-two views by resource ID in source, casts it to
 * the field's declared type and stores it on the target holder. unbind sets the same twenty-two
 * fields back to null, so the holder stops holding the row's views. The quoted field descriptions
 * appear only in the exceptions the finder raises when a lookup or cast fails.
 */
package com.melmeria.nmp.sku;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

/**
 * The bound type T may be SkuMineAdapter.ViewHolder or any subclass of it, so one binder serves
 * them all.
 */
public class SkuMineAdapter$ViewHolder$$ViewBinder<T extends SkuMineAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls: findRequiredView fails when the ID is absent from source, and
   * castView fails when the view's class does not match the field. Either failure stops the
   * binding part-way, and the fields already assigned stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the holder field, not the layout ID, so a failure message
    // points to the Java field to check.
    view = finder.findRequiredView(source, R.id.tv_sku_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_sku_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_sku_specs, "field 'specs'");
    target.specs = finder.castView(view, R.id.tv_sku_specs, "field 'specs'");
    view = finder.findRequiredView(source, R.id.rl_specs, "field 'rlSpecs'");
    target.rlSpecs = finder.castView(view, R.id.rl_specs, "field 'rlSpecs'");
    view = finder.findRequiredView(source, R.id.tv_sku_factory, "field 'factory'");
    target.factory = finder.castView(view, R.id.tv_sku_factory, "field 'factory'");
    view = finder.findRequiredView(source, R.id.tv_sku_adva, "field 'adva'");
    target.adva = finder.castView(view, R.id.tv_sku_adva, "field 'adva'");
    view = finder.findRequiredView(source, R.id.rl_adva, "field 'rlAdva'");
    target.rlAdva = finder.castView(view, R.id.rl_adva, "field 'rlAdva'");
    view = finder.findRequiredView(source, R.id.category, "field 'category'");
    target.category = finder.castView(view, R.id.category, "field 'category'");
    view = finder.findRequiredView(source, R.id.channel_1, "field 'channel1'");
    target.channel1 = finder.castView(view, R.id.channel_1, "field 'channel1'");
    view = finder.findRequiredView(source, R.id.channel_2, "field 'channel2'");
    target.channel2 = finder.castView(view, R.id.channel_2, "field 'channel2'");
    view = finder.findRequiredView(source, R.id.channel_3, "field 'channel3'");
    target.channel3 = finder.castView(view, R.id.channel_3, "field 'channel3'");
    view = finder.findRequiredView(source, R.id.layout_up, "field 'layoutUp'");
    target.layoutUp = finder.castView(view, R.id.layout_up, "field 'layoutUp'");
    view = finder.findRequiredView(source, R.id.layout_edit, "field 'layoutEdit'");
    target.layoutEdit = finder.castView(view, R.id.layout_edit, "field 'layoutEdit'");
    view = finder.findRequiredView(source, R.id.layout_delete, "field 'layoutDelete'");
    target.layoutDelete = finder.castView(view, R.id.layout_delete, "field 'layoutDelete'");
    view = finder.findRequiredView(source, R.id.iv_my_sku, "field 'ivMySku'");
    target.ivMySku = finder.castView(view, R.id.iv_my_sku, "field 'ivMySku'");
    view = finder.findRequiredView(source, R.id.tv_auth, "field 'askAuth'");
    target.askAuth = finder.castView(view, R.id.tv_auth, "field 'askAuth'");
    // The cast yields the custom ChildClickableRelativeLayout, because the adapter calls
    // setChildClickable on it. A plain layout under this ID would fail here.
    view = finder.findRequiredView(source, R.id.child_clickable_relativeLayout, "field 'childClickableRelativeLayout'");
    target.childClickableRelativeLayout = finder.castView(view, R.id.child_clickable_relativeLayout, "field 'childClickableRelativeLayout'");
    view = finder.findRequiredView(source, R.id.ll_next_top_bottom, "field 'llNextTopBottom'");
    target.llNextTopBottom = finder.castView(view, R.id.ll_next_top_bottom, "field 'llNextTopBottom'");
    view = finder.findRequiredView(source, R.id.to_next_top, "field 'nextTop'");
    target.nextTop = finder.castView(view, R.id.to_next_top, "field 'nextTop'");
    view = finder.findRequiredView(source, R.id.to_next_bottom, "field 'nextBottom'");
    target.nextBottom = finder.castView(view, R.id.to_next_bottom, "field 'nextBottom'");
    view = finder.findRequiredView(source, R.id.ll_agent_application, "field 'agentApplication'");
    target.agentApplication = finder.castView(view, R.id.ll_agent_application, "field 'agentApplication'");
    view = finder.findRequiredView(source, R.id.tv_proxy_num, "field 'proxyNum'");
    target.proxyNum = finder.castView(view, R.id.tv_proxy_num, "field 'proxyNum'");
    // createPoster is the last field, and ViewHolder declares it without public. It is still
    // assignable here because the binder is in the same package.
    view = finder.findRequiredView(source, R.id.create_poster, "field 'createPoster'");
    target.createPoster = finder.castView(view, R.id.create_poster, "field 'createPoster'");
  }

  /**
   * unbind must clear exactly the fields bind sets. Adding a bound field means adding a line in
   * both methods.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.specs = null;
    target.rlSpecs = null;
    target.factory = null;
    target.adva = null;
    target.rlAdva = null;
    target.category = null;
    target.channel1 = null;
    target.channel2 = null;
    target.channel3 = null;
    target.layoutUp = null;
    target.layoutEdit = null;
    target.layoutDelete = null;
    target.ivMySku = null;
    target.askAuth = null;
    target.childClickableRelativeLayout = null;
    target.llNextTopBottom = null;
    target.nextTop = null;
    target.nextBottom = null;
    target.agentApplication = null;
    target.proxyNum = null;
    // After this the holder's view fields are null, so any later bind of the adapter row would
    // throw until bind runs again.
    target.createPoster = null;
  }
}
