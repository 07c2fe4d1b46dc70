/*
 * Finds two required views by resource id in the source and casts them into the guide activity's
 * viewpager and mViewFoot fields. unbind nulls both fields so the activity no longer holds those
 * views.
 */
package com.melmeria.nmp.appboot;

import android.view.View;

import butterknife.ButterKnife;

public class AppGuideActivity$$ViewBinder<T extends com.melmeria.nmp.appboot.AppGuideActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;

        // Field, InjectView
        view = (View) finder.findRequiredView(source, 2131296385, "field 'viewpager'");
          // castView converts the found view to the declared type of the target field.
          target.viewpager = finder.castView(view, 2131296385, "field 'viewpager'");

        // Field, InjectView
        view = (View) finder.findRequiredView(source, 2131296384, "field 'mViewFoot'");
          target.mViewFoot = finder.castView(view, 2131296384, "field 'mViewFoot'");
    }
    @Override public void unbind(final T target) {

        // Views
          target.viewpager = null;
          target.mViewFoot = null;
    }
}
