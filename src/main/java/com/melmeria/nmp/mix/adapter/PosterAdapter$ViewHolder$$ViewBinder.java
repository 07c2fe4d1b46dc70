/*
 * ButterKnife binder for PosterAdapter.ViewHolder: bind fills iv with the required RatioImageView
 * found by the layout's iv id, failing if it is absent, and unbind clears it.
 */
package com.melmeria.nmp.mix.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.customWidget.RatioImageView;
import com.netease.nim.uikit.R;

public class PosterAdapter$ViewHolder$$ViewBinder<T extends PosterAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.iv = finder.castView((View) finder.findRequiredView(source, R.id.iv, "field 'iv'"), R.id.iv, "field 'iv'");
    }

    @Override
    public void unbind(T target) {
        target.iv = null;
    }
}
