/*
 * Binds the seven annotated view fields of CompanyDetailActivity from a view source by resource
 * id, and releases them again. bind looks each id up with findRequiredView and converts the result
 * to the field's declared type with castView; unbind nulls the same seven fields, so bind must run
 * before the activity reads any of them.
 */
package com.melmeria.nmp.company.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nim.uikit.R;

public class CompanyDetailActivity$$ViewBinder<T extends CompanyDetailActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is absent from source, and the quoted field name only
        // labels that failure, so a layout without one of these ids stops binding at that field.
        target.imgHeader = finder.castView((View) finder.findRequiredView(source, R.id.img_header, "field 'imgHeader'"), R.id.img_header, "field 'imgHeader'");
        target.avatar = finder.castView((View) finder.findRequiredView(source, R.id.avatar, "field 'avatar'"), R.id.avatar, "field 'avatar'");
        target.tvCompany = finder.castView((View) finder.findRequiredView(source, R.id.tv_company, "field 'tvCompany'"), R.id.tv_company, "field 'tvCompany'");
        target.tvAuth = finder.castView((View) finder.findRequiredView(source, R.id.tv_auth, "field 'tvAuth'"), R.id.tv_auth, "field 'tvAuth'");
        target.tvCare = finder.castView((View) finder.findRequiredView(source, R.id.tv_care, "field 'tvCare'"), R.id.tv_care, "field 'tvCare'");
        target.subCountView = finder.castView((View) finder.findRequiredView(source, R.id.sub_count, "field 'subCountView'"), R.id.sub_count, "field 'subCountView'");
        target.appBarLayout = finder.castView((View) finder.findRequiredView(source, R.id.app_bar_layout, "field 'appBarLayout'"), R.id.app_bar_layout, "field 'appBarLayout'");
    }

    @Override
    public void unbind(T target) {
        // The fields nulled here are exactly the ones bind assigns, so after unbind the activity
        // holds no reference to views of the old layout.
        target.imgHeader = null;
        target.avatar = null;
        target.tvCompany = null;
        target.tvAuth = null;
        target.tvCare = null;
        target.subCountView = null;
        target.appBarLayout = null;
    }
}
