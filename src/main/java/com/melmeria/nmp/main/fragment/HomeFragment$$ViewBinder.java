/*
 * Binds HomeFragment's views, click handlers and strings for ButterKnife. bind looks up each
 * required view under source, casts it into the matching fragment field, attaches debounced click
 * listeners that call the fragment's navigation methods, and then reads six strings from the
 * source's resources. unbind undoes only the field assignments. HomeFragment passes its list
 * header view as source, so every id used here has to exist in that header layout.
 */
package com.melmeria.nmp.main.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

/**
 * Fields are assigned and methods called directly from this class, so every member it touches in
 * HomeFragment must stay non-private; the type bound lets the same binder serve subclasses of
 * HomeFragment.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per ButterKnife.bind call. target is final so the listeners created here keep
   * calling this same fragment instance after bind returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing under source,
    // instead of leaving the field null; castView then converts the found view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.tv_exigency_purchase, "field 'tvExigencyTender'");
    target.tvExigencyTender = finder.castView(view, R.id.tv_exigency_purchase, "field 'tvExigencyTender'");
    view = finder.findRequiredView(source, R.id.tv_sku_count, "field 'tvSkuCount'");
    target.tvSkuCount = finder.castView(view, R.id.tv_sku_count, "field 'tvSkuCount'");
    view = finder.findRequiredView(source, R.id.tv_proxy_count, "field 'tvProxyCount'");
    target.tvProxyCount = finder.castView(view, R.id.tv_proxy_count, "field 'tvProxyCount'");
    view = finder.findRequiredView(source, R.id.tv_yibao_count, "field 'tvYibaoCount'");
    target.tvYibaoCount = finder.castView(view, R.id.tv_yibao_count, "field 'tvYibaoCount'");
    view = finder.findRequiredView(source, R.id.tv_job, "field 'tvJob'");
    target.tvJob = finder.castView(view, R.id.tv_job, "field 'tvJob'");
    view = finder.findRequiredView(source, R.id.tv_more_company, "field 'tvMoreCompany'");
    target.tvMoreCompany = finder.castView(view, R.id.tv_more_company, "field 'tvMoreCompany'");
    view = finder.findRequiredView(source, R.id.xbanner, "field 'xBanner'");
    target.xBanner = finder.castView(view, R.id.xbanner, "field 'xBanner'");
    view = finder.findRequiredView(source, R.id.llActions, "field 'llActions'");
    target.llActions = finder.castView(view, R.id.llActions, "field 'llActions'");
    view = finder.findRequiredView(source, R.id.scroll_hor, "field 'scrollHor'");
    target.scrollHor = finder.castView(view, R.id.scroll_hor, "field 'scrollHor'");
    view = finder.findRequiredView(source, R.id.llScroll, "field 'llScroll'");
    target.llScroll = finder.castView(view, R.id.llScroll, "field 'llScroll'");
    view = finder.findRequiredView(source, R.id.textSwitcher, "field 'textSwitcher'");
    target.textSwitcher = finder.castView(view, R.id.textSwitcher, "field 'textSwitcher'");
    // Click-only views are looked up but kept in no field. The debounced listener drops rapid
    // repeat taps before it calls the fragment's method.
    view = finder.findRequiredView(source, R.id.llPurchase, "method 'gotoPurchase'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoPurchase();
      }
    });
    view = finder.findRequiredView(source, R.id.llSku, "method 'gotoSku'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoSku();
      }
    });
    view = finder.findRequiredView(source, R.id.llProxy, "method 'gotoProxy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoProxy();
      }
    });
    view = finder.findRequiredView(source, R.id.llData, "method 'gotoData'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoData();
      }
    });
    view = finder.findRequiredView(source, R.id.llCompany, "method 'gotoCompany'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoCompany();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_more, "method 'gotoMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoMore();
      }
    });
    view = finder.findRequiredView(source, R.id.llRecruit, "method 'gotoRecruit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoRecruit();
      }
    });
    // Strings are resolved through the context of source, so with a header view as source they
    // follow that view's configuration.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.strGoCompany = res.getString(R.string.str_company);
    target.strGoSku = res.getString(R.string.str_sku);
    target.strGoProxy = res.getString(R.string.str_proxy);
    target.strGoTender = res.getString(R.string.str_tender);
    target.strGoNews = res.getString(R.string.str_news);
    target.strGoNewSku = res.getString(R.string.str_new_sku);
  }

  /**
   * Only the eleven view fields are cleared; click listeners stay attached to their views and the
   * six string fields keep their values.
   */
  @Override public void unbind(T target) {
    target.tvExigencyTender = null;
    target.tvSkuCount = null;
    target.tvProxyCount = null;
    target.tvYibaoCount = null;
    target.tvJob = null;
    target.tvMoreCompany = null;
    target.xBanner = null;
    target.llActions = null;
    target.scrollHor = null;
    target.llScroll = null;
    target.textSwitcher = null;
  }
}
