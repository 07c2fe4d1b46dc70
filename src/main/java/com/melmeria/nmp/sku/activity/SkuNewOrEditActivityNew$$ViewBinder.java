/*
 * Connects each view field of SkuNewOrEditActivityNew to the view with a fixed resource id, and
 * later clears those fields. bind looks up every view in the given source through the Butter Knife
 * Finder, casts it to the field's declared type and stores it on the target. unbind sets each of
 * those same fields back to null. bind has to run before the activity reads any of these fields.
 */
package com.melmeria.nmp.sku.activity;

import android.view.View;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class SkuNewOrEditActivityNew$$ViewBinder<T extends com.melmeria.nmp.sku.activity.SkuNewOrEditActivityNew> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups one field at a time in a fixed order. The first id that is missing from the
   * source, or whose view does not match the field type, makes Butter Knife throw with the quoted
   * field description, and every later field stays unassigned. The target's fields have no access
   * modifier, which is what lets this class in the same package write them directly.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, because each found view is only needed until the
    // following cast stores it on the target.
    View view;
    // Each pair passes the same id and description to both calls. The description only shows up in
    // the exception text when the lookup or the cast fails.
    view = finder.findRequiredView(source, 2131296588, "field 'channelGrid'");
    target.channelGrid = finder.castView(view, 2131296588, "field 'channelGrid'");
    view = finder.findRequiredView(source, 2131298498, "field 'skuUploadImg'");
    target.skuUploadImg = finder.castView(view, 2131298498, "field 'skuUploadImg'");
    view = finder.findRequiredView(source, 2131297663, "field 'imgHasLeft'");
    target.imgHasLeft = finder.castView(view, 2131297663, "field 'imgHasLeft'");
    view = finder.findRequiredView(source, 2131296520, "field 'btnPub'");
    target.btnPub = finder.castView(view, 2131296520, "field 'btnPub'");
    view = finder.findRequiredView(source, 2131299461, "field 'type1'");
    target.type1 = finder.castView(view, 2131299461, "field 'type1'");
    view = finder.findRequiredView(source, 2131299462, "field 'type2'");
    target.type2 = finder.castView(view, 2131299462, "field 'type2'");
    view = finder.findRequiredView(source, 2131299463, "field 'type3'");
    target.type3 = finder.castView(view, 2131299463, "field 'type3'");
    // The next fields are the form's text inputs. The activity copies between them and its Sku
    // object, so each must resolve to a view that can be cast to the field's EditText type.
    view = finder.findRequiredView(source, 2131296772, "field 'edtSkuName'");
    target.edtSkuName = finder.castView(view, 2131296772, "field 'edtSkuName'");
    view = finder.findRequiredView(source, 2131296766, "field 'edtSkuAdv'");
    target.edtSkuAdv = finder.castView(view, 2131296766, "field 'edtSkuAdv'");
    view = finder.findRequiredView(source, 2131296769, "field 'edtSkuDosageForm'");
    target.edtSkuDosageForm = finder.castView(view, 2131296769, "field 'edtSkuDosageForm'");
    view = finder.findRequiredView(source, 2131296775, "field 'edtSkuSpecs'");
    target.edtSkuSpecs = finder.castView(view, 2131296775, "field 'edtSkuSpecs'");
    view = finder.findRequiredView(source, 2131296770, "field 'edtSkuFactory'");
    target.edtSkuFactory = finder.castView(view, 2131296770, "field 'edtSkuFactory'");
    view = finder.findRequiredView(source, 2131296771, "field 'edtSkuLicenseNum'");
    target.edtSkuLicenseNum = finder.castView(view, 2131296771, "field 'edtSkuLicenseNum'");
    view = finder.findRequiredView(source, 2131296773, "field 'edtSkuPatent'");
    target.edtSkuPatent = finder.castView(view, 2131296773, "field 'edtSkuPatent'");
    view = finder.findRequiredView(source, 2131296774, "field 'edtSkuPrice'");
    target.edtSkuPrice = finder.castView(view, 2131296774, "field 'edtSkuPrice'");
    view = finder.findRequiredView(source, 2131296768, "field 'edtSkuChargeCode'");
    target.edtSkuChargeCode = finder.castView(view, 2131296768, "field 'edtSkuChargeCode'");
    view = finder.findRequiredView(source, 2131296767, "field 'edtSkuBrand'");
    target.edtSkuBrand = finder.castView(view, 2131296767, "field 'edtSkuBrand'");
    // Marker views follow. The activity checks each marker's visibility together with its row's
    // visibility to decide whether that input is required and whether a region must be set.
    view = finder.findRequiredView(source, 2131299559, "field 'xSpecs'");
    target.xSpecs = finder.castView(view, 2131299559, "field 'xSpecs'");
    view = finder.findRequiredView(source, 2131299556, "field 'xDosageForm'");
    target.xDosageForm = finder.castView(view, 2131299556, "field 'xDosageForm'");
    view = finder.findRequiredView(source, 2131299557, "field 'xFactory'");
    target.xFactory = finder.castView(view, 2131299557, "field 'xFactory'");
    view = finder.findRequiredView(source, 2131299558, "field 'xPatent'");
    target.xPatent = finder.castView(view, 2131299558, "field 'xPatent'");
    view = finder.findRequiredView(source, 2131299555, "field 'xChargeCode'");
    target.xChargeCode = finder.castView(view, 2131299555, "field 'xChargeCode'");
    view = finder.findRequiredView(source, 2131299554, "field 'xBrand'");
    target.xBrand = finder.castView(view, 2131299554, "field 'xBrand'");
    view = finder.findRequiredView(source, 2131299553, "field 'xArea'");
    target.xArea = finder.castView(view, 2131299553, "field 'xArea'");
    // Row containers whose visibility the activity switches per product category. A hidden row
    // also lifts the requirement on its input, so each of these ids must be present in the layout.
    view = finder.findRequiredView(source, 2131297810, "field 'laySpecs'");
    target.laySpecs = finder.castView(view, 2131297810, "field 'laySpecs'");
    view = finder.findRequiredView(source, 2131297803, "field 'layDosageForm'");
    target.layDosageForm = finder.castView(view, 2131297803, "field 'layDosageForm'");
    view = finder.findRequiredView(source, 2131297804, "field 'layFactory'");
    target.layFactory = finder.castView(view, 2131297804, "field 'layFactory'");
    view = finder.findRequiredView(source, 2131297806, "field 'layLicenseNum'");
    target.layLicenseNum = finder.castView(view, 2131297806, "field 'layLicenseNum'");
    view = finder.findRequiredView(source, 2131297808, "field 'layPatent'");
    target.layPatent = finder.castView(view, 2131297808, "field 'layPatent'");
    view = finder.findRequiredView(source, 2131297809, "field 'layPrice'");
    target.layPrice = finder.castView(view, 2131297809, "field 'layPrice'");
    view = finder.findRequiredView(source, 2131297802, "field 'layChargeCode'");
    target.layChargeCode = finder.castView(view, 2131297802, "field 'layChargeCode'");
    view = finder.findRequiredView(source, 2131297801, "field 'layBrand'");
    target.layBrand = finder.castView(view, 2131297801, "field 'layBrand'");
    view = finder.findRequiredView(source, 2131297811, "field 'layYiBao'");
    target.layYiBao = finder.castView(view, 2131297811, "field 'layYiBao'");
    view = finder.findRequiredView(source, 2131297805, "field 'layInds'");
    target.layInds = finder.castView(view, 2131297805, "field 'layInds'");
    view = finder.findRequiredView(source, 2131297807, "field 'layManager'");
    target.layManager = finder.castView(view, 2131297807, "field 'layManager'");
    // The more-info section and its toggle. The activity shows the section and hides the toggle
    // once the product has a uuid.
    view = finder.findRequiredView(source, 2131298145, "field 'llMoreInfo'");
    target.llMoreInfo = finder.castView(view, 2131298145, "field 'llMoreInfo'");
    view = finder.findRequiredView(source, 2131296466, "field 'btMoreInfo'");
    target.btMoreInfo = finder.castView(view, 2131296466, "field 'btMoreInfo'");
    // Entry points and status texts for departments, region and the reimbursement screen. The
    // status texts are later overwritten from server detail and from bus events.
    view = finder.findRequiredView(source, 2131297575, "field 'goToInds'");
    target.goToInds = finder.castView(view, 2131297575, "field 'goToInds'");
    view = finder.findRequiredView(source, 2131297679, "field 'indHasSet'");
    target.indHasSet = finder.castView(view, 2131297679, "field 'indHasSet'");
    view = finder.findRequiredView(source, 2131296765, "field 'skuAdMsg'");
    target.skuAdMsg = finder.castView(view, 2131296765, "field 'skuAdMsg'");
    view = finder.findRequiredView(source, 2131297574, "field 'goToArea'");
    target.goToArea = finder.castView(view, 2131297574, "field 'goToArea'");
    view = finder.findRequiredView(source, 2131296388, "field 'areaHasSet'");
    target.areaHasSet = finder.castView(view, 2131296388, "field 'areaHasSet'");
    view = finder.findRequiredView(source, 2131297576, "field 'goToYiBao'");
    target.goToYiBao = finder.castView(view, 2131297576, "field 'goToYiBao'");
  }

  /**
   * Releases every reference that bind set, in the same order, so the activity no longer holds the
   * views afterwards. The views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.channelGrid = null;
    target.skuUploadImg = null;
    target.imgHasLeft = null;
    target.btnPub = null;
    target.type1 = null;
    target.type2 = null;
    target.type3 = null;
    target.edtSkuName = null;
    target.edtSkuAdv = null;
    target.edtSkuDosageForm = null;
    target.edtSkuSpecs = null;
    target.edtSkuFactory = null;
    target.edtSkuLicenseNum = null;
    target.edtSkuPatent = null;
    target.edtSkuPrice = null;
    target.edtSkuChargeCode = null;
    target.edtSkuBrand = null;
    target.xSpecs = null;
    target.xDosageForm = null;
    target.xFactory = null;
    target.xPatent = null;
    target.xChargeCode = null;
    target.xBrand = null;
    target.xArea = null;
    target.laySpecs = null;
    target.layDosageForm = null;
    target.layFactory = null;
    target.layLicenseNum = null;
    target.layPatent = null;
    target.layPrice = null;
    target.layChargeCode = null;
    target.layBrand = null;
    target.layYiBao = null;
    target.layInds = null;
    target.layManager = null;
    target.llMoreInfo = null;
    target.btMoreInfo = null;
    target.goToInds = null;
    target.indHasSet = null;
    target.skuAdMsg = null;
    target.goToArea = null;
    target.areaHasSet = null;
    target.goToYiBao = null;
  }
}
