/*
 * Binds the eight views of a SkuManagerAdapter.ViewHolder from a source view. bind looks up each
 * id as a required view; the five image and text views are cast to their field types, while the
 * three divider views are stored as plain View. unbind sets every field back to null so the holder
 * no longer refers to the row's views.
 */
package com.melmeria.nmp.sku;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class SkuManagerAdapter$ViewHolder$$ViewBinder<T extends SkuManagerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.iv_pic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tvCompany'");
    target.tvCompany = finder.castView(view, R.id.tv_company, "field 'tvCompany'");
    view = finder.findRequiredView(source, R.id.tv_auth_num, "field 'tvAuthNum'");
    target.tvAuthNum = finder.castView(view, R.id.tv_auth_num, "field 'tvAuthNum'");
    view = finder.findRequiredView(source, R.id.tv_undeal_num, "field 'tvUndealNum'");
    target.tvUndealNum = finder.castView(view, R.id.tv_undeal_num, "field 'tvUndealNum'");
    // No cast is needed here because viewTop, viewLong and viewShort are declared as View.
    view = finder.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.viewTop = view;
    view = finder.findRequiredView(source, R.id.view_bottom_long, "field 'viewLong'");
    target.viewLong = view;
    view = finder.findRequiredView(source, R.id.view_bottom_short, "field 'viewShort'");
    target.viewShort = view;
  }

  @Override public void unbind(T target) {
    target.ivPic = null;
    target.tvTitle = null;
    target.tvCompany = null;
    target.tvAuthNum = null;
    target.tvUndealNum = null;
    target.viewTop = null;
    target.viewLong = null;
    target.viewShort = null;
  }
}
