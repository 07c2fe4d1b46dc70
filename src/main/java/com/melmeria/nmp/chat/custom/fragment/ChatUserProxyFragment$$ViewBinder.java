/*
 * Fills the twelve annotated view fields of ChatUserProxyFragment from its inflated layout and
 * clears them on unbind. bind is reached through ButterKnife.bind(this, view) in the fragment's
 * onCreateView, so the fields are usable only after that call. Each lookup pairs a layout id with
 * the field's name, which is used in error messages.
 */
package com.melmeria.nmp.chat.custom.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;

public class ChatUserProxyFragment$$ViewBinder<T extends ChatUserProxyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the fragment's root view, and finder looks up each id within it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout. castView casts the found view
    // to the field's declared type, here TextView.
    view = finder.findRequiredView(source, R.id.tv_requirement, "field 'tvRequirement'");
    target.tvRequirement = finder.castView(view, R.id.tv_requirement, "field 'tvRequirement'");
    view = finder.findRequiredView(source, R.id.tv_admini, "field 'tvAdmini'");
    target.tvAdmini = finder.castView(view, R.id.tv_admini, "field 'tvAdmini'");
    view = finder.findRequiredView(source, R.id.tv_channel, "field 'tvChannel'");
    target.tvChannel = finder.castView(view, R.id.tv_channel, "field 'tvChannel'");
    view = finder.findRequiredView(source, R.id.tv_proxy_area_city, "field 'tvProxyAreaCity'");
    target.tvProxyAreaCity = finder.castView(view, R.id.tv_proxy_area_city, "field 'tvProxyAreaCity'");
    view = finder.findRequiredView(source, R.id.tv_proxy_area_province, "field 'tvProxyAreaProvince'");
    target.tvProxyAreaProvince = finder.castView(view, R.id.tv_proxy_area_province, "field 'tvProxyAreaProvince'");
    // Field and id names differ here: layout_proxy_area feeds llProxyArea, the container that
    // receives one row per hospital.
    view = finder.findRequiredView(source, R.id.layout_proxy_area, "field 'llProxyArea'");
    target.llProxyArea = finder.castView(view, R.id.layout_proxy_area, "field 'llProxyArea'");
    view = finder.findRequiredView(source, R.id.tv_proxy_type, "field 'tvProxyType'");
    target.tvProxyType = finder.castView(view, R.id.tv_proxy_type, "field 'tvProxyType'");
    view = finder.findRequiredView(source, R.id.link_avatar, "field 'linkAvatar'");
    target.linkAvatar = finder.castView(view, R.id.link_avatar, "field 'linkAvatar'");
    view = finder.findRequiredView(source, R.id.link_nick, "field 'linkNick'");
    target.linkNick = finder.castView(view, R.id.link_nick, "field 'linkNick'");
    view = finder.findRequiredView(source, R.id.link_area, "field 'linkArea'");
    target.linkArea = finder.castView(view, R.id.link_area, "field 'linkArea'");
    view = finder.findRequiredView(source, R.id.rl_link_proxy, "field 'rlLinkProxy'");
    target.rlLinkProxy = finder.castView(view, R.id.rl_link_proxy, "field 'rlLinkProxy'");
    // The id divider feeds linkDivider, which is hidden together with rlLinkProxy when the
    // recommended-agent section is off.
    view = finder.findRequiredView(source, R.id.divider, "field 'linkDivider'");
    target.linkDivider = finder.castView(view, R.id.divider, "field 'linkDivider'");
  }

  /**
   * Nulls all twelve fields so the fragment no longer references the views.
   */
  @Override public void unbind(T target) {
    target.tvRequirement = null;
    target.tvAdmini = null;
    target.tvChannel = null;
    target.tvProxyAreaCity = null;
    target.tvProxyAreaProvince = null;
    target.llProxyArea = null;
    target.tvProxyType = null;
    target.linkAvatar = null;
    target.linkNick = null;
    target.linkArea = null;
    target.rlLinkProxy = null;
    target.linkDivider = null;
  }
}
