/*
 * Fills SkuAdActivity's bound fields from its view tree. bind looks up the image grid and the
 * message box by id, raises an error if either is missing, and casts each into the target's field.
 * unbind clears both references again.
 */
package com.melmeria.nmp.sku;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class SkuAdActivity$$ViewBinder<T extends com.melmeria.nmp.sku.SkuAdActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.rvSkuImg = finder.castView((View) finder.findRequiredView(source, R.id.gv_sku_img, "field 'rvSkuImg'"), R.id.gv_sku_img, "field 'rvSkuImg'");
    target.etMsg = finder.castView((View) finder.findRequiredView(source, R.id.et_ad_msg, "field 'etMsg'"), R.id.et_ad_msg, "field 'etMsg'");
  }

  @Override public void unbind(T target) {
    target.rvSkuImg = null;
    target.etMsg = null;
  }
}
