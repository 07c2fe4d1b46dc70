/*
 * Binds the views of HomeFragment2's layout to its fields, wires the click targets, and clears
 * those fields again. bind looks up each id in the source through the Finder, casts the view to
 * the field's declared type and stores it on the target. Eight of the views also get a
 * DebouncingOnClickListener that forwards to target.onViewClicked. unbind nulls the same fields.
 * HomeFragment2 calls ButterKnife.bind in onCreateView and ButterKnife.unbind in onDestroyView, so
 * the fields are usable only between those two calls.
 */
package com.melmeria.nmp.main.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class HomeFragment2$$ViewBinder<T extends HomeFragment2> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Holds only the view most recently found. It is reassigned before every field, and each
        // setOnClickListener below relies on it still pointing at the view found just above.
        View view;
        view = finder.findRequiredView(source, R.id.tv_title_tool, "field 'tvTitleTool'");
        // castView converts the found view to the type of the target field, here a TextView. A
        // layout element of another type with this id fails at this point rather than later in the
        // fragment.
        target.tvTitleTool = finder.castView(view, R.id.tv_title_tool, "field 'tvTitleTool'");
        view = finder.findRequiredView(source, R.id.iv_nav, "field 'ivNav'");
        target.ivNav = finder.castView(view, R.id.iv_nav, "field 'ivNav'");
        view = finder.findRequiredView(source, R.id.ll_area_tool, "field 'llAreaTool'");
        target.llAreaTool = finder.castView(view, R.id.ll_area_tool, "field 'llAreaTool'");
        view = finder.findRequiredView(source, R.id.search_tool, "field 'searchTool'");
        target.searchTool = finder.castView(view, R.id.search_tool, "field 'searchTool'");
        view = finder.findRequiredView(source, R.id.ll_tool_info, "field 'llToolInfo'");
        target.llToolInfo = finder.castView(view, R.id.ll_tool_info, "field 'llToolInfo'");
        view = finder.findRequiredView(source, R.id.ll_tool, "field 'llTool'");
        target.llTool = finder.castView(view, R.id.ll_tool, "field 'llTool'");
        view = finder.findRequiredView(source, R.id.x_banner, "field 'xBanner'");
        target.xBanner = finder.castView(view, R.id.x_banner, "field 'xBanner'");
        view = finder.findRequiredView(source, R.id.iv_home_sku, "field 'ivHomeSku'");
        target.ivHomeSku = finder.castView(view, R.id.iv_home_sku, "field 'ivHomeSku'");
        view = finder.findRequiredView(source, R.id.tv_home_sku, "field 'tvHomeSku'");
        target.tvHomeSku = finder.castView(view, R.id.tv_home_sku, "field 'tvHomeSku'");
        view = finder.findRequiredView(source, R.id.tv_sku_count, "field 'tvSkuCount'");
        target.tvSkuCount = finder.castView(view, R.id.tv_sku_count, "field 'tvSkuCount'");
        // This description mentions both the field and onViewClicked, because this view is stored
        // on the fragment and is also a click source.
        view = finder.findRequiredView(source, R.id.ll_go_to_sku, "field 'llGoToSku' and method 'onViewClicked'");
        target.llGoToSku = finder.castView(view, R.id.ll_go_to_sku, "field 'llGoToSku'");
        // The debouncing listener suppresses clicks that arrive right after one another. A quick
        // double tap therefore runs onViewClicked once instead of starting the same screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every click listener in bind forwards the clicked view unchanged to the same
                // onViewClicked. That method tells the sources apart by switching on the view id,
                // so the id passed here must be one of its cases.
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_home_proxy, "field 'ivHomeProxy'");
        target.ivHomeProxy = finder.castView(view, R.id.iv_home_proxy, "field 'ivHomeProxy'");
        view = finder.findRequiredView(source, R.id.tv_home_proxy, "field 'tvHomeProxy'");
        target.tvHomeProxy = finder.castView(view, R.id.tv_home_proxy, "field 'tvHomeProxy'");
        view = finder.findRequiredView(source, R.id.tv_proxy_count, "field 'tvProxyCount'");
        target.tvProxyCount = finder.castView(view, R.id.tv_proxy_count, "field 'tvProxyCount'");
        // This is the same field-plus-listener pattern as the sku entry. Only the id and the field
        // differ, and the click still ends in the shared onViewClicked.
        view = finder.findRequiredView(source, R.id.ll_go_to_proxy, "field 'llGoToProxy' and method 'onViewClicked'");
        target.llGoToProxy = finder.castView(view, R.id.ll_go_to_proxy, "field 'llGoToProxy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_home_company, "field 'ivHomeCompany'");
        target.ivHomeCompany = finder.castView(view, R.id.iv_home_company, "field 'ivHomeCompany'");
        view = finder.findRequiredView(source, R.id.tv_home_company, "field 'tvHomeCompany'");
        target.tvHomeCompany = finder.castView(view, R.id.tv_home_company, "field 'tvHomeCompany'");
        view = finder.findRequiredView(source, R.id.tv_exigency_tender, "field 'tvExigencyTender'");
        target.tvExigencyTender = finder.castView(view, R.id.tv_exigency_tender, "field 'tvExigencyTender'");
        // This is the purchase entry, bound and wired like the other entries; the fragment decides
        // what the click does.
        view = finder.findRequiredView(source, R.id.ll_go_to_purchase, "field 'llGoToPurchase' and method 'onViewClicked'");
        target.llGoToPurchase = finder.castView(view, R.id.ll_go_to_purchase, "field 'llGoToPurchase'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.imageView2, "field 'imageView2'");
        target.imageView2 = finder.castView(view, R.id.imageView2, "field 'imageView2'");
        view = finder.findRequiredView(source, R.id.tv_imageView2, "field 'tvImageView2'");
        target.tvImageView2 = finder.castView(view, R.id.tv_imageView2, "field 'tvImageView2'");
        view = finder.findRequiredView(source, R.id.tv_yibao_count, "field 'tvYibaoCount'");
        target.tvYibaoCount = finder.castView(view, R.id.tv_yibao_count, "field 'tvYibaoCount'");
        view = finder.findRequiredView(source, R.id.ll_go_to_yibao, "field 'llGoToYibao' and method 'onViewClicked'");
        target.llGoToYibao = finder.castView(view, R.id.ll_go_to_yibao, "field 'llGoToYibao'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_home_job, "field 'ivHomeJob'");
        target.ivHomeJob = finder.castView(view, R.id.iv_home_job, "field 'ivHomeJob'");
        view = finder.findRequiredView(source, R.id.tv_home_job, "field 'tvHomeJob'");
        target.tvHomeJob = finder.castView(view, R.id.tv_home_job, "field 'tvHomeJob'");
        view = finder.findRequiredView(source, R.id.tv_job, "field 'tvJob'");
        target.tvJob = finder.castView(view, R.id.tv_job, "field 'tvJob'");
        view = finder.findRequiredView(source, R.id.ll_go_to_job, "field 'llGoToJob' and method 'onViewClicked'");
        target.llGoToJob = finder.castView(view, R.id.ll_go_to_job, "field 'llGoToJob'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_actions, "field 'llActions'");
        target.llActions = finder.castView(view, R.id.ll_actions, "field 'llActions'");
        view = finder.findRequiredView(source, R.id.home_heard_iv_notice, "field 'homeHeardIvNotice'");
        target.homeHeardIvNotice = finder.castView(view, R.id.home_heard_iv_notice, "field 'homeHeardIvNotice'");
        // The notice text is both a field and a click source. Its click takes the tx_notice branch
        // of onViewClicked.
        view = finder.findRequiredView(source, R.id.tx_notice, "field 'txNotice' and method 'onViewClicked'");
        target.txNotice = finder.castView(view, R.id.tx_notice, "field 'txNotice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The fragment later gives the TextSwitcher its view factory and rotating text. Here it is
        // only stored.
        view = finder.findRequiredView(source, R.id.textSwitcher, "field 'textSwitcher'");
        target.textSwitcher = finder.castView(view, R.id.textSwitcher, "field 'textSwitcher'");
        view = finder.findRequiredView(source, R.id.tv_cjzz, "field 'tvCjzz'");
        target.tvCjzz = finder.castView(view, R.id.tv_cjzz, "field 'tvCjzz'");
        view = finder.findRequiredView(source, R.id.iv_right_arrow, "field 'ivRightArrow'");
        target.ivRightArrow = finder.castView(view, R.id.iv_right_arrow, "field 'ivRightArrow'");
        view = finder.findRequiredView(source, R.id.tv_more_company, "field 'tvMoreCompany'");
        target.tvMoreCompany = finder.castView(view, R.id.tv_more_company, "field 'tvMoreCompany'");
        // The more-companies row is clickable; the image views company1 to company6 below get
        // their listeners later, from the fragment.
        view = finder.findRequiredView(source, R.id.more_company, "field 'moreCompany' and method 'onViewClicked'");
        target.moreCompany = finder.castView(view, R.id.more_company, "field 'moreCompany'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The six card containers and six logo views are looked up in pairs. The fragment styles
        // the containers and loads images into the logo views, so all twelve ids must be present.
        view = finder.findRequiredView(source, R.id.rl_company1, "field 'rlCompany1'");
        target.rlCompany1 = finder.castView(view, R.id.rl_company1, "field 'rlCompany1'");
        view = finder.findRequiredView(source, R.id.company1, "field 'company1'");
        target.company1 = finder.castView(view, R.id.company1, "field 'company1'");
        view = finder.findRequiredView(source, R.id.rl_company2, "field 'rlCompany2'");
        target.rlCompany2 = finder.castView(view, R.id.rl_company2, "field 'rlCompany2'");
        view = finder.findRequiredView(source, R.id.company2, "field 'company2'");
        target.company2 = finder.castView(view, R.id.company2, "field 'company2'");
        view = finder.findRequiredView(source, R.id.rl_company3, "field 'rlCompany3'");
        target.rlCompany3 = finder.castView(view, R.id.rl_company3, "field 'rlCompany3'");
        view = finder.findRequiredView(source, R.id.company3, "field 'company3'");
        target.company3 = finder.castView(view, R.id.company3, "field 'company3'");
        view = finder.findRequiredView(source, R.id.rl_company4, "field 'rlCompany4'");
        target.rlCompany4 = finder.castView(view, R.id.rl_company4, "field 'rlCompany4'");
        view = finder.findRequiredView(source, R.id.company4, "field 'company4'");
        target.company4 = finder.castView(view, R.id.company4, "field 'company4'");
        view = finder.findRequiredView(source, R.id.rl_company5, "field 'rlCompany5'");
        target.rlCompany5 = finder.castView(view, R.id.rl_company5, "field 'rlCompany5'");
        view = finder.findRequiredView(source, R.id.company5, "field 'company5'");
        target.company5 = finder.castView(view, R.id.company5, "field 'company5'");
        view = finder.findRequiredView(source, R.id.rl_company6, "field 'rlCompany6'");
        target.rlCompany6 = finder.castView(view, R.id.rl_company6, "field 'rlCompany6'");
        view = finder.findRequiredView(source, R.id.company6, "field 'company6'");
        target.company6 = finder.castView(view, R.id.company6, "field 'company6'");
        view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
        // This id is taken from a different R class than every other lookup here. The app bar in
        // the layout must therefore carry that library's resource id, or this required lookup
        // fails.
        view = finder.findRequiredView(source, com.netease.nim.uikit.R.id.app_bar_layout, "field 'appBarLayout'");
        target.appBarLayout = finder.castView(view, com.netease.nim.uikit.R.id.app_bar_layout, "field 'appBarLayout'");
        // The refresh layout bound here gets its listener and colors in the fragment's
        // onCreateView, after bind has returned.
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.iv_home_xym, "field 'ivHomeXym'");
        target.ivHomeXym = finder.castView(view, R.id.iv_home_xym, "field 'ivHomeXym'");
        view = finder.findRequiredView(source, R.id.tv_home_xym, "field 'tvHomeXym'");
        target.tvHomeXym = finder.castView(view, R.id.tv_home_xym, "field 'tvHomeXym'");
        view = finder.findRequiredView(source, R.id.tv_xym, "field 'tvXym'");
        target.tvXym = finder.castView(view, R.id.tv_xym, "field 'tvXym'");
        // This is the last view with a click listener. Its click branch in the fragment may start
        // a load instead of navigating.
        view = finder.findRequiredView(source, R.id.ll_go_to_xym, "field 'llGoToXym' and method 'onViewClicked'");
        target.llGoToXym = finder.castView(view, R.id.ll_go_to_xym, "field 'llGoToXym'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The container stored here is where the fragment later inflates its recommendation card,
        // so it must be bound before that card is created.
        view = finder.findRequiredView(source, R.id.rl_root, "field 'rlRoot'");
        target.rlRoot = finder.castView(view, R.id.rl_root, "field 'rlRoot'");
    }

    /**
     * Nulls every field that bind assigned, in the same order, so the fragment keeps no reference
     * to a destroyed view tree. A field added to bind needs a matching line here. Any code that
     * reads these fields after unbind and before the next bind gets null.
     */
    @Override
    public void unbind(T target) {
        target.tvTitleTool = null;
        target.ivNav = null;
        target.llAreaTool = null;
        target.searchTool = null;
        target.llToolInfo = null;
        target.llTool = null;
        target.xBanner = null;
        target.ivHomeSku = null;
        target.tvHomeSku = null;
        target.tvSkuCount = null;
        target.llGoToSku = null;
        target.ivHomeProxy = null;
        target.tvHomeProxy = null;
        target.tvProxyCount = null;
        target.llGoToProxy = null;
        target.ivHomeCompany = null;
        target.tvHomeCompany = null;
        target.tvExigencyTender = null;
        target.llGoToPurchase = null;
        target.imageView2 = null;
        target.tvImageView2 = null;
        target.tvYibaoCount = null;
        target.llGoToYibao = null;
        target.ivHomeJob = null;
        target.tvHomeJob = null;
        target.tvJob = null;
        target.llGoToJob = null;
        target.llActions = null;
        target.homeHeardIvNotice = null;
        target.txNotice = null;
        target.textSwitcher = null;
        target.tvCjzz = null;
        target.ivRightArrow = null;
        target.tvMoreCompany = null;
        target.moreCompany = null;
        target.rlCompany1 = null;
        target.company1 = null;
        target.rlCompany2 = null;
        target.company2 = null;
        target.rlCompany3 = null;
        target.company3 = null;
        target.rlCompany4 = null;
        target.company4 = null;
        target.rlCompany5 = null;
        target.company5 = null;
        target.rlCompany6 = null;
        target.company6 = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.appBarLayout = null;
        target.swipeRefreshLayout = null;
        target.ivHomeXym = null;
        target.tvHomeXym = null;
        target.tvXym = null;
        target.llGoToXym = null;
        target.rlRoot = null;
    }
}
