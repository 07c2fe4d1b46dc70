/*
 * Attaches a meeting row's views to its holder: bind looks up each view by id, casts it to the
 * holder field's type and stores it, and unbind sets all fourteen fields back to null.
 * findRequiredView throws when a view is missing from the row layout, so every id listed here has
 * to exist in it.
 */
package com.melmeria.nmp.meeting.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class MeetingListAdapter$ViewHolder$$ViewBinder<T extends MeetingListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup before the view is cast and stored.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.iv_center, "field 'ivCenter'");
    target.ivCenter = finder.castView(view, R.id.iv_center, "field 'ivCenter'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    // driver is a plain View field, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.driver, "field 'driver'");
    target.driver = view;
    view = finder.findRequiredView(source, R.id.ll_info, "field 'llInfo'");
    target.llInfo = finder.castView(view, R.id.ll_info, "field 'llInfo'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_sku_count, "field 'tvSkuCount'");
    target.tvSkuCount = finder.castView(view, R.id.tv_sku_count, "field 'tvSkuCount'");
    view = finder.findRequiredView(source, R.id.tv_name_left, "field 'tvNameLeft'");
    target.tvNameLeft = finder.castView(view, R.id.tv_name_left, "field 'tvNameLeft'");
    view = finder.findRequiredView(source, R.id.tv_name_center, "field 'tvNameCenter'");
    target.tvNameCenter = finder.castView(view, R.id.tv_name_center, "field 'tvNameCenter'");
    // The right name label lands in the field getTvNameRight, which the adapter reads under that
    // name.
    view = finder.findRequiredView(source, R.id.tv_name_right, "field 'getTvNameRight'");
    target.getTvNameRight = finder.castView(view, R.id.tv_name_right, "field 'getTvNameRight'");
    view = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft'");
    target.llLeft = finder.castView(view, R.id.ll_left, "field 'llLeft'");
    view = finder.findRequiredView(source, R.id.ll_center, "field 'llCenter'");
    target.llCenter = finder.castView(view, R.id.ll_center, "field 'llCenter'");
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.llRight = finder.castView(view, R.id.ll_right, "field 'llRight'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field bound above, one for one, so the holder no longer references the row
    // views.
    target.tvTitle = null;
    target.ivLeft = null;
    target.ivCenter = null;
    target.ivRight = null;
    target.driver = null;
    target.llInfo = null;
    target.tvNum = null;
    target.tvSkuCount = null;
    target.tvNameLeft = null;
    target.tvNameCenter = null;
    target.getTvNameRight = null;
    target.llLeft = null;
    target.llCenter = null;
    target.llRight = null;
  }
}
