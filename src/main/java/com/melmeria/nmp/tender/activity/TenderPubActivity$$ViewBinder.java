/*
 * Wires TenderPubActivity's views: bind finds each required view by id and casts it into the
 * matching activity field, and gives rl_area a DebouncingOnClickListener that forwards clicks to
 * selectArea. unbind nulls the five fields but leaves that listener on the view.
 */
package com.melmeria.nmp.tender.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class TenderPubActivity$$ViewBinder<T extends TenderPubActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.etPub = finder.castView((View) finder.findRequiredView(source, R.id.et_pub, "field 'etPub'"), R.id.et_pub, "field 'etPub'");
    target.tvLength = finder.castView((View) finder.findRequiredView(source, R.id.tv_length, "field 'tvLength'"), R.id.tv_length, "field 'tvLength'");
    View view;
    // The description names both the field and the method because this one view serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.rl_area, "field 'rlArea' and method 'selectArea'");
    target.rlArea = finder.castView(view, R.id.rl_area, "field 'rlArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.selectArea();
      }
    });
    target.tvPubArea = finder.castView((View) finder.findRequiredView(source, R.id.tv_pub_area, "field 'tvPubArea'"), R.id.tv_pub_area, "field 'tvPubArea'");
    target.tvShow = finder.castView((View) finder.findRequiredView(source, R.id.tv_show, "field 'tvShow'"), R.id.tv_show, "field 'tvShow'");
  }

  @Override public void unbind(T target) {
    target.etPub = null;
    target.tvLength = null;
    target.rlArea = null;
    target.tvPubArea = null;
    target.tvShow = null;
  }
}
