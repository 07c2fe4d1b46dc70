/*
 * Connects a SkuAgentActivity to its inflated layout. bind looks up each view by resource id,
 * casts it into the matching activity field, and attaches debounced click listeners that call the
 * activity's tab and toolbar handlers; unbind later nulls those fields again. bind has to run
 * after the layout is set, because every lookup is required and fails when an id is missing. The
 * fields written here are set directly from this class, so they must stay visible within the
 * package.
 */
package com.melmeria.nmp.sku.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

/**
 * Typed on T so one binder serves SkuAgentActivity and any subclass; ButterKnife finds it through
 * the $$ViewBinder suffix on the activity's class name.
 */
public class SkuAgentActivity$$ViewBinder<T extends SkuAgentActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * source is what the Finder searches. Each description string only appears in the error raised
     * when that id is absent, so a layout lacking any of these ids makes bind fail instead of
     * leaving a null field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_tool_bar, "field 'llToolBar'");
        target.llToolBar = finder.castView(view, R.id.ll_tool_bar, "field 'llToolBar'");
        view = finder.findRequiredView(source, R.id.ll_teb_province, "field 'llTebProvince' and method 'clickProTeb'");
        target.llTebProvince = finder.castView(view, R.id.ll_teb_province, "field 'llTebProvince'");
        // The debouncing listener ignores a click that arrives right after another one, so a fast
        // double tap runs clickProTeb only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.clickProTeb();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_province_tittle, "field 'tvProvinceTittle'");
        target.tvProvinceTittle = finder.castView(view, R.id.tv_province_tittle, "field 'tvProvinceTittle'");
        view = finder.findRequiredView(source, R.id.tv_province, "field 'tvProvince'");
        target.tvProvince = finder.castView(view, R.id.tv_province, "field 'tvProvince'");
        view = finder.findRequiredView(source, R.id.tv_province_bottom, "field 'tvProvinceBottom'");
        target.tvProvinceBottom = finder.castView(view, R.id.tv_province_bottom, "field 'tvProvinceBottom'");
        view = finder.findRequiredView(source, R.id.ll_teb_city, "field 'llTebCity' and method 'clickCityTeb'");
        target.llTebCity = finder.castView(view, R.id.ll_teb_city, "field 'llTebCity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.clickCityTeb();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_city_tittle, "field 'tvCityTittle'");
        target.tvCityTittle = finder.castView(view, R.id.tv_city_tittle, "field 'tvCityTittle'");
        view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
        target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
        view = finder.findRequiredView(source, R.id.tv_city_bottom, "field 'tvCityBottom'");
        target.tvCityBottom = finder.castView(view, R.id.tv_city_bottom, "field 'tvCityBottom'");
        view = finder.findRequiredView(source, R.id.ll_hospital, "field 'llHospital' and method 'clickHosTeb'");
        target.llHospital = finder.castView(view, R.id.ll_hospital, "field 'llHospital'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.clickHosTeb();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_hospital_tittle, "field 'tvHospitalTittle'");
        target.tvHospitalTittle = finder.castView(view, R.id.tv_hospital_tittle, "field 'tvHospitalTittle'");
        view = finder.findRequiredView(source, R.id.tv_hospital, "field 'tvHospital'");
        target.tvHospital = finder.castView(view, R.id.tv_hospital, "field 'tvHospital'");
        view = finder.findRequiredView(source, R.id.tv_hospital_bottom, "field 'tvHospitalBottom'");
        target.tvHospitalBottom = finder.castView(view, R.id.tv_hospital_bottom, "field 'tvHospitalBottom'");
        view = finder.findRequiredView(source, R.id.view_top, "field 'viewTop'");
        target.viewTop = finder.castView(view, R.id.view_top, "field 'viewTop'");
        view = finder.findRequiredView(source, R.id.save_agent, "field 'saveAgent'");
        target.saveAgent = finder.castView(view, R.id.save_agent, "field 'saveAgent'");
        // The toolbar title gets only a click listener and no field here; the activity looks the
        // view up itself in onCreate. Unlike the tab handlers, clickToolbar receives the clicked
        // view.
        view = finder.findRequiredView(source, R.id.toolbar_title, "method 'clickToolbar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.clickToolbar(v);
            }
        });
    }

    /**
     * Clears only the fields set in bind; the click listeners stay on the views and still call
     * into the target if those views outlive this call.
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
        target.viewTop = null;
        target.saveAgent = null;
    }
}
