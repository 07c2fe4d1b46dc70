/*
 * Connects a row holder's cover image, summary text, title text and selection mark to views found
 * by id inside one inflated row. bind requires every view, so a row layout missing any of the four
 * ids fails when the holder is built, and unbind nulls all four fields.
 */
package com.melmeria.nmp.moments;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class MomentsChannelAdapter$ViewHolder$$ViewBinder<T extends MomentsChannelAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    android.view.View view;

    view = finder.castView((android.view.View) finder.findRequiredView(source, R.id.pic, "field 'pic'"), R.id.pic, "field 'pic'");
    target.pic = (android.widget.ImageView) view;

    view = finder.castView((android.view.View) finder.findRequiredView(source, R.id.desc, "field 'desc'"), R.id.desc, "field 'desc'");
    target.desc = (android.widget.TextView) view;

    view = finder.castView((android.view.View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.title = (android.widget.TextView) view;

    view = finder.castView((android.view.View) finder.findRequiredView(source, R.id.select_item, "field 'selectItem'"), R.id.select_item, "field 'selectItem'");
    target.selectItem = (android.widget.ImageView) view;

  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the holder's references to the row's views.
    target.pic = null;
    target.desc = null;
    target.title = null;
    target.selectItem = null;
  }
}
