/*
 * Connects MyMomentAreaActivity's three view fields to views in a layout and disconnects them
 * again. bind looks each id up with findRequiredView and casts it to the field's type. The quoted
 * field description names the field in the error ButterKnife raises when the view is missing or of
 * the wrong type. unbind nulls the same three fields so the activity holds no view references.
 */
package com.melmeria.nmp.moments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class MyMomentAreaActivity$$ViewBinder<T extends MyMomentAreaActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_subscribe_area, "field 'rvSubscribe'");
        target.rvSubscribe = (RecyclerView) finder.castView(view, R.id.rv_subscribe_area, "field 'rvSubscribe'");
        view = finder.findRequiredView(source, R.id.tv_del, "field 'tvDel'");
        target.tvDel = (TextView) finder.castView(view, R.id.tv_del, "field 'tvDel'");
        view = finder.findRequiredView(source, R.id.tv_close, "field 'tvClose'");
        target.tvClose = (TextView) finder.castView(view, R.id.tv_close, "field 'tvClose'");
    }

    @Override
    public void unbind(T target) {
        target.rvSubscribe = null;
        target.tvDel = null;
        target.tvClose = null;
    }
}
