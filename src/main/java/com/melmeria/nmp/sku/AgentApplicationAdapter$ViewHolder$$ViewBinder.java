/*
 * Connects each field of an agent application row holder to its view in the row layout. bind looks
 * up each id in source through the finder, which requires the view to be present, and casts it to
 * the field's declared type. unbind sets all seven fields back to null so the holder stops
 * referencing the row's views.
 */
package com.melmeria.nmp.sku;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;

public class AgentApplicationAdapter$ViewHolder$$ViewBinder<T extends AgentApplicationAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted description passed with each id names the target field, so the finder can say which
   * field failed. Each lookup is independent, so their order does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_agent, "field 'ivAgent'");
    target.ivAgent = finder.castView(view, R.id.iv_agent, "field 'ivAgent'");
    view = finder.findRequiredView(source, R.id.tv_agent_nick, "field 'nick'");
    target.nick = finder.castView(view, R.id.tv_agent_nick, "field 'nick'");
    view = finder.findRequiredView(source, R.id.tv_agent_resident, "field 'resident'");
    target.resident = finder.castView(view, R.id.tv_agent_resident, "field 'resident'");
    view = finder.findRequiredView(source, R.id.img_agent_chat, "field 'chat'");
    target.chat = finder.castView(view, R.id.img_agent_chat, "field 'chat'");
    view = finder.findRequiredView(source, R.id.img_agent_phone, "field 'call'");
    target.call = finder.castView(view, R.id.img_agent_phone, "field 'call'");
    view = finder.findRequiredView(source, R.id.tv_proxy_areas, "field 'proxyArea'");
    target.proxyArea = finder.castView(view, R.id.tv_proxy_areas, "field 'proxyArea'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'messages'");
    target.messages = finder.castView(view, R.id.tv_message, "field 'messages'");
  }

  @Override public void unbind(T target) {
    target.ivAgent = null;
    target.nick = null;
    target.resident = null;
    target.chat = null;
    target.call = null;
    target.proxyArea = null;
    target.messages = null;
  }
}
