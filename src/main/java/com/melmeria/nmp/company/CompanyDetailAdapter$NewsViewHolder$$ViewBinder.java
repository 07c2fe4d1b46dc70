/*
 * Binds the four views of a news row to the fields of a NewsViewHolder, and clears them again.
 * bind finds each id in source through the Finder and casts it to the field's type; a missing id
 * makes the lookup fail rather than leave a field null. unbind sets the same four fields back to
 * null.
 */
package com.melmeria.nmp.company;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class CompanyDetailAdapter$NewsViewHolder$$ViewBinder<T extends CompanyDetailAdapter.NewsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_news_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_news_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.iv_news, "field 'img'");
    target.img = finder.castView(view, R.id.iv_news, "field 'img'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.img = null;
    target.tvTime = null;
    target.tvNum = null;
  }
}
