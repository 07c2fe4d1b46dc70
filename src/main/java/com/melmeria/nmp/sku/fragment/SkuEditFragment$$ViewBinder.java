/*
 * Connects the SkuEditFragment's layout views to its fields and click handlers under ButterKnife's
 * ViewBinder contract. bind looks up each view by id through the Finder and casts it into the
 * matching field. For the seven clickable rows it also attaches a debouncing listener that calls
 * the fragment's click method. unbind nulls the same fifteen fields, so the fragment holds no
 * views after its hierarchy is gone. bind has to run before any of these fields are read; the
 * fragment does this in onCreateView.
 */
package com.melmeria.nmp.sku.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class SkuEditFragment$$ViewBinder<T extends SkuEditFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout that lacks one of these ids fails here.
   * The description string names the field, and the method where there is one, so the failure says
   * what needed the view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused: each found view first fills its field and then gets its listener,
    // before the next lookup overwrites the variable.
    view = finder.findRequiredView(source, R.id.btn_preview, "field 'btnPreview' and method 'clickPreview'");
    target.btnPreview = finder.castView(view, R.id.btn_preview, "field 'btnPreview'");
    // DebouncingOnClickListener drops clicks that follow too closely on an earlier one. A fast
    // double tap on a row therefore reaches the fragment's handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // target is a final parameter so the anonymous listener can capture it and call back into
        // the fragment later.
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
    view = finder.findRequiredView(source, R.id.btn_sku_area, "field 'btnSkuArea' and method 'clickSkuArea'");
    target.btnSkuArea = finder.castView(view, R.id.btn_sku_area, "field 'btnSkuArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickSkuArea(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ad, "field 'btnAd' and method 'clickSkuAd'");
    target.btnAd = finder.castView(view, R.id.btn_ad, "field 'btnAd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickSkuAd(v);
      }
    });
    // From here on the views are display only: they are cast into their fields and get no
    // listener.
    target.txtAd = finder.castView(finder.findRequiredView(source, R.id.txt_ad, "field 'txtAd'"), R.id.txt_ad, "field 'txtAd'");
    target.txtInd = finder.castView(finder.findRequiredView(source, R.id.txt_ind, "field 'txtInd'"), R.id.txt_ind, "field 'txtInd'");
    target.txtYiBao = finder.castView(finder.findRequiredView(source, R.id.txt_yibao, "field 'txtYiBao'"), R.id.txt_yibao, "field 'txtYiBao'");
    target.txtArea = finder.castView(finder.findRequiredView(source, R.id.txt_area, "field 'txtArea'"), R.id.txt_area, "field 'txtArea'");
    // txtBorder is declared as a plain View, so it is stored without a castView step.
    target.txtBorder = finder.findRequiredView(source, R.id.txt_border, "field 'txtBorder'");
    target.tvTip1 = finder.castView(finder.findRequiredView(source, R.id.tv_tip1, "field 'tvTip1'"), R.id.tv_tip1, "field 'tvTip1'");
    target.tvTip2 = finder.castView(finder.findRequiredView(source, R.id.tv_tip2, "field 'tvTip2'"), R.id.tv_tip2, "field 'tvTip2'");
    target.progressBar = finder.castView(finder.findRequiredView(source, R.id.pb, "field 'progressBar'"), R.id.pb, "field 'progressBar'");
  }

  /**
   * Clears exactly the fields that bind set. Listeners stay on the views, but the fragment no
   * longer keeps any view reachable.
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
    target.progressBar = null;
  }
}
