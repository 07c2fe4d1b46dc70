/*
 * Binds 15 views to the same-named package-visible fields of a WebSkuActivity, and clears them
 * again. bind looks each view up by id with findRequiredView, which fails with the quoted field
 * description if the id is missing, and then casts it to the field's declared type. unbind sets
 * every one of those fields back to null, so the activity stops holding its views.
 */
package com.melmeria.nmp.web;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;

public class WebSkuActivity$$ViewBinder<T extends WebSkuActivity> implements ViewBinder<T> {
  /**
   * Fields are assigned in the order they are declared in WebSkuActivity. The third argument of
   * each call only labels the field in the error that a missing or mistyped view raises.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_sku_layout, "field 'btnSkuLayout'");
    target.btnSkuLayout = finder.<LinearLayout>castView(view, R.id.btn_sku_layout, "field 'btnSkuLayout'");
    view = finder.findRequiredView(source, R.id.btn_sku_phone, "field 'btnSkuPhone'");
    target.btnSkuPhone = finder.<ImageView>castView(view, R.id.btn_sku_phone, "field 'btnSkuPhone'");
    view = finder.findRequiredView(source, R.id.btn_sku_msg, "field 'btnSkuMsg'");
    target.btnSkuMsg = finder.<TextView>castView(view, R.id.btn_sku_msg, "field 'btnSkuMsg'");
    // The id user_sku_shop feeds the field btnSkuShop, so renaming either side must keep this
    // pairing intact.
    view = finder.findRequiredView(source, R.id.user_sku_shop, "field 'btnSkuShop'");
    target.btnSkuShop = finder.<TextView>castView(view, R.id.user_sku_shop, "field 'btnSkuShop'");
    view = finder.findRequiredView(source, R.id.btn_company, "field 'btnCompany'");
    target.btnCompany = finder.<LinearLayout>castView(view, R.id.btn_company, "field 'btnCompany'");
    view = finder.findRequiredView(source, R.id.company_sku_comment, "field 'companyComment'");
    target.companyComment = finder.<Button>castView(view, R.id.company_sku_comment, "field 'companyComment'");
    view = finder.findRequiredView(source, R.id.company_manager, "field 'companyManager'");
    target.companyManager = finder.<Button>castView(view, R.id.company_manager, "field 'companyManager'");
    view = finder.findRequiredView(source, R.id.btn_company_sku, "field 'btnCompanySku'");
    target.btnCompanySku = finder.<LinearLayout>castView(view, R.id.btn_company_sku, "field 'btnCompanySku'");
    view = finder.findRequiredView(source, R.id.company_sku_manager, "field 'companySkuManager'");
    target.companySkuManager = finder.<TextView>castView(view, R.id.company_sku_manager, "field 'companySkuManager'");
    view = finder.findRequiredView(source, R.id.company_shop, "field 'companyShop'");
    target.companyShop = finder.<TextView>castView(view, R.id.company_shop, "field 'companyShop'");
    view = finder.findRequiredView(source, R.id.btn_manger_shop, "field 'btnMangerShop'");
    target.btnMangerShop = finder.<LinearLayout>castView(view, R.id.btn_manger_shop, "field 'btnMangerShop'");
    view = finder.findRequiredView(source, R.id.send_message_manager, "field 'sendMessageManger'");
    target.sendMessageManger = finder.<Button>castView(view, R.id.send_message_manager, "field 'sendMessageManger'");
    view = finder.findRequiredView(source, R.id.manger_phone, "field 'mangerPhone'");
    // The view behind manger_phone must really be a BootstrapButton, because castView fails on any
    // other type.
    target.mangerPhone = finder.<BootstrapButton>castView(view, R.id.manger_phone, "field 'mangerPhone'");
    view = finder.findRequiredView(source, R.id.manger_comment, "field 'mangerComment'");
    target.mangerComment = finder.<Button>castView(view, R.id.manger_comment, "field 'mangerComment'");
    view = finder.findRequiredView(source, R.id.img_collect, "field 'imgCollect'");
    target.imgCollect = finder.<ImageView>castView(view, R.id.img_collect, "field 'imgCollect'");
  }

  /**
   * Nulls exactly the fields that bind set. Any field added to bind later must also be cleared
   * here, or the activity keeps a reference to that view after unbinding.
   */
  @Override public void unbind(T target) {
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
    target.btnMangerShop = null;
    target.sendMessageManger = null;
    target.mangerPhone = null;
    target.mangerComment = null;
    target.imgCollect = null;
  }
}
