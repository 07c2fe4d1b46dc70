/*
 * Connects MeFragment to its inflated layout. bind looks up each required view by id, casts it
 * into the matching fragment field, and attaches click listeners that call the fragment's handler
 * methods; unbind clears the stored fields again. bind needs a view tree that already contains
 * every listed id, and MeFragment calls it in onCreateView right after the base class inflates the
 * layout.
 */
package com.melmeria.nmp.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error that names the quoted field or method when its
   * id is missing from source, so every id used here must exist in the fragment's layout. The
   * single view variable is reused for each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found view to the field's declared type, for example
    // BootstrapCircleThumbnail for ivAvatar; a view of a different class at that id makes binding
    // fail.
    view = finder.findRequiredView(source, R.id.iv_me_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_me_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'nick'");
    target.nick = finder.castView(view, R.id.tv_nick, "field 'nick'");
    view = finder.findRequiredView(source, R.id.scroll_me, "field 'scrollMe'");
    target.scrollMe = finder.castView(view, R.id.scroll_me, "field 'scrollMe'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    // This id is both a stored field and a click target, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.tr_me_auth, "field 'tvMeAuth' and method 'authManage'");
    target.tvMeAuth = finder.castView(view, R.id.tr_me_auth, "field 'tvMeAuth'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a rapid double tap normally reaches the target only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.authManage();
      }
    });
    view = finder.findRequiredView(source, R.id.sku_num, "field 'skuNum'");
    target.skuNum = finder.castView(view, R.id.sku_num, "field 'skuNum'");
    view = finder.findRequiredView(source, R.id.hir_num, "field 'hirNum'");
    target.hirNum = finder.castView(view, R.id.hir_num, "field 'hirNum'");
    view = finder.findRequiredView(source, R.id.ll_me, "field 'llMe'");
    target.llMe = finder.castView(view, R.id.ll_me, "field 'llMe'");
    // From here on, views are only click targets and are not kept in fields. Each listener calls
    // the named MeFragment method with no arguments.
    view = finder.findRequiredView(source, R.id.tr_me_avatar, "method 'myInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.tr_me_sku, "method 'mySku'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mySku();
      }
    });
    view = finder.findRequiredView(source, R.id.tr_me_proxy, "method 'myProxy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myProxy();
      }
    });
    view = finder.findRequiredView(source, R.id.tr_me_recruit, "method 'myRecruit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myRecruit();
      }
    });
    view = finder.findRequiredView(source, R.id.tr_me_moments, "method 'myMoments'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myMoments();
      }
    });
    view = finder.findRequiredView(source, R.id.tr_me_action, "method 'meaction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.meaction();
      }
    });
    view = finder.findRequiredView(source, R.id.tr_me_file, "method 'meFile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.meFile();
      }
    });
    view = finder.findRequiredView(source, R.id.tr_me_transaction, "method 'meTransaction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.meTransaction();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_customer_service, "method 'customerService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.customerService();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_setting, "method 'setting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setting();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_feedback, "method 'feedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.feedback();
      }
    });
    view = finder.findRequiredView(source, R.id.ver_introduction, "method 'verIntroduction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.verIntroduction();
      }
    });
  }

  /**
   * Only the eight stored fields are nulled; the click listeners stay attached to their views and
   * still hold the target.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.nick = null;
    target.scrollMe = null;
    target.tvVersion = null;
    target.tvMeAuth = null;
    target.skuNum = null;
    target.hirNum = null;
    target.llMe = null;
  }
}
