/*
 * Binds the views of the user detail screen to the activity's fields and clears them again, for
 * use through ButterKnife. bind looks up each required view by its id in source and casts it to
 * the type of the matching field. unbind sets the same fields back to null. A new field in the
 * activity needs a matching pair of lines in both methods.
 */
package com.melmeria.nmp.chat.custom.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nim.uikit.R;

public class ChatUserDetailActivity$$ViewBinder<T extends ChatUserDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.tab_sku, "field 'tabSkus'");
        target.tabSkus = finder.castView(view, R.id.tab_sku, "field 'tabSkus'");
        view = finder.findRequiredView(source, R.id.tab_proxy, "field 'tabProxy'");
        target.tabProxy = finder.castView(view, R.id.tab_proxy, "field 'tabProxy'");
        view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout'");
        target.mAppBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'mAppBarLayout'");
        view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'mCollapsingToolbarLayout'");
        target.mCollapsingToolbarLayout = finder.castView(view, R.id.toolbar_layout, "field 'mCollapsingToolbarLayout'");
        view = finder.findRequiredView(source, R.id.header_backgrd, "field 'headerBackgrd'");
        target.headerBackgrd = finder.castView(view, R.id.header_backgrd, "field 'headerBackgrd'");
        view = finder.findRequiredView(source, R.id.user_nick, "field 'userNick'");
        target.userNick = finder.castView(view, R.id.user_nick, "field 'userNick'");
        view = finder.findRequiredView(source, R.id.user_city_and_company, "field 'userCityAndCompany'");
        target.userCityAndCompany = finder.castView(view, R.id.user_city_and_company, "field 'userCityAndCompany'");
        view = finder.findRequiredView(source, R.id.user_sign, "field 'userSign'");
        target.userSign = finder.castView(view, R.id.user_sign, "field 'userSign'");
        view = finder.findRequiredView(source, R.id.user_avatar, "field 'userAvatar'");
        target.userAvatar = finder.castView(view, R.id.user_avatar, "field 'userAvatar'");
        view = finder.findRequiredView(source, R.id.btn_proxy_phone, "field 'btnProxyPhone'");
        target.btnProxyPhone = finder.castView(view, R.id.btn_proxy_phone, "field 'btnProxyPhone'");
        view = finder.findRequiredView(source, R.id.btn_proxy_msg, "field 'btnProxyMsg'");
        target.btnProxyMsg = finder.castView(view, R.id.btn_proxy_msg, "field 'btnProxyMsg'");
        // The v_line id feeds the llPager field, so that container is what the activity hides when
        // the tab strip must not show.
        view = finder.findRequiredView(source, R.id.v_line, "field 'llPager'");
        target.llPager = finder.castView(view, R.id.v_line, "field 'llPager'");
        view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
        target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    }

    @Override
    public void unbind(T target) {
        target.viewPager = null;
        target.tabSkus = null;
        target.tabProxy = null;
        target.mAppBarLayout = null;
        target.mCollapsingToolbarLayout = null;
        target.headerBackgrd = null;
        target.userNick = null;
        target.userCityAndCompany = null;
        target.userSign = null;
        target.userAvatar = null;
        target.btnProxyPhone = null;
        target.btnProxyMsg = null;
        target.llPager = null;
        target.ivIcon = null;
    }
}
