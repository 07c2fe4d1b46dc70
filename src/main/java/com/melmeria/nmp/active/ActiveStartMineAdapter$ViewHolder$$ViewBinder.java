/*
 * Binds the nine views of an ActiveStartMineAdapter.ViewHolder from a row layout and releases them
 * again. ButterKnife.bind in the holder's constructor reaches this class through its name, which
 * is the holder's name followed by $$ViewBinder. bind looks up each view by resource id through
 * the finder and casts it to the field's declared type. unbind sets every field back to null so
 * the holder stops referencing the row's views. Changing a @Bind field or id in the holder needs
 * the matching pair of lines here.
 */
package com.melmeria.nmp.active;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class ActiveStartMineAdapter$ViewHolder$$ViewBinder<T extends ActiveStartMineAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing one of these ids fails here and the
   * quoted field name identifies which one. The order of the pairs has no effect, because each
   * view is found independently.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_start_pic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.iv_start_pic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.tv_start_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_start_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_start_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_start_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tvShare'");
    target.tvShare = finder.castView(view, R.id.tv_share, "field 'tvShare'");
    view = finder.findRequiredView(source, R.id.tv_manage, "field 'tvManage'");
    target.tvManage = finder.castView(view, R.id.tv_manage, "field 'tvManage'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
    view = finder.findRequiredView(source, R.id.tv_delect, "field 'tvDelect'");
    target.tvDelect = finder.castView(view, R.id.tv_delect, "field 'tvDelect'");
    view = finder.findRequiredView(source, R.id.tv_open, "field 'tvOpen'");
    target.tvOpen = finder.castView(view, R.id.tv_open, "field 'tvOpen'");
    view = finder.findRequiredView(source, R.id.tv_hid, "field 'tvHid'");
    target.tvHid = finder.castView(view, R.id.tv_hid, "field 'tvHid'");
  }

  /**
   * Clears exactly the nine fields that bind sets, so the binder and the holder stay in step.
   */
  @Override public void unbind(T target) {
    target.ivPic = null;
    target.tvName = null;
    target.tvNum = null;
    target.tvShare = null;
    target.tvManage = null;
    target.llBottom = null;
    target.tvDelect = null;
    target.tvOpen = null;
    target.tvHid = null;
  }
}
