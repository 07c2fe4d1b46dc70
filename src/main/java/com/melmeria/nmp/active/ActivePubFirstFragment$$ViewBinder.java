/*
 * Butter Knife view binder for ActivePubFirstFragment. bind looks up each of the six views by id
 * in source, casts it to the field's type, and stores it on the target. unbind sets those same
 * fields back to null. The ids and field names must stay in step with the fragment's @Bind
 * declarations.
 */
package com.melmeria.nmp.active;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class ActivePubFirstFragment$$ViewBinder<T extends ActivePubFirstFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from the inflated layout. The quoted field name is
   * used in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_grid_view, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.photo_grid_view, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.tv_add_photo, "field 'tvAdd'");
    target.tvAdd = finder.castView(view, R.id.tv_add_photo, "field 'tvAdd'");
    view = finder.findRequiredView(source, R.id.rl_select, "field 'rlSelect'");
    target.rlSelect = finder.castView(view, R.id.rl_select, "field 'rlSelect'");
    view = finder.findRequiredView(source, R.id.iv_state, "field 'ivState'");
    target.ivState = finder.castView(view, R.id.iv_state, "field 'ivState'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
  }

  @Override public void unbind(T target) {
    target.gridView = null;
    target.tvAdd = null;
    target.rlSelect = null;
    target.ivState = null;
    target.ivClose = null;
    target.ivSelect = null;
  }
}
