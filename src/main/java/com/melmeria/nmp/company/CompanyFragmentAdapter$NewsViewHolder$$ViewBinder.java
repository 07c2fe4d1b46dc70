/*
 * Fills the three view fields of a news-row holder from its inflated row, and clears them again on
 * unbind. Each lookup goes through findRequiredView, so a row layout missing any of the three ids
 * fails with an exception that names the quoted field.
 */
package com.melmeria.nmp.company;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class CompanyFragmentAdapter$NewsViewHolder$$ViewBinder<T extends CompanyFragmentAdapter.NewsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_news_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_news_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_news_desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.tv_news_desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.iv_news, "field 'img'");
    target.img = finder.castView(view, R.id.iv_news, "field 'img'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.desc = null;
    target.img = null;
  }
}
