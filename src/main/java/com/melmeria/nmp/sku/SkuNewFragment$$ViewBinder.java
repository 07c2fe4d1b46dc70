/*
 * Attaches the views of a SkuNewFragment's layout to its annotated fields and sends two button
 * clicks to its methods. bind looks up each id in the given source with the finder, casts the view
 * to the field's type and stores it on the target. The two buttons also get a click listener that
 * calls back into the target. unbind clears the same 36 fields, so bind must run once the layout
 * exists, and unbind when the views are to be released.
 */
package com.melmeria.nmp.sku;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

/**
 * The type parameter lets this binder serve SkuNewFragment or a subclass. Every field it writes is
 * assigned directly from another class, so those fields cannot be private in the fragment.
 */
public class SkuNewFragment$$ViewBinder<T extends com.melmeria.nmp.sku.SkuNewFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If an id is missing from source, findRequiredView fails with the
   * quoted description naming the field. castView fails the same way when the view has another
   * type. A layout change that drops or retypes any of these views therefore breaks binding at
   * once.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One view serves as both the field and the click target, so the description names both the
    // field and the method.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'nextStep'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    // The debouncing listener drops clicks that come in quick succession, so one double tap does
    // not run nextStep twice. The fragment also disables btnNext while a save is pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.nextStep(v);
      }
    });
    // Clicks go to setCategory, which decides whether to open the category popup or refuse because
    // a sku already exists.
    view = finder.findRequiredView(source, R.id.btn_proxy_category, "field 'btnCategory' and method 'setCategory'");
    target.btnCategory = finder.castView(view, R.id.btn_proxy_category, "field 'btnCategory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.setCategory(v);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_name, "field 'edtName'");
    target.edtName = finder.castView(view, R.id.edt_name, "field 'edtName'");
    view = finder.findRequiredView(source, R.id.edt_specs, "field 'edtSpecs'");
    target.edtSpecs = finder.castView(view, R.id.edt_specs, "field 'edtSpecs'");
    view = finder.findRequiredView(source, R.id.edt_factory, "field 'edtFactory'");
    target.edtFactory = finder.castView(view, R.id.edt_factory, "field 'edtFactory'");
    view = finder.findRequiredView(source, R.id.edt_dosage, "field 'edtDosage'");
    target.edtDosage = finder.castView(view, R.id.edt_dosage, "field 'edtDosage'");
    view = finder.findRequiredView(source, R.id.edt_patent, "field 'edtPatent'");
    target.edtPatent = finder.castView(view, R.id.edt_patent, "field 'edtPatent'");
    view = finder.findRequiredView(source, R.id.edt_charge_code, "field 'edtChargeCode'");
    target.edtChargeCode = finder.castView(view, R.id.edt_charge_code, "field 'edtChargeCode'");
    view = finder.findRequiredView(source, R.id.edt_superiority, "field 'edtSup'");
    target.edtSup = finder.castView(view, R.id.edt_superiority, "field 'edtSup'");
    view = finder.findRequiredView(source, R.id.ll_patent, "field 'llPatent'");
    target.llPatent = finder.castView(view, R.id.ll_patent, "field 'llPatent'");
    // The divider views are declared as plain View fields in the fragment, so they are stored
    // without a cast.
    view = finder.findRequiredView(source, R.id.view_patent, "field 'viewPatent'");
    target.viewPatent = view;
    view = finder.findRequiredView(source, R.id.ll_charge_code, "field 'llChargeCode'");
    target.llChargeCode = finder.castView(view, R.id.ll_charge_code, "field 'llChargeCode'");
    view = finder.findRequiredView(source, R.id.view_charge_code, "field 'viewChargeCode'");
    target.viewChargeCode = view;
    view = finder.findRequiredView(source, R.id.ll_specs, "field 'llSpecs'");
    target.llSpecs = finder.castView(view, R.id.ll_specs, "field 'llSpecs'");
    view = finder.findRequiredView(source, R.id.view_spece, "field 'viewSpecs'");
    target.viewSpecs = view;
    view = finder.findRequiredView(source, R.id.ll_dosage, "field 'llDosage'");
    target.llDosage = finder.castView(view, R.id.ll_dosage, "field 'llDosage'");
    view = finder.findRequiredView(source, R.id.view_dosage, "field 'viewDosage'");
    target.viewDosage = view;
    view = finder.findRequiredView(source, R.id.ll_approval, "field 'llApproval'");
    target.llApproval = finder.castView(view, R.id.ll_approval, "field 'llApproval'");
    view = finder.findRequiredView(source, R.id.edt_approval, "field 'edtApproval'");
    target.edtApproval = finder.castView(view, R.id.edt_approval, "field 'edtApproval'");
    view = finder.findRequiredView(source, R.id.view_approval, "field 'viewApproval'");
    target.viewApproval = view;
    view = finder.findRequiredView(source, R.id.ll_price, "field 'llPrice'");
    target.llPrice = finder.castView(view, R.id.ll_price, "field 'llPrice'");
    view = finder.findRequiredView(source, R.id.edt_price, "field 'edtPrice'");
    target.edtPrice = finder.castView(view, R.id.edt_price, "field 'edtPrice'");
    view = finder.findRequiredView(source, R.id.view_price, "field 'viewPrice'");
    target.viewPrice = view;
    view = finder.findRequiredView(source, R.id.ll_brand, "field 'llBrand'");
    target.llBrand = finder.castView(view, R.id.ll_brand, "field 'llBrand'");
    view = finder.findRequiredView(source, R.id.edt_brand, "field 'edtBrand'");
    target.edtBrand = finder.castView(view, R.id.edt_brand, "field 'edtBrand'");
    view = finder.findRequiredView(source, R.id.view_brand, "field 'viewBrand'");
    target.viewBrand = view;
    // gv is cast to the fragment's grid type; the fragment sets its channel adapter later, in
    // bindListeners.
    view = finder.findRequiredView(source, R.id.gv, "field 'gv'");
    target.gv = finder.castView(view, R.id.gv, "field 'gv'");
    view = finder.findRequiredView(source, R.id.ll_kinds, "field 'llKinds'");
    target.llKinds = finder.castView(view, R.id.ll_kinds, "field 'llKinds'");
    view = finder.findRequiredView(source, R.id.tv_kind_first, "field 'tvKindFirst'");
    target.tvKindFirst = finder.castView(view, R.id.tv_kind_first, "field 'tvKindFirst'");
    view = finder.findRequiredView(source, R.id.tv_kind_second, "field 'tvKindSecond'");
    target.tvKindSecond = finder.castView(view, R.id.tv_kind_second, "field 'tvKindSecond'");
    view = finder.findRequiredView(source, R.id.tv_kind_third, "field 'tvKindThird'");
    target.tvKindThird = finder.castView(view, R.id.tv_kind_third, "field 'tvKindThird'");
    // These five marks are the ones the fragment's updateMustMarks shows or hides per category.
    view = finder.findRequiredView(source, R.id.must_brand, "field 'mustBrand'");
    target.mustBrand = finder.castView(view, R.id.must_brand, "field 'mustBrand'");
    view = finder.findRequiredView(source, R.id.must_dosage, "field 'mustDosage'");
    target.mustDosage = finder.castView(view, R.id.must_dosage, "field 'mustDosage'");
    view = finder.findRequiredView(source, R.id.must_factory, "field 'mustFactory'");
    target.mustFactory = finder.castView(view, R.id.must_factory, "field 'mustFactory'");
    view = finder.findRequiredView(source, R.id.must_price, "field 'mustPrice'");
    target.mustPrice = finder.castView(view, R.id.must_price, "field 'mustPrice'");
    view = finder.findRequiredView(source, R.id.must_specs, "field 'mustSpecs'");
    target.mustSpecs = finder.castView(view, R.id.must_specs, "field 'mustSpecs'");
  }

  /**
   * Nulls every field that bind set, so the fragment keeps no reference to the views. The click
   * listeners stay attached to the views themselves. The fragment must not use these fields again
   * until bind runs.
   */
  @Override public void unbind(T target) {
    target.btnNext = null;
    target.btnCategory = null;
    target.edtName = null;
    target.edtSpecs = null;
    target.edtFactory = null;
    target.edtDosage = null;
    target.edtPatent = null;
    target.edtChargeCode = null;
    target.edtSup = null;
    target.llPatent = null;
    target.viewPatent = null;
    target.llChargeCode = null;
    target.viewChargeCode = null;
    target.llSpecs = null;
    target.viewSpecs = null;
    target.llDosage = null;
    target.viewDosage = null;
    target.llApproval = null;
    target.edtApproval = null;
    target.viewApproval = null;
    target.llPrice = null;
    target.edtPrice = null;
    target.viewPrice = null;
    target.llBrand = null;
    target.edtBrand = null;
    target.viewBrand = null;
    target.gv = null;
    target.llKinds = null;
    target.tvKindFirst = null;
    target.tvKindSecond = null;
    target.tvKindThird = null;
    target.mustBrand = null;
    target.mustDosage = null;
    target.mustFactory = null;
    target.mustPrice = null;
    target.mustSpecs = null;
  }
}
