/*
 * Connects the views of the fragment's inflated layout to its fields and click handlers, and
 * clears those fields again on unbind. bind looks up each view by resource id in source and casts
 * it to the field's type. Where a view has a handler, bind also attaches a
 * DebouncingOnClickListener that calls the matching method on target. unbind only nulls the fields
 * that bind assigned. The description strings passed to the finder name the field or method, so an
 * error about a missing view says which binding failed.
 */
package com.melmeria.nmp.main.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are looked up in order, and the one local "view" is reused for each lookup.
   * findRequiredView throws if no view with that id exists in source, so a layout without any of
   * these ids stops binding at that point. The listeners capture target, not view, so reusing the
   * local is harmless.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.nick, "field 'nick'");
    target.nick = finder.castView(view, R.id.nick, "field 'nick'");
    // This view feeds both a field and a click method, so the description names both and a single
    // lookup serves the cast and the listener.
    view = finder.findRequiredView(source, R.id.tv_me_auth, "field 'tvMeAuth' and method 'authManage'");
    target.tvMeAuth = finder.castView(view, R.id.tv_me_auth, "field 'tvMeAuth'");
    // A DebouncingOnClickListener drops further clicks until the main thread has handled the reset
    // it posts after a click. A quick double tap therefore calls authManage only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.authManage();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_me, "field 'llMe'");
    target.llMe = finder.castView(view, R.id.ll_me, "field 'llMe'");
    view = finder.findRequiredView(source, R.id.bv_user, "field 'bvUser'");
    target.bvUser = finder.castView(view, R.id.bv_user, "field 'bvUser'");
    view = finder.findRequiredView(source, R.id.vip_type, "field 'vipType'");
    target.vipType = finder.castView(view, R.id.vip_type, "field 'vipType'");
    view = finder.findRequiredView(source, R.id.vip_residue_time, "field 'vipResidueTime'");
    target.vipResidueTime = finder.castView(view, R.id.vip_residue_time, "field 'vipResidueTime'");
    view = finder.findRequiredView(source, R.id.purchase_medicine, "field 'purchaseMedicineTextView' and method 'topurchaseMedicine'");
    target.purchaseMedicineTextView = finder.castView(view, R.id.purchase_medicine, "field 'purchaseMedicineTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.topurchaseMedicine();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_user_vip, "field 'ivUserVip'");
    target.ivUserVip = finder.castView(view, R.id.iv_user_vip, "field 'ivUserVip'");
    view = finder.findRequiredView(source, R.id.iv_real_name, "field 'ivRealName'");
    target.ivRealName = finder.castView(view, R.id.iv_real_name, "field 'ivRealName'");
    view = finder.findRequiredView(source, R.id.iv_notReal_name, "field 'ivNotRealName'");
    target.ivNotRealName = finder.castView(view, R.id.iv_notReal_name, "field 'ivNotRealName'");
    view = finder.findRequiredView(source, R.id.tr_real_name_auth, "field 'trRealNameAuth' and method 'antAuth'");
    target.trRealNameAuth = finder.castView(view, R.id.tr_real_name_auth, "field 'trRealNameAuth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.antAuth();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_me_vip, "field 'btnMeVip' and method 'toVip'");
    target.btnMeVip = finder.castView(view, R.id.btn_me_vip, "field 'btnMeVip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toVip();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_list, "field 'llList'");
    target.llList = finder.castView(view, R.id.ll_list, "field 'llList'");
    // From here on, the views are looked up only to attach click handlers. No field keeps them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.my_info, "method 'myInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.me_sku, "method 'mySku'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mySku();
      }
    });
    view = finder.findRequiredView(source, R.id.me_proxy_setting, "method 'myProxy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myProxy();
      }
    });
    view = finder.findRequiredView(source, R.id.me_recruit, "method 'myRecruit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myRecruit();
      }
    });
    view = finder.findRequiredView(source, R.id.me_proxy, "method 'meAgent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.meAgent();
      }
    });
    view = finder.findRequiredView(source, R.id.me_file, "method 'meFile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.meFile();
      }
    });
    view = finder.findRequiredView(source, R.id.me_transaction, "method 'meTransaction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.meTransaction();
      }
    });
    view = finder.findRequiredView(source, R.id.customer_service, "method 'customerService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.customerService();
      }
    });
    view = finder.findRequiredView(source, R.id.complain, "method 'complaint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.complaint();
      }
    });
    view = finder.findRequiredView(source, R.id.setting, "method 'setting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setting();
      }
    });
    view = finder.findRequiredView(source, R.id.privacy_settings, "method 'privacy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.privacy();
      }
    });
  }

  /**
   * Nulls the fourteen fields that bind set, so the fragment stops referencing the old view tree.
   * The click listeners stay on those views and still hold target.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.nick = null;
    target.tvMeAuth = null;
    target.llMe = null;
    target.bvUser = null;
    target.vipType = null;
    target.vipResidueTime = null;
    target.purchaseMedicineTextView = null;
    target.ivUserVip = null;
    target.ivRealName = null;
    target.ivNotRealName = null;
    target.trRealNameAuth = null;
    target.btnMeVip = null;
    target.llList = null;
  }
}
