/*
 * Connects NewsAreaActivity's six view fields to views found in the given source, and nulls them
 * again. bind must finish before the activity uses tvCountry, lv, locationText, sidebarView,
 * tvDialog or llHead. After unbind, each of these fields is null again.
 */
package com.melmeria.nmp.area.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.customWidget.SidebarView;
import com.dalvolia.core.ViewHelper.LoadingListView;

public class NewsAreaActivity$$ViewBinder<T extends NewsAreaActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each field uses the same number for the lookup and for the cast. findRequiredView names
        // the field in its description, which it uses when the view is not found.
        target.tvCountry = finder.castView((View) finder.findRequiredView(source, 2131298778, "field 'tvCountry'"), 2131298778, "field 'tvCountry'");
        target.lv = finder.castView((View) finder.findRequiredView(source, 2131298037, "field 'lv'"), 2131298037, "field 'lv'");
        target.locationText = finder.castView((View) finder.findRequiredView(source, 2131298033, "field 'locationText'"), 2131298033, "field 'locationText'");
        target.sidebarView = finder.castView((View) finder.findRequiredView(source, 2131298474, "field 'sidebarView'"), 2131298474, "field 'sidebarView'");
        target.tvDialog = finder.castView((View) finder.findRequiredView(source, 2131298801, "field 'tvDialog'"), 2131298801, "field 'tvDialog'");
        target.llHead = finder.castView((View) finder.findRequiredView(source, 2131297930, "field 'llHead'"), 2131297930, "field 'llHead'");
    }

    @Override
    public void unbind(T target) {
        target.tvCountry = null;
        target.lv = null;
        target.locationText = null;
        target.sidebarView = null;
        target.tvDialog = null;
        target.llHead = null;
    }
}
