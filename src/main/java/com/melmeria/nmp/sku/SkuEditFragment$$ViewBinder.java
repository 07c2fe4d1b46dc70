/*
 * Wires the views of the SKU edit screen into a SkuEditFragment and routes their clicks to its
 * handler methods. bind runs once against the inflated layout (source). Through finder, it looks
 * up each required view by resource id and casts it to the target field's type. It also gives the
 * seven clickable rows a click listener each. unbind later clears every field it set, so the
 * fragment stops holding the views after they are torn down.
 */
package com.melmeria.nmp.sku;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

/**
 * Typed on T so that the same binding code serves SkuEditFragment and any subclass of it.
 */
public class SkuEditFragment$$ViewBinder<T extends SkuEditFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Work is split in two: the first block handles views that are both a field and a click target,
   * and the trailing block handles display-only views. A missing id stops binding at the first
   * failure, so fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent from the layout; the
    // quoted description names the field and method so that the error points at the member that
    // needs the view.
    view = finder.findRequiredView(source, R.id.btn_preview, "field 'btnPreview' and method 'clickPreview'");
    // castView converts the found View to the field's declared type, for example LinearLayout for
    // btnSkuInfo. It reuses the same description if the layout holds a different widget type under
    // that id.
    target.btnPreview = finder.castView(view, R.id.btn_preview, "field 'btnPreview'");
    // The debouncing listener drops rapid repeat taps, so one tap on preview does not open the
    // preview screen twice; each listener calls the matching public click method on target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickPreview(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'clickFinish'");
    target.btnFinish = finder.castView(view, R.id.btn_finish, "field 'btnFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickFinish(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_sku_info, "field 'btnSkuInfo' and method 'clickSkuInfo'");
    target.btnSkuInfo = finder.castView(view, R.id.btn_sku_info, "field 'btnSkuInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickSkuInfo(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_sku_ind, "field 'btnSkuInd' and method 'clickSkuInd'");
    target.btnSkuInd = finder.castView(view, R.id.btn_sku_ind, "field 'btnSkuInd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickSkuInd(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_yibao_pros, "field 'btnYiBaoPros' and method 'clickYiBaoPros'");
    target.btnYiBaoPros = finder.castView(view, R.id.btn_yibao_pros, "field 'btnYiBaoPros'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickYiBaoPros(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_area_set, "field 'btnSkuArea' and method 'clickSkuArea'");
    target.btnSkuArea = finder.castView(view, R.id.btn_area_set, "field 'btnSkuArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickSkuArea(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_sku_ad, "field 'btnAd' and method 'clickSkuAd'");
    target.btnAd = finder.castView(view, R.id.btn_sku_ad, "field 'btnAd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickSkuAd(v);
      }
    });
    // Display-only text views get a field but no listener.
    target.txtAd = finder.castView(finder.findRequiredView(source, R.id.txt_ad, "field 'txtAd'"), R.id.txt_ad, "field 'txtAd'");
    target.txtInd = finder.castView(finder.findRequiredView(source, R.id.txt_ind_set, "field 'txtInd'"), R.id.txt_ind_set, "field 'txtInd'");
    target.txtYiBao = finder.castView(finder.findRequiredView(source, R.id.txt_yibao_set, "field 'txtYiBao'"), R.id.txt_yibao_set, "field 'txtYiBao'");
    target.txtArea = finder.castView(finder.findRequiredView(source, R.id.txt_area_set, "field 'txtArea'"), R.id.txt_area_set, "field 'txtArea'");
    // No castView here because txtBorder is declared as a plain View, so the found view is
    // assigned as is.
    target.txtBorder = finder.findRequiredView(source, R.id.txt_info_border, "field 'txtBorder'");
    target.tvTip1 = finder.castView(finder.findRequiredView(source, R.id.tv_tip1, "field 'tvTip1'"), R.id.tv_tip1, "field 'tvTip1'");
    target.tvTip2 = finder.castView(finder.findRequiredView(source, R.id.tv_tip2, "field 'tvTip2'"), R.id.tv_tip2, "field 'tvTip2'");
  }

  /**
   * Nulls each field assigned in bind so the views can be released. Listeners set on the views are
   * not removed here.
   */
  @Override public void unbind(T target) {
    target.btnPreview = null;
    target.btnFinish = null;
    target.btnSkuInfo = null;
    target.btnSkuInd = null;
    target.btnYiBaoPros = null;
    target.btnSkuArea = null;
    target.btnAd = null;
    target.txtAd = null;
    target.txtInd = null;
    target.txtYiBao = null;
    target.txtArea = null;
    target.txtBorder = null;
    target.tvTip1 = null;
    target.tvTip2 = null;
  }
}
