/*
 * Binds the five view fields of ChannelPagingListViewAdapter.ViewHolder from a source view by
 * resource id, and clears them again. bind looks up each view with findRequiredView, which names
 * the field in its message if the view is missing. It then casts the view into the matching holder
 * field. unbind sets the same five fields back to null so the holder stops referencing the views.
 */
package com.melmeria.nmp.moments.channel;

import android.view.View;

import butterknife.ButterKnife;

public class ChannelPagingListViewAdapter$ViewHolder$$ViewBinder<T extends ChannelPagingListViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298739, "field 'tvChannel'");
    target.tvChannel = finder.castView(view, 2131298739, "field 'tvChannel'");
    view = finder.findRequiredView(source, 2131299108, "field 'txt_abstract'");
    target.txt_abstract = finder.castView(view, 2131299108, "field 'txt_abstract'");
    view = finder.findRequiredView(source, 2131299109, "field 'txt_hot'");
    target.txt_hot = finder.castView(view, 2131299109, "field 'txt_hot'");
    view = finder.findRequiredView(source, 2131298320, "field 'rel_channel_subscribe'");
    target.rel_channel_subscribe = finder.castView(view, 2131298320, "field 'rel_channel_subscribe'");
    view = finder.findRequiredView(source, 2131297654, "field 'img_logo'");
    target.img_logo = finder.castView(view, 2131297654, "field 'img_logo'");
  }

  @Override public void unbind(T target) {
    target.tvChannel = null;
    target.txt_abstract = null;
    target.txt_hot = null;
    target.rel_channel_subscribe = null;
    target.img_logo = null;
  }
}
