/*
 * Connects a MomentsAreaActivity's five view fields to views found in the given source, and clears
 * them again. bind must run before the activity touches any of these fields, and unbind sets each
 * one back to null.
 */
package com.melmeria.nmp.area.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.customWidget.SidebarView;
import com.dalvolia.core.ViewHelper.LoadingListView;

public class MomentsAreaActivity$$ViewBinder<T extends MomentsAreaActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView looks the view up by the number, and the description names the field.
        // castView then converts the view to the field's declared type, using the same number.
        target.lv = finder.castView((View) finder.findRequiredView(source, 2131298037, "field 'lv'"), 2131298037, "field 'lv'");
        target.viewMiddle = finder.findRequiredView(source, 2131299519, "field 'viewMiddle'");
        target.tvCountry = finder.castView((View) finder.findRequiredView(source, 2131298778, "field 'tvCountry'"), 2131298778, "field 'tvCountry'");
        target.sidebarView = finder.castView((View) finder.findRequiredView(source, 2131298474, "field 'sidebarView'"), 2131298474, "field 'sidebarView'");
        target.tvDialog = finder.castView((View) finder.findRequiredView(source, 2131298801, "field 'tvDialog'"), 2131298801, "field 'tvDialog'");
    }

    @Override
    public void unbind(T target) {
        target.lv = null;
        target.viewMiddle = null;
        target.tvCountry = null;
        target.sidebarView = null;
        target.tvDialog = null;
    }
}
