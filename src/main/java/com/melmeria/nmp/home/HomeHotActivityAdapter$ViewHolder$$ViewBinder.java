/*
 * Connects the banner image and the three text views of a hot-activity row to
 * HomeHotActivityAdapter.ViewHolder. bind sets the fields and unbind clears them.
 */
package com.melmeria.nmp.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.customWidget.RatioImageView;

public class HomeHotActivityAdapter$ViewHolder$$ViewBinder<T extends HomeHotActivityAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each id is resolved with findRequiredView, which fails naming the quoted field when the id
     * is absent. The view is then cast to the field's RatioImageView or TextView type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_hot_activity_banner, "field 'activityBanner'");
        target.activityBanner = finder.castView(view, R.id.img_hot_activity_banner, "field 'activityBanner'");
        view = finder.findRequiredView(source, R.id.tv_hot_activity_title, "field 'title'");
        target.title = finder.castView(view, R.id.tv_hot_activity_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.tv_hot_activity_time, "field 'time'");
        target.time = finder.castView(view, R.id.tv_hot_activity_time, "field 'time'");
        view = finder.findRequiredView(source, R.id.tv_hot_activity_area, "field 'area'");
        target.area = finder.castView(view, R.id.tv_hot_activity_area, "field 'area'");
    }

    /**
     * Sets all four fields to null so the holder no longer holds the row views.
     */
    @Override public void unbind(T target) {
        target.activityBanner = null;
        target.title = null;
        target.time = null;
        target.area = null;
    }
}
