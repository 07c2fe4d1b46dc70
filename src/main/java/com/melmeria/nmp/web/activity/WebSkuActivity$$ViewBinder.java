/*
 * Binds the activity's thirteen view fields to views in the layout and clears them again. bind
 * looks up each id in the given source through the finder and casts the found view to the field's
 * declared type. unbind sets the same fields back to null so the target no longer holds those
 * views. The two methods must list the same fields, so a new bound field needs a line in each.
 */
package com.melmeria.nmp.web.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

/**
 * The type parameter accepts any subclass of WebSkuActivity, so a subclass reuses this binder for
 * the inherited fields.
 */
public class WebSkuActivity$$ViewBinder<T extends WebSkuActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails when the id is absent from the source, and castView fails when
        // the view is not of the field's type. The quoted field name is passed to both calls so
        // either failure names the field.
        target.btnSkuLayout = finder.castView((View) finder.findRequiredView(source, R.id.btn_sku_layout, "field 'btnSkuLayout'"), R.id.btn_sku_layout, "field 'btnSkuLayout'");
        target.btnSkuPhone = finder.castView((View) finder.findRequiredView(source, R.id.btn_sku_phone, "field 'btnSkuPhone'"), R.id.btn_sku_phone, "field 'btnSkuPhone'");
        target.btnSkuMsg = finder.castView((View) finder.findRequiredView(source, R.id.btn_sku_msg, "field 'btnSkuMsg'"), R.id.btn_sku_msg, "field 'btnSkuMsg'");
        target.btnSkuShop = finder.castView((View) finder.findRequiredView(source, R.id.btn_sku_shop, "field 'btnSkuShop'"), R.id.btn_sku_shop, "field 'btnSkuShop'");
        target.btnCompany = finder.castView((View) finder.findRequiredView(source, R.id.btn_company, "field 'btnCompany'"), R.id.btn_company, "field 'btnCompany'");
        target.companyComment = finder.castView((View) finder.findRequiredView(source, R.id.company_comment, "field 'companyComment'"), R.id.company_comment, "field 'companyComment'");
        target.companyManager = finder.castView((View) finder.findRequiredView(source, R.id.company_manager, "field 'companyManager'"), R.id.company_manager, "field 'companyManager'");
        target.btnCompanySku = finder.castView((View) finder.findRequiredView(source, R.id.btn_company_sku, "field 'btnCompanySku'"), R.id.btn_company_sku, "field 'btnCompanySku'");
        target.companySkuManager = finder.castView((View) finder.findRequiredView(source, R.id.company_sku_manager, "field 'companySkuManager'"), R.id.company_sku_manager, "field 'companySkuManager'");
        target.companyShop = finder.castView((View) finder.findRequiredView(source, R.id.company_shop, "field 'companyShop'"), R.id.company_shop, "field 'companyShop'");
        target.imgCollect = finder.castView((View) finder.findRequiredView(source, R.id.img_collect, "field 'imgCollect'"), R.id.img_collect, "field 'imgCollect'");
        target.collectlinear = finder.castView((View) finder.findRequiredView(source, R.id.collectlinear, "field 'collectlinear'"), R.id.collectlinear, "field 'collectlinear'");
        target.btnMe = finder.castView((View) finder.findRequiredView(source, R.id.btn_me, "field 'btnMe'"), R.id.btn_me, "field 'btnMe'");
    }

    @Override
    public void unbind(T target) {
        // These fields mirror the ones assigned in bind. Clearing them drops the target's
        // references to the views once the binding is released.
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
    }
}
