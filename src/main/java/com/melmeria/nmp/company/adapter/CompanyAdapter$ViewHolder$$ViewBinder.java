/*
 * Fills the nineteen fields of CompanyAdapter.ViewHolder from a company row: name, logo, action
 * text, three counters, three section containers, three cover slots each with an image, a name and
 * a layout, and the level icon. Each lookup uses findRequiredView, which fails if the id is absent
 * from the row, and castView, which casts the found view to the field's type. Unbind sets every
 * field back to null.
 */
package com.melmeria.nmp.company.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class CompanyAdapter$ViewHolder$$ViewBinder<T extends com.melmeria.nmp.company.adapter.CompanyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The order of lookups carries no meaning; each pair finds one view and assigns it to one
    // field.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    // The field action is filled from the view with id active.
    view = finder.findRequiredView(source, R.id.active, "field 'action'");
    target.action = finder.castView(view, R.id.active, "field 'action'");
    view = finder.findRequiredView(source, R.id.num_news, "field 'numNews'");
    target.numNews = finder.castView(view, R.id.num_news, "field 'numNews'");
    view = finder.findRequiredView(source, R.id.num_recruit, "field 'numRecruit'");
    target.numRecruit = finder.castView(view, R.id.num_recruit, "field 'numRecruit'");
    view = finder.findRequiredView(source, R.id.num_sku, "field 'numSku'");
    target.numSku = finder.castView(view, R.id.num_sku, "field 'numSku'");
    view = finder.findRequiredView(source, R.id.ll_news, "field 'llNews'");
    target.llNews = finder.castView(view, R.id.ll_news, "field 'llNews'");
    view = finder.findRequiredView(source, R.id.ll_sku, "field 'llSku'");
    target.llSku = finder.castView(view, R.id.ll_sku, "field 'llSku'");
    view = finder.findRequiredView(source, R.id.ll_recruit, "field 'llRecruit'");
    target.llRecruit = finder.castView(view, R.id.ll_recruit, "field 'llRecruit'");
    // Image, name and cover fields carry the suffix 0, 1 or 2 for the slot they belong to;
    // CompanyAdapter sizes the images and fills the names per slot.
    view = finder.findRequiredView(source, R.id.sku_image0, "field 'skuImage0'");
    target.skuImage0 = finder.castView(view, R.id.sku_image0, "field 'skuImage0'");
    view = finder.findRequiredView(source, R.id.sku_image1, "field 'skuImage1'");
    target.skuImage1 = finder.castView(view, R.id.sku_image1, "field 'skuImage1'");
    view = finder.findRequiredView(source, R.id.sku_image2, "field 'skuImage2'");
    target.skuImage2 = finder.castView(view, R.id.sku_image2, "field 'skuImage2'");
    view = finder.findRequiredView(source, R.id.sku_name0, "field 'skuName0'");
    target.skuName0 = finder.castView(view, R.id.sku_name0, "field 'skuName0'");
    view = finder.findRequiredView(source, R.id.sku_name1, "field 'skuName1'");
    target.skuName1 = finder.castView(view, R.id.sku_name1, "field 'skuName1'");
    view = finder.findRequiredView(source, R.id.sku_name2, "field 'skuName2'");
    target.skuName2 = finder.castView(view, R.id.sku_name2, "field 'skuName2'");
    // levelIcon is shown or hidden by CompanyAdapter according to whether the company is free.
    view = finder.findRequiredView(source, R.id.level_icon, "field 'levelIcon'");
    target.levelIcon = finder.castView(view, R.id.level_icon, "field 'levelIcon'");
    // Cover layouts are the views whose visibility CompanyAdapter toggles per slot.
    view = finder.findRequiredView(source, R.id.cover_sku0, "field 'coverSku0'");
    target.coverSku0 = finder.castView(view, R.id.cover_sku0, "field 'coverSku0'");
    view = finder.findRequiredView(source, R.id.cover_sku1, "field 'coverSku1'");
    target.coverSku1 = finder.castView(view, R.id.cover_sku1, "field 'coverSku1'");
    view = finder.findRequiredView(source, R.id.cover_sku2, "field 'coverSku2'");
    target.coverSku2 = finder.castView(view, R.id.cover_sku2, "field 'coverSku2'");
  }

  /**
   * Clears the same nineteen fields bind set, so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.avatar = null;
    target.action = null;
    target.numNews = null;
    target.numRecruit = null;
    target.numSku = null;
    target.llNews = null;
    target.llSku = null;
    target.llRecruit = null;
    target.skuImage0 = null;
    target.skuImage1 = null;
    target.skuImage2 = null;
    target.skuName0 = null;
    target.skuName1 = null;
    target.skuName2 = null;
    target.levelIcon = null;
    target.coverSku0 = null;
    target.coverSku1 = null;
    target.coverSku2 = null;
  }
}
