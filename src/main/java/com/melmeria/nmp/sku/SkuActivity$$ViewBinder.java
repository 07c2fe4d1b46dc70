/*
 * Wires each view field of SkuActivity to its layout id: bind looks each id up as required in the
 * source and casts it to the field's declared type, and unbind sets every one of those fields back
 * to null. Each field is filled independently, but a layout missing any of these ids makes bind
 * fail at that lookup, so fields after it stay unset. The string passed with each lookup names the
 * field for the failure message.
 */
package com.melmeria.nmp.sku;

import android.view.View;

import com.melmeria.nmp.R;

public class SkuActivity$$ViewBinder<T extends com.melmeria.nmp.sku.SkuActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * source is passed unchanged to every lookup; finder decides how the search within it is done.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The four containers of the filter bar (area, channel, comprehensive, filtrate) are bound
    // first, each under its rl_ id.
    view = finder.findRequiredView(source, R.id.rl_sku_area, "field 'rlSkuArea'");
    target.rlSkuArea = finder.castView(view, R.id.rl_sku_area, "field 'rlSkuArea'");
    view = finder.findRequiredView(source, R.id.rl_sku_channel, "field 'rlSkuChannel'");
    target.rlSkuChannel = finder.castView(view, R.id.rl_sku_channel, "field 'rlSkuChannel'");
    view = finder.findRequiredView(source, R.id.rl_sku_comprehensive, "field 'rlSkuComprehensive'");
    target.rlSkuComprehensive = finder.castView(view, R.id.rl_sku_comprehensive, "field 'rlSkuComprehensive'");
    view = finder.findRequiredView(source, R.id.rl_sku_filtrate, "field 'rlSkuFiltrate'");
    target.rlSkuFiltrate = finder.castView(view, R.id.rl_sku_filtrate, "field 'rlSkuFiltrate'");
    // From here on, type, department, business type and property each bind a fl_ container
    // followed by its rl_bg_ background.
    view = finder.findRequiredView(source, R.id.fl_sku_type, "field 'flSkuType'");
    target.flSkuType = finder.castView(view, R.id.fl_sku_type, "field 'flSkuType'");
    view = finder.findRequiredView(source, R.id.rl_bg_type, "field 'rlBgType'");
    target.rlBgType = finder.castView(view, R.id.rl_bg_type, "field 'rlBgType'");
    view = finder.findRequiredView(source, R.id.fl_department, "field 'flDepartment'");
    target.flDepartment = finder.castView(view, R.id.fl_department, "field 'flDepartment'");
    view = finder.findRequiredView(source, R.id.rl_bg_department, "field 'rlBgDepartment'");
    target.rlBgDepartment = finder.castView(view, R.id.rl_bg_department, "field 'rlBgDepartment'");
    view = finder.findRequiredView(source, R.id.fl_business_type, "field 'flBusinessType'");
    target.flBusinessType = finder.castView(view, R.id.fl_business_type, "field 'flBusinessType'");
    view = finder.findRequiredView(source, R.id.rl_bg_business_type, "field 'rlBgBusinessType'");
    target.rlBgBusinessType = finder.castView(view, R.id.rl_bg_business_type, "field 'rlBgBusinessType'");
    view = finder.findRequiredView(source, R.id.fl_property, "field 'flProperty'");
    target.flProperty = finder.castView(view, R.id.fl_property, "field 'flProperty'");
    view = finder.findRequiredView(source, R.id.rl_bg_property, "field 'rlBgProperty'");
    target.rlBgProperty = finder.castView(view, R.id.rl_bg_property, "field 'rlBgProperty'");
    // Text labels for the filter options; tvSkuArea is bound to tv_sku_areas, whose name differs
    // from the field's, so renaming either side must keep them matched.
    view = finder.findRequiredView(source, R.id.tv_sku_comprehensive, "field 'tvSkuComprehensive'");
    target.tvSkuComprehensive = finder.castView(view, R.id.tv_sku_comprehensive, "field 'tvSkuComprehensive'");
    view = finder.findRequiredView(source, R.id.tv_sku_areas, "field 'tvSkuArea'");
    target.tvSkuArea = finder.castView(view, R.id.tv_sku_areas, "field 'tvSkuArea'");
    view = finder.findRequiredView(source, R.id.tv_sku_channel, "field 'tvSkuChannel'");
    target.tvSkuChannel = finder.castView(view, R.id.tv_sku_channel, "field 'tvSkuChannel'");
    view = finder.findRequiredView(source, R.id.tv_sku_filtrate, "field 'tvSkuFiltrate'");
    target.tvSkuFiltrate = finder.castView(view, R.id.tv_sku_filtrate, "field 'tvSkuFiltrate'");
    view = finder.findRequiredView(source, R.id.tv_sku_type, "field 'tvSkuType'");
    target.tvSkuType = finder.castView(view, R.id.tv_sku_type, "field 'tvSkuType'");
    view = finder.findRequiredView(source, R.id.tv_department, "field 'tvDepartment'");
    target.tvDepartment = finder.castView(view, R.id.tv_department, "field 'tvDepartment'");
    view = finder.findRequiredView(source, R.id.tv_business_type, "field 'tvBusinessType'");
    target.tvBusinessType = finder.castView(view, R.id.tv_business_type, "field 'tvBusinessType'");
    view = finder.findRequiredView(source, R.id.tv_property, "field 'tvProperty'");
    target.tvProperty = finder.castView(view, R.id.tv_property, "field 'tvProperty'");
    // Field filterItemLayout is bound to ll_filter_item_layout.
    view = finder.findRequiredView(source, R.id.ll_filter_item_layout, "field 'filterItemLayout'");
    target.filterItemLayout = finder.castView(view, R.id.ll_filter_item_layout, "field 'filterItemLayout'");
    // Field lv maps to page_list_sku, not to an id named lv, and is cast to whatever type lv has
    // in SkuActivity.
    view = finder.findRequiredView(source, R.id.page_list_sku, "field 'lv'");
    target.lv = finder.castView(view, R.id.page_list_sku, "field 'lv'");
    // The no-result text and search text field follow the list.
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
    view = finder.findRequiredView(source, R.id.search_text, "field 'searchText'");
    target.searchText = finder.castView(view, R.id.search_text, "field 'searchText'");
    // Field loading is bound to rl_loading.
    view = finder.findRequiredView(source, R.id.rl_loading, "field 'loading'");
    target.loading = finder.castView(view, R.id.rl_loading, "field 'loading'");
    view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'");
    target.llSearch = finder.castView(view, R.id.ll_search, "field 'llSearch'");
    // The app bar layout is the last of the 27 lookups.
    view = finder.findRequiredView(source, R.id.sku_app_bar_layout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.sku_app_bar_layout, "field 'appBarLayout'");
  }

  /**
   * Clears the same 27 fields that bind fills, in the same order; a field added to bind needs a
   * matching null here so the views can be released with the activity.
   */
  @Override public void unbind(T target) {
    target.rlSkuArea = null;
    target.rlSkuChannel = null;
    target.rlSkuComprehensive = null;
    target.rlSkuFiltrate = null;
    target.flSkuType = null;
    target.rlBgType = null;
    target.flDepartment = null;
    target.rlBgDepartment = null;
    target.flBusinessType = null;
    target.rlBgBusinessType = null;
    target.flProperty = null;
    target.rlBgProperty = null;
    target.tvSkuComprehensive = null;
    target.tvSkuArea = null;
    target.tvSkuChannel = null;
    target.tvSkuFiltrate = null;
    target.tvSkuType = null;
    target.tvDepartment = null;
    target.tvBusinessType = null;
    target.tvProperty = null;
    target.filterItemLayout = null;
    // lv is cleared here as well, like every other bound field.
    target.lv = null;
    target.tvNoResult = null;
    target.searchText = null;
    target.loading = null;
    target.llSearch = null;
    target.appBarLayout = null;
  }
}
