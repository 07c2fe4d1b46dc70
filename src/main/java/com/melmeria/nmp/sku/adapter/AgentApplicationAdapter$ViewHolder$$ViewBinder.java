/*
 * Generated ButterKnife binder for the agent-application row holder. bind looks up each of the
 * eight row views by id as required views and casts each one to its field type, so a missing id or
 * a wrong type fails immediately. unbind nulls the same eight fields so the holder no longer keeps
 * the row's views.
 */
package com.melmeria.nmp.sku.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class AgentApplicationAdapter$ViewHolder$$ViewBinder<T extends AgentApplicationAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_agent, "field 'ivAgent'");
    target.ivAgent = finder.castView(view, R.id.iv_agent, "field 'ivAgent'");
    view = finder.findRequiredView(source, R.id.nick, "field 'nick'");
    target.nick = finder.castView(view, R.id.nick, "field 'nick'");
    view = finder.findRequiredView(source, R.id.resident, "field 'resident'");
    target.resident = finder.castView(view, R.id.resident, "field 'resident'");
    view = finder.findRequiredView(source, R.id.chat, "field 'chat'");
    target.chat = finder.castView(view, R.id.chat, "field 'chat'");
    view = finder.findRequiredView(source, R.id.call, "field 'call'");
    target.call = finder.castView(view, R.id.call, "field 'call'");
    view = finder.findRequiredView(source, R.id.proxy_area, "field 'proxyArea'");
    target.proxyArea = finder.castView(view, R.id.proxy_area, "field 'proxyArea'");
    view = finder.findRequiredView(source, R.id.messages, "field 'messages'");
    target.messages = finder.castView(view, R.id.messages, "field 'messages'");
    view = finder.findRequiredView(source, R.id.proxy_sku, "field 'proxySku'");
    target.proxySku = finder.castView(view, R.id.proxy_sku, "field 'proxySku'");
  }

  @Override public void unbind(T target) {
    target.ivAgent = null;
    target.nick = null;
    target.resident = null;
    target.chat = null;
    target.call = null;
    target.proxyArea = null;
    target.messages = null;
    target.proxySku = null;
  }
}
