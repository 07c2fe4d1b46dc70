/*
 * Binds the nineteen view fields of a RecyclerSearchSkuAdapter.SkuViewHolder to views found under
 * a source object, and clears them again. bind looks up each field's view by its numeric id, casts
 * it to the field's type and stores it on the target. unbind sets the same fields back to null.
 * Both methods walk the same field list, so a field added to one also needs a matching step in the
 * other.
 */
package com.melmeria.nmp.sku.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class RecyclerSearchSkuAdapter$SkuViewHolder$$ViewBinder<T extends RecyclerSearchSkuAdapter.SkuViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for every lookup, because each view is stored on the target straight
    // after its cast.
    View view;
    // The name and specs text views come first. The binding order does not matter, because each
    // pair touches only its own field.
    view = finder.findRequiredView(source, 2131299025, "field 'name'");
    target.name = finder.castView(view, 2131299025, "field 'name'");
    view = finder.findRequiredView(source, 2131299028, "field 'specs'");
    target.specs = finder.castView(view, 2131299028, "field 'specs'");
    view = finder.findRequiredView(source, 2131298395, "field 'rlSpecs'");
    target.rlSpecs = finder.castView(view, 2131298395, "field 'rlSpecs'");
    view = finder.findRequiredView(source, 2131299021, "field 'factory'");
    target.factory = finder.castView(view, 2131299021, "field 'factory'");
    view = finder.findRequiredView(source, 2131299013, "field 'adva'");
    target.adva = finder.castView(view, 2131299013, "field 'adva'");
    view = finder.findRequiredView(source, 2131299020, "field 'date'");
    target.date = finder.castView(view, 2131299020, "field 'date'");
    view = finder.findRequiredView(source, 2131298341, "field 'rlAdva'");
    target.rlAdva = finder.castView(view, 2131298341, "field 'rlAdva'");
    view = finder.findRequiredView(source, 2131296567, "field 'category'");
    target.category = finder.castView(view, 2131296567, "field 'category'");
    view = finder.findRequiredView(source, 2131296584, "field 'channel1'");
    target.channel1 = finder.castView(view, 2131296584, "field 'channel1'");
    view = finder.findRequiredView(source, 2131296585, "field 'channel2'");
    target.channel2 = finder.castView(view, 2131296585, "field 'channel2'");
    view = finder.findRequiredView(source, 2131296586, "field 'channel3'");
    target.channel3 = finder.castView(view, 2131296586, "field 'channel3'");
    view = finder.findRequiredView(source, 2131297748, "field 'ivMySku'");
    target.ivMySku = finder.castView(view, 2131297748, "field 'ivMySku'");
    view = finder.findRequiredView(source, 2131298486, "field 'skuItemLayout'");
    target.skuItemLayout = finder.castView(view, 2131298486, "field 'skuItemLayout'");
    view = finder.findRequiredView(source, 2131298920, "field 'noResult'");
    target.noResult = finder.castView(view, 2131298920, "field 'noResult'");
    view = finder.findRequiredView(source, 2131298476, "field 'similarLabel'");
    target.similarLabel = finder.castView(view, 2131298476, "field 'similarLabel'");
    view = finder.findRequiredView(source, 2131299080, "field 'tvViewNum'");
    target.tvViewNum = finder.castView(view, 2131299080, "field 'tvViewNum'");
    view = finder.findRequiredView(source, 2131298967, "field 'proxyNum'");
    target.proxyNum = finder.castView(view, 2131298967, "field 'proxyNum'");
    view = finder.findRequiredView(source, 2131297729, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, 2131297729, "field 'ivIcon'");
    view = finder.findRequiredView(source, 2131297734, "field 'ivIsAuth'");
    target.ivIsAuth = finder.castView(view, 2131297734, "field 'ivIsAuth'");
  }

  /**
   * Nulls every field set in bind, so the holder stops holding views once it is unbound.
   */
  @Override
  public void unbind(T target) {
    target.name = null;
    target.specs = null;
    target.rlSpecs = null;
    target.factory = null;
    target.adva = null;
    target.date = null;
    target.rlAdva = null;
    target.category = null;
    target.channel1 = null;
    target.channel2 = null;
    target.channel3 = null;
    target.ivMySku = null;
    target.skuItemLayout = null;
    target.noResult = null;
    target.similarLabel = null;
    target.tvViewNum = null;
    target.proxyNum = null;
    target.ivIcon = null;
    target.ivIsAuth = null;
  }
}
