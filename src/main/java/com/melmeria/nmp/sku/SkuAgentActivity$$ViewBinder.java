/*
 * Connects SkuAgentActivity to its layout. bind looks up each required view by resource id, stores
 * it in the activity's matching field, and attaches click listeners that forward to the three tab
 * handlers and the toolbar handler. unbind clears the same fields. The activity must call bind
 * before touching any of these fields, since they stay null until then.
 */
package com.melmeria.nmp.sku;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class SkuAgentActivity$$ViewBinder<T extends SkuAgentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout that lacks one of these ids fails here
   * with the quoted description naming the field or method, rather than leaving a null field to
   * fail later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_toolBar, "field 'llToolBar'");
    target.llToolBar = finder.castView(view, R.id.ll_toolBar, "field 'llToolBar'");
    view = finder.findRequiredView(source, R.id.ll_teb_province, "field 'llTebProvince' and method 'clickProTeb'");
    target.llTebProvince = finder.castView(view, R.id.ll_teb_province, "field 'llTebProvince'");
    // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap on the
    // province tab runs clickProTeb once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickProTeb();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_teb_name_province, "field 'tvProvinceTittle'");
    target.tvProvinceTittle = finder.castView(view, R.id.txt_teb_name_province, "field 'tvProvinceTittle'");
    view = finder.findRequiredView(source, R.id.txt_teb_small_province, "field 'tvProvince'");
    target.tvProvince = finder.castView(view, R.id.txt_teb_small_province, "field 'tvProvince'");
    view = finder.findRequiredView(source, R.id.txt_teb_bottom_province, "field 'tvProvinceBottom'");
    target.tvProvinceBottom = finder.castView(view, R.id.txt_teb_bottom_province, "field 'tvProvinceBottom'");
    view = finder.findRequiredView(source, R.id.ll_teb_city, "field 'llTebCity' and method 'clickCityTeb'");
    target.llTebCity = finder.castView(view, R.id.ll_teb_city, "field 'llTebCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickCityTeb();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_teb_name_city, "field 'tvCityTittle'");
    target.tvCityTittle = finder.castView(view, R.id.txt_teb_name_city, "field 'tvCityTittle'");
    view = finder.findRequiredView(source, R.id.txt_teb_small_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.txt_teb_small_city, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.txt_teb_bottom_city, "field 'tvCityBottom'");
    target.tvCityBottom = finder.castView(view, R.id.txt_teb_bottom_city, "field 'tvCityBottom'");
    view = finder.findRequiredView(source, R.id.ll_teb_hospital, "field 'llHospital' and method 'clickHosTeb'");
    target.llHospital = finder.castView(view, R.id.ll_teb_hospital, "field 'llHospital'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickHosTeb();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_teb_name_hospital, "field 'tvHospitalTittle'");
    target.tvHospitalTittle = finder.castView(view, R.id.txt_teb_name_hospital, "field 'tvHospitalTittle'");
    view = finder.findRequiredView(source, R.id.txt_teb_small_hospital, "field 'tvHospital'");
    target.tvHospital = finder.castView(view, R.id.txt_teb_small_hospital, "field 'tvHospital'");
    view = finder.findRequiredView(source, R.id.txt_teb_bottom_hospital, "field 'tvHospitalBottom'");
    target.tvHospitalBottom = finder.castView(view, R.id.txt_teb_bottom_hospital, "field 'tvHospitalBottom'");
    // tv_pro is wired only for its click and is assigned to no field; the activity looks the same
    // view up itself as titleView.
    view = finder.findRequiredView(source, R.id.tv_pro, "method 'clickToolbar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Unlike the three tab handlers, clickToolbar is handed the clicked view.
        target.clickToolbar(p0);
      }
    });
  }

  /**
   * Only the fields set in bind are cleared. The click listeners stay attached to their views, and
   * titleView is untouched because bind never sets it.
   */
  @Override public void unbind(T target) {
    target.llToolBar = null;
    target.llTebProvince = null;
    target.tvProvinceTittle = null;
    target.tvProvince = null;
    target.tvProvinceBottom = null;
    target.llTebCity = null;
    target.tvCityTittle = null;
    target.tvCity = null;
    target.tvCityBottom = null;
    target.llHospital = null;
    target.tvHospitalTittle = null;
    target.tvHospital = null;
    target.tvHospitalBottom = null;
  }
}
