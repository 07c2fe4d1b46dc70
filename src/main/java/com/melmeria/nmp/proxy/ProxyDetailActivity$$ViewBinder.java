/*
 * Connects the ten view fields of a ProxyDetailActivity to views in its layout, and clears them
 * again. bind looks up each view by resource id through the ButterKnife Finder, casts it to the
 * field's type and stores it on the target. unbind sets the same fields back to null, so the
 * target stops holding those views. bind has to run before the activity reads any of these fields;
 * ProxyDetailActivity makes sure of this by calling ButterKnife.bind(this) in onCreate.
 */
package com.melmeria.nmp.proxy;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class ProxyDetailActivity$$ViewBinder<T extends ProxyDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws, naming the field from its description string, when source has no
     * view with the id. A layout that lacks one of these ids therefore stops binding at that view,
     * and the fields after it stay unset.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, because each view is stored on the target right
        // after it is found.
        View view;
        view = finder.findRequiredView(source, R.id.fragment_web, "field 'webview'");
        // castView throws if the found view is not the field's type. The quoted field name only
        // appears in that error message.
        target.webview = finder.<BridgeWebView>castView(view, R.id.fragment_web, "field 'webview'");
        view = finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
        target.mCollapsingToolbarLayout = finder.<CollapsingToolbarLayout>castView(view, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
        view = finder.findRequiredView(source, R.id.iv_proxy, "field 'ivProxy'");
        target.ivProxy = finder.<BootstrapCircleThumbnail>castView(view, R.id.iv_proxy, "field 'ivProxy'");
        view = finder.findRequiredView(source, R.id.tv_area_proxy, "field 'tvAreaProxy'");
        target.tvAreaProxy = finder.<TextView>castView(view, R.id.tv_area_proxy, "field 'tvAreaProxy'");
        view = finder.findRequiredView(source, R.id.tv_online_proxy, "field 'tvOnlineProxy'");
        target.tvOnlineProxy = finder.<TextView>castView(view, R.id.tv_online_proxy, "field 'tvOnlineProxy'");
        view = finder.findRequiredView(source, R.id.tv_nick_proxy, "field 'tvNickProxy'");
        target.tvNickProxy = finder.<TextView>castView(view, R.id.tv_nick_proxy, "field 'tvNickProxy'");
        view = finder.findRequiredView(source, R.id.btn_proxy_layout, "field 'btnProxyLayout'");
        target.btnProxyLayout = finder.<LinearLayout>castView(view, R.id.btn_proxy_layout, "field 'btnProxyLayout'");
        view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout'");
        target.mAppBarLayout = finder.<AppBarLayout>castView(view, R.id.app_bar_layout, "field 'mAppBarLayout'");
        view = finder.findRequiredView(source, R.id.btn_proxy_phone, "field 'btnProxyPhone'");
        target.btnProxyPhone = finder.<TextView>castView(view, R.id.btn_proxy_phone, "field 'btnProxyPhone'");
        view = finder.findRequiredView(source, R.id.btn_proxy_msg, "field 'btnProxyMsg'");
        target.btnProxyMsg = finder.<TextView>castView(view, R.id.btn_proxy_msg, "field 'btnProxyMsg'");
    }

    /**
     * unbind only nulls the same ten fields. Listeners that the activity set on those views are
     * left attached.
     */
    @Override
    public void unbind(T target) {
        target.webview = null;
        target.mCollapsingToolbarLayout = null;
        target.ivProxy = null;
        target.tvAreaProxy = null;
        target.tvOnlineProxy = null;
        target.tvNickProxy = null;
        target.btnProxyLayout = null;
        target.mAppBarLayout = null;
        target.btnProxyPhone = null;
        target.btnProxyMsg = null;
    }
}
