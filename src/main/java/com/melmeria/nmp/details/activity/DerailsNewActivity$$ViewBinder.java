/*
 * Connects the views of a DerailsNewActivity to its fields and routes two of its clicks back into
 * it. bind looks up each required view id in source, casts it to the declared type of the matching
 * field on target and stores it there. It also gives the back and recommend views debounced click
 * listeners that both call target.onViewClicked. unbind sets the same fields back to null, so it
 * belongs after bind in the target's lifecycle, and fields read after unbind are null.
 */
package com.melmeria.nmp.details.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class DerailsNewActivity$$ViewBinder<T extends com.melmeria.nmp.details.activity.DerailsNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup because each view is stored in its field right
    // away and is needed again only for the two click listeners.
    View view;
    // findRequiredView fails with an error that names the quoted field when the id is absent from
    // source, so every field below must exist in the layout. castView then converts the view to
    // the field's declared type.
    view = finder.findRequiredView(source, 2131296536, "field 'btnSkuLayout'");
    target.btnSkuLayout = finder.castView(view, 2131296536, "field 'btnSkuLayout'");
    view = finder.findRequiredView(source, 2131296538, "field 'btnSkuPhone'");
    target.btnSkuPhone = finder.castView(view, 2131296538, "field 'btnSkuPhone'");
    view = finder.findRequiredView(source, 2131296537, "field 'btnSkuMsg'");
    target.btnSkuMsg = finder.castView(view, 2131296537, "field 'btnSkuMsg'");
    view = finder.findRequiredView(source, 2131299476, "field 'btnSkuShop'");
    target.btnSkuShop = finder.castView(view, 2131299476, "field 'btnSkuShop'");
    view = finder.findRequiredView(source, 2131296492, "field 'btnCompany'");
    target.btnCompany = finder.castView(view, 2131296492, "field 'btnCompany'");
    view = finder.findRequiredView(source, 2131296628, "field 'companyComment'");
    target.companyComment = finder.castView(view, 2131296628, "field 'companyComment'");
    view = finder.findRequiredView(source, 2131296625, "field 'companyManager'");
    target.companyManager = finder.castView(view, 2131296625, "field 'companyManager'");
    view = finder.findRequiredView(source, 2131296493, "field 'btnCompanySku'");
    target.btnCompanySku = finder.castView(view, 2131296493, "field 'btnCompanySku'");
    view = finder.findRequiredView(source, 2131296629, "field 'companySkuManager'");
    target.companySkuManager = finder.castView(view, 2131296629, "field 'companySkuManager'");
    view = finder.findRequiredView(source, 2131296627, "field 'companyShop'");
    target.companyShop = finder.castView(view, 2131296627, "field 'companyShop'");
    view = finder.findRequiredView(source, 2131297655, "field 'imgCollect'");
    target.imgCollect = finder.castView(view, 2131297655, "field 'imgCollect'");
    view = finder.findRequiredView(source, 2131296615, "field 'collectlinear'");
    target.collectlinear = finder.castView(view, 2131296615, "field 'collectlinear'");
    view = finder.findRequiredView(source, 2131296508, "field 'btnMe'");
    target.btnMe = finder.castView(view, 2131296508, "field 'btnMe'");
    view = finder.findRequiredView(source, 2131299572, "field 'xqXBanner'");
    target.xqXBanner = finder.castView(view, 2131299572, "field 'xqXBanner'");
    view = finder.findRequiredView(source, 2131296444, "field 'bannerLayout'");
    target.bannerLayout = finder.castView(view, 2131296444, "field 'bannerLayout'");
    view = finder.findRequiredView(source, 2131296443, "field 'bannerImage'");
    target.bannerImage = finder.castView(view, 2131296443, "field 'bannerImage'");
    view = finder.findRequiredView(source, 2131299567, "field 'xqName'");
    target.xqName = finder.castView(view, 2131299567, "field 'xqName'");
    view = finder.findRequiredView(source, 2131299562, "field 'xqAdvantage'");
    target.xqAdvantage = finder.castView(view, 2131299562, "field 'xqAdvantage'");
    view = finder.findRequiredView(source, 2131299568, "field 'xqSpecifications'");
    target.xqSpecifications = finder.castView(view, 2131299568, "field 'xqSpecifications'");
    view = finder.findRequiredView(source, 2131299566, "field 'xqManufactor'");
    target.xqManufactor = finder.castView(view, 2131299566, "field 'xqManufactor'");
    view = finder.findRequiredView(source, 2131299564, "field 'xqKeshi'");
    target.xqKeshi = finder.castView(view, 2131299564, "field 'xqKeshi'");
    view = finder.findRequiredView(source, 2131299563, "field 'xqChannel'");
    target.xqChannel = finder.castView(view, 2131299563, "field 'xqChannel'");
    view = finder.findRequiredView(source, 2131299571, "field 'xqType'");
    target.xqType = finder.castView(view, 2131299571, "field 'xqType'");
    view = finder.findRequiredView(source, 2131299570, "field 'xqSymbol'");
    target.xqSymbol = finder.castView(view, 2131299570, "field 'xqSymbol'");
    view = finder.findRequiredView(source, 2131299565, "field 'xqLll'");
    target.xqLll = finder.castView(view, 2131299565, "field 'xqLll'");
    view = finder.findRequiredView(source, 2131299569, "field 'xqSq'");
    target.xqSq = finder.castView(view, 2131299569, "field 'xqSq'");
    // The description names both the field and the method because this view is stored and also
    // gets a click handler just below.
    view = finder.findRequiredView(source, 2131296441, "field 'backBut' and method 'onViewClicked'");
    target.backBut = finder.castView(view, 2131296441, "field 'backBut'");
    // DebouncingOnClickListener drops a tap that follows another too closely, so a quick double
    // tap on back reaches onViewClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, 2131299546, "field 'webView'");
    target.webView = finder.castView(view, 2131299546, "field 'webView'");
    view = finder.findRequiredView(source, 2131299083, "field 'tvWeb'");
    target.tvWeb = finder.castView(view, 2131299083, "field 'tvWeb'");
    view = finder.findRequiredView(source, 2131296556, "field 'buttonJl'");
    target.buttonJl = finder.castView(view, 2131296556, "field 'buttonJl'");
    view = finder.findRequiredView(source, 2131296557, "field 'buttonQuyu'");
    target.buttonQuyu = finder.castView(view, 2131296557, "field 'buttonQuyu'");
    view = finder.findRequiredView(source, 2131298305, "field 'pageList'");
    target.pageList = finder.castView(view, 2131298305, "field 'pageList'");
    view = finder.findRequiredView(source, 2131298480, "field 'skuBut'");
    target.skuBut = finder.castView(view, 2131298480, "field 'skuBut'");
    // This view shares onViewClicked with backBut, and that method tells the two apart by view id.
    view = finder.findRequiredView(source, 2131298691, "field 'tuijianBut' and method 'onViewClicked'");
    target.tuijianBut = finder.castView(view, 2131298691, "field 'tuijianBut'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears exactly the fields that bind set, in the same order. Click listeners stay on the views;
   * only the activity's references are dropped.
   */
  @Override
  public void unbind(T target) {
    target.btnSkuLayout = null;
    target.btnSkuPhone = null;
    target.btnSkuMsg = null;
    target.btnSkuShop = null;
    target.btnCompany = null;
    target.companyComment = null;
    target.companyManager = null;
    target.btnCompanySku = null;
    target.companySkuManager = null;
    target.companyShop = null;
    target.imgCollect = null;
    target.collectlinear = null;
    target.btnMe = null;
    target.xqXBanner = null;
    target.bannerLayout = null;
    target.bannerImage = null;
    target.xqName = null;
    target.xqAdvantage = null;
    target.xqSpecifications = null;
    target.xqManufactor = null;
    target.xqKeshi = null;
    target.xqChannel = null;
    target.xqType = null;
    target.xqSymbol = null;
    target.xqLll = null;
    target.xqSq = null;
    target.backBut = null;
    target.webView = null;
    target.tvWeb = null;
    target.buttonJl = null;
    target.buttonQuyu = null;
    target.pageList = null;
    target.skuBut = null;
    target.tuijianBut = null;
  }
}
