/*
 * Connects MomentsNewActivity's view fields to the views of its layout and hooks up three click
 * handlers. bind looks up each view by id from source through the finder, casts it to the field's
 * type and stores it on target. For the area, delete and select-channel views it also sets a
 * debouncing listener that calls selectArea, deleteChannel or selectChannel. unbind nulls the same
 * sixteen fields, so bind must run before the activity touches them and unbind only after it is
 * done with them.
 */
package com.melmeria.nmp.moments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class MomentsNewActivity$$ViewBinder<T extends MomentsNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: findRequiredView fails with the quoted description if the id is not
   * found in source, so binding stops at the first missing view. The description string names the
   * field (and method) only for that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.moment_content, "field 'momentContent'");
    target.momentContent = finder.castView(view, R.id.moment_content, "field 'momentContent'");
    view = finder.findRequiredView(source, R.id.moment_area, "field 'momentArea' and method 'selectArea'");
    target.momentArea = finder.castView(view, R.id.moment_area, "field 'momentArea'");
    // DebouncingOnClickListener drops clicks that follow in quick succession, so a double tap
    // opens the area picker once. The listener captures target, which is why the parameter is
    // final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectArea();
      }
    });
    view = finder.findRequiredView(source, R.id.grid_view_hot, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid_view_hot, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.gv, "field 'gridPic'");
    target.gridPic = finder.castView(view, R.id.gv, "field 'gridPic'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
    view = finder.findRequiredView(source, R.id.ll_now_channel, "field 'llNowChannel'");
    target.llNowChannel = finder.castView(view, R.id.ll_now_channel, "field 'llNowChannel'");
    view = finder.findRequiredView(source, R.id.channel_second, "field 'secondChannel'");
    target.secondChannel = finder.castView(view, R.id.channel_second, "field 'secondChannel'");
    view = finder.findRequiredView(source, R.id.channel_first, "field 'firstChannel'");
    target.firstChannel = finder.castView(view, R.id.channel_first, "field 'firstChannel'");
    view = finder.findRequiredView(source, R.id.channel_third, "field 'thirdChannel'");
    target.thirdChannel = finder.castView(view, R.id.channel_third, "field 'thirdChannel'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'deleteChannel'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deleteChannel();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_channel_top, "field 'llChannelTop'");
    target.llChannelTop = finder.castView(view, R.id.ll_channel_top, "field 'llChannelTop'");
    view = finder.findRequiredView(source, R.id.view_first, "field 'viewFirst'");
    // Stored without castView because the field is a plain View and needs no narrower type.
    target.viewFirst = view;
    view = finder.findRequiredView(source, R.id.view_second, "field 'viewSecond'");
    target.viewSecond = view;
    view = finder.findRequiredView(source, R.id.tv_select_channel, "field 'tvAllChannel' and method 'selectChannel'");
    target.tvAllChannel = finder.castView(view, R.id.tv_select_channel, "field 'tvAllChannel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectChannel();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_select_channel, "field 'llSelectChannel'");
    target.llSelectChannel = finder.castView(view, R.id.ll_select_channel, "field 'llSelectChannel'");
    view = finder.findRequiredView(source, R.id.ll_hot, "field 'llHot'");
    target.llHot = finder.castView(view, R.id.ll_hot, "field 'llHot'");
  }

  /**
   * Clears every bound field so the activity holds no view references after unbinding. Listeners
   * set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.momentContent = null;
    target.momentArea = null;
    target.gridView = null;
    target.gridPic = null;
    target.tvNoResult = null;
    target.llNowChannel = null;
    target.secondChannel = null;
    target.firstChannel = null;
    target.thirdChannel = null;
    target.tvDelete = null;
    target.llChannelTop = null;
    target.viewFirst = null;
    target.viewSecond = null;
    target.tvAllChannel = null;
    target.llSelectChannel = null;
    target.llHot = null;
  }
}
