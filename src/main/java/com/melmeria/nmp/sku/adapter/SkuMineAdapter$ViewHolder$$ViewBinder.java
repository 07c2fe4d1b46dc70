/*
 * Connects each view field of SkuMineAdapter.ViewHolder to a view looked up by numeric id inside
 * the given source, and later clears those fields again. ButterKnife.bind in the holder's
 * constructor drives bind, and unbind reverses it field by field. Both methods cover the same 25
 * fields, so a field added to one needs matching lines in the other. The binder keeps no state of
 * its own; everything it touches lives on the target holder.
 */
package com.melmeria.nmp.sku.adapter;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Because this class assigns the holder's fields directly, those fields must stay non-private for
 * these assignments to compile.
 */
public class SkuMineAdapter$ViewHolder$$ViewBinder<T extends SkuMineAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for every field: each field takes a lookup step and then a cast
    // step before the next pair overwrites it.
    View view;
    // findRequiredView searches the source for the id and throws, naming the quoted field, when
    // the view is absent. A layout lacking any of these ids therefore stops binding at that field
    // rather than leaving a null behind.
    view = finder.findRequiredView(source, 2131299025, "field 'name'");
    // castView converts the found view to the field's declared type. A view of another type makes
    // it throw here, naming the field, instead of failing later when the field is used.
    target.name = finder.castView(view, 2131299025, "field 'name'");
    view = finder.findRequiredView(source, 2131299028, "field 'specs'");
    target.specs = finder.castView(view, 2131299028, "field 'specs'");
    view = finder.findRequiredView(source, 2131298395, "field 'rlSpecs'");
    target.rlSpecs = finder.castView(view, 2131298395, "field 'rlSpecs'");
    view = finder.findRequiredView(source, 2131299021, "field 'factory'");
    target.factory = finder.castView(view, 2131299021, "field 'factory'");
    view = finder.findRequiredView(source, 2131299013, "field 'adva'");
    target.adva = finder.castView(view, 2131299013, "field 'adva'");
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
    view = finder.findRequiredView(source, 2131297826, "field 'layoutUp'");
    target.layoutUp = finder.castView(view, 2131297826, "field 'layoutUp'");
    view = finder.findRequiredView(source, 2131297818, "field 'layoutEdit'");
    target.layoutEdit = finder.castView(view, 2131297818, "field 'layoutEdit'");
    view = finder.findRequiredView(source, 2131297817, "field 'layoutDelete'");
    target.layoutDelete = finder.castView(view, 2131297817, "field 'layoutDelete'");
    view = finder.findRequiredView(source, 2131297748, "field 'ivMySku'");
    target.ivMySku = finder.castView(view, 2131297748, "field 'ivMySku'");
    view = finder.findRequiredView(source, 2131298721, "field 'askAuth'");
    target.askAuth = finder.castView(view, 2131298721, "field 'askAuth'");
    view = finder.findRequiredView(source, 2131296601, "field 'childClickableRelativeLayout'");
    target.childClickableRelativeLayout = finder.castView(view, 2131296601, "field 'childClickableRelativeLayout'");
    view = finder.findRequiredView(source, 2131297952, "field 'llNextTopBottom'");
    target.llNextTopBottom = finder.castView(view, 2131297952, "field 'llNextTopBottom'");
    view = finder.findRequiredView(source, 2131298651, "field 'nextTop'");
    target.nextTop = finder.castView(view, 2131298651, "field 'nextTop'");
    view = finder.findRequiredView(source, 2131298650, "field 'nextBottom'");
    target.nextBottom = finder.castView(view, 2131298650, "field 'nextBottom'");
    view = finder.findRequiredView(source, 2131298967, "field 'proxyNum'");
    target.proxyNum = finder.castView(view, 2131298967, "field 'proxyNum'");
    view = finder.findRequiredView(source, 2131296667, "field 'createPoster'");
    target.createPoster = finder.castView(view, 2131296667, "field 'createPoster'");
    view = finder.findRequiredView(source, 2131297823, "field 'llProxyNum'");
    target.llProxyNum = finder.castView(view, 2131297823, "field 'llProxyNum'");
    view = finder.findRequiredView(source, 2131296560, "field 'bvUp'");
    target.bvUp = finder.castView(view, 2131296560, "field 'bvUp'");
    view = finder.findRequiredView(source, 2131297729, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, 2131297729, "field 'ivIcon'");
    view = finder.findRequiredView(source, 2131299075, "field 'tvUpSku'");
    target.tvUpSku = finder.castView(view, 2131299075, "field 'tvUpSku'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field set in bind so the holder drops its view references; any use of these
    // fields before another bind meets null.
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
    target.proxyNum = null;
    target.createPoster = null;
    target.llProxyNum = null;
    target.bvUp = null;
    target.ivIcon = null;
    target.tvUpSku = null;
  }
}
