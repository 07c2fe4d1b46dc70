/*
 * Binds the seven annotated view fields of CompanyDetailActivity to views looked up by id in a
 * source, and clears them again. bind finds each id as a required view and casts it to the field's
 * type, passing a description that names the field for error messages. unbind sets the same seven
 * fields to null so the target stops holding the views.
 */
package com.melmeria.nmp.company;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class CompanyDetailActivity$$ViewBinder<T extends CompanyDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // view is reused for every lookup. Each field takes a find and then a cast with the same id
    // and field description, so an added binding needs both calls.
    View view;
    view = finder.findRequiredView(source, R.id.header_img, "field 'imgHeader'");
    target.imgHeader = finder.castView(view, R.id.header_img, "field 'imgHeader'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tvCompany'");
    target.tvCompany = finder.castView(view, R.id.tv_company, "field 'tvCompany'");
    view = finder.findRequiredView(source, R.id.authentication, "field 'tvAuth'");
    target.tvAuth = finder.castView(view, R.id.authentication, "field 'tvAuth'");
    view = finder.findRequiredView(source, R.id.tv_care, "field 'tvCare'");
    target.tvCare = finder.castView(view, R.id.tv_care, "field 'tvCare'");
    view = finder.findRequiredView(source, R.id.sub_Count, "field 'subCountView'");
    target.subCountView = finder.castView(view, R.id.sub_Count, "field 'subCountView'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'appBarLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind sets, in the same order.
    target.imgHeader = null;
    target.avatar = null;
    target.tvCompany = null;
    target.tvAuth = null;
    target.tvCare = null;
    target.subCountView = null;
    target.appBarLayout = null;
  }
}
