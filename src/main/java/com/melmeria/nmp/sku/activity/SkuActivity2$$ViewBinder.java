/*
 * Binds a SkuActivity2's view fields to its layout and clears them again. The ids, field names and
 * order match the SkuActivity binder exactly. Any layout that SkuActivity2 inflates must therefore
 * contain every one of these ids, or binding stops with an exception. bind fills 31 fields on
 * target from source through the finder, and unbind resets the same 31 to null. bind has to come
 * first for the fields to be usable, and unbind ends that period.
 */
package com.melmeria.nmp.sku.activity;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Bounded by SkuActivity2, so subclasses reuse this binder. The fields it writes are accessed
 * directly on target and must be reachable from this package.
 */
public class SkuActivity2$$ViewBinder<T extends SkuActivity2> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever the finder knows how to search; the binder itself never inspects it. For
   * each id, the view is looked up as required, so a missing one throws with its field
   * description. It is then cast to the field's type, and a wrong view class throws the same way.
   * Fields assigned before a failure keep their views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298391, "field 'rlSkuArea'");
    // Passing both the id and the description to castView lets a cast error name the field and the
    // id that held an unexpected view type.
    target.rlSkuArea = finder.castView(view, 2131298391, "field 'rlSkuArea'");
    view = finder.findRequiredView(source, 2131298392, "field 'rlSkuChannel'");
    target.rlSkuChannel = finder.castView(view, 2131298392, "field 'rlSkuChannel'");
    view = finder.findRequiredView(source, 2131298393, "field 'rlSkuComprehensive'");
    target.rlSkuComprehensive = finder.castView(view, 2131298393, "field 'rlSkuComprehensive'");
    view = finder.findRequiredView(source, 2131298394, "field 'rlSkuFiltrate'");
    target.rlSkuFiltrate = finder.castView(view, 2131298394, "field 'rlSkuFiltrate'");
    view = finder.findRequiredView(source, 2131297556, "field 'flSkuType'");
    target.flSkuType = finder.castView(view, 2131297556, "field 'flSkuType'");
    view = finder.findRequiredView(source, 2131298346, "field 'rlBgType'");
    target.rlBgType = finder.castView(view, 2131298346, "field 'rlBgType'");
    view = finder.findRequiredView(source, 2131297553, "field 'flDepartment'");
    target.flDepartment = finder.castView(view, 2131297553, "field 'flDepartment'");
    view = finder.findRequiredView(source, 2131298344, "field 'rlBgDepartment'");
    target.rlBgDepartment = finder.castView(view, 2131298344, "field 'rlBgDepartment'");
    view = finder.findRequiredView(source, 2131297552, "field 'flBusinessType'");
    target.flBusinessType = finder.castView(view, 2131297552, "field 'flBusinessType'");
    view = finder.findRequiredView(source, 2131298343, "field 'rlBgBusinessType'");
    target.rlBgBusinessType = finder.castView(view, 2131298343, "field 'rlBgBusinessType'");
    view = finder.findRequiredView(source, 2131297555, "field 'flProperty'");
    target.flProperty = finder.castView(view, 2131297555, "field 'flProperty'");
    view = finder.findRequiredView(source, 2131298345, "field 'rlBgProperty'");
    target.rlBgProperty = finder.castView(view, 2131298345, "field 'rlBgProperty'");
    view = finder.findRequiredView(source, 2131299018, "field 'tvSkuComprehensive'");
    target.tvSkuComprehensive = finder.castView(view, 2131299018, "field 'tvSkuComprehensive'");
    view = finder.findRequiredView(source, 2131299016, "field 'tvSkuArea'");
    target.tvSkuArea = finder.castView(view, 2131299016, "field 'tvSkuArea'");
    view = finder.findRequiredView(source, 2131299017, "field 'tvSkuChannel'");
    target.tvSkuChannel = finder.castView(view, 2131299017, "field 'tvSkuChannel'");
    view = finder.findRequiredView(source, 2131299023, "field 'tvSkuFiltrate'");
    target.tvSkuFiltrate = finder.castView(view, 2131299023, "field 'tvSkuFiltrate'");
    view = finder.findRequiredView(source, 2131299030, "field 'tvSkuType'");
    target.tvSkuType = finder.castView(view, 2131299030, "field 'tvSkuType'");
    view = finder.findRequiredView(source, 2131298798, "field 'tvDepartment'");
    target.tvDepartment = finder.castView(view, 2131298798, "field 'tvDepartment'");
    view = finder.findRequiredView(source, 2131298731, "field 'tvBusinessType'");
    target.tvBusinessType = finder.castView(view, 2131298731, "field 'tvBusinessType'");
    view = finder.findRequiredView(source, 2131298956, "field 'tvProperty'");
    target.tvProperty = finder.castView(view, 2131298956, "field 'tvProperty'");
    view = finder.findRequiredView(source, 2131297914, "field 'filterItemLayout'");
    target.filterItemLayout = finder.castView(view, 2131297914, "field 'filterItemLayout'");
    view = finder.findRequiredView(source, 2131298211, "field 'lv'");
    target.lv = finder.castView(view, 2131298211, "field 'lv'");
    view = finder.findRequiredView(source, 2131298920, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, 2131298920, "field 'tvNoResult'");
    view = finder.findRequiredView(source, 2131298450, "field 'searchText'");
    target.searchText = finder.castView(view, 2131298450, "field 'searchText'");
    view = finder.findRequiredView(source, 2131298373, "field 'loading'");
    target.loading = finder.castView(view, 2131298373, "field 'loading'");
    view = finder.findRequiredView(source, 2131297987, "field 'llSearch'");
    target.llSearch = finder.castView(view, 2131297987, "field 'llSearch'");
    view = finder.findRequiredView(source, 2131298479, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, 2131298479, "field 'appBarLayout'");
    // These two fields take the raw View without a cast, so any view type under these ids binds
    // successfully.
    view = finder.findRequiredView(source, 2131299517, "field 'viewMark'");
    target.viewMark = view;
    view = finder.findRequiredView(source, 2131299518, "field 'viewMarkBottom'");
    target.viewMarkBottom = view;
    // viewBac and videoItem go through castView like the earlier fields, so their declared types
    // must match the views in the layout.
    view = finder.findRequiredView(source, 2131299496, "field 'viewBac'");
    target.viewBac = finder.castView(view, 2131299496, "field 'viewBac'");
    view = finder.findRequiredView(source, 2131299486, "field 'videoItem'");
    target.videoItem = finder.castView(view, 2131299486, "field 'videoItem'");
  }

  /**
   * Releases every view reference set by bind, one field per line, in bind's order. Afterwards,
   * any use of these fields by the activity sees null. Nothing here depends on bind having
   * succeeded.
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
    target.lv = null;
    target.tvNoResult = null;
    target.searchText = null;
    target.loading = null;
    target.llSearch = null;
    target.appBarLayout = null;
    target.viewMark = null;
    target.viewMarkBottom = null;
    target.viewBac = null;
    target.videoItem = null;
  }
}
