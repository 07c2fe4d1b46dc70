/*
 * Looks up the required content TextView and picture ImageView in the row view passed as source,
 * stores them on the adapter's ViewHolder, and nulls both fields on unbind. Because both lookups
 * are required, a row layout missing either id fails at bind time instead of later in getView.
 */
package com.melmeria.nmp.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class SysNewsAdapter$ViewHolder$$ViewBinder<T extends com.melmeria.nmp.chat.SysNewsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (TextView) finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
    target.ivPic = (ImageView) finder.castView(view, R.id.iv_pic, "field 'ivPic'");
  }

  @Override public void unbind(T target) {
    target.tvContent = null;
    target.ivPic = null;
  }
}
