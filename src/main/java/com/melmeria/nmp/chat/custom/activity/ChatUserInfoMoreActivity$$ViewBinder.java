/*
 * Copies ten views from a layout into the activity's package-visible fields, and clears them
 * again. bind asks the Finder for each view by resource id and passes a field description that is
 * used if a required view cannot be found. castView then converts the view to the field's declared
 * type. unbind nulls the same ten fields, so both methods must stay in step with the fields bound
 * in the activity.
 */
package com.melmeria.nmp.chat.custom.activity;

import android.view.View;

/**
 * CAUTION: THIS IS GENERATED CODE - DO NOT MODIFY.
 * EDIT AND REBUILD THE ORGINAL TYPE INSTEAD (i.e. the class that was used to
 * generate this).
 */
public class ChatUserInfoMoreActivity$$ViewBinder<T extends com.melmeria.nmp.chat.custom.activity.ChatUserInfoMoreActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Every lookup here is required, so a layout that lacks any of these ids fails the whole bind
     * rather than leaving one field null.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        target.tvPhone = finder.castView((View) finder.findRequiredView(
            source, 2131298941, "field 'tvPhone'"), 2131298941, "field 'tvPhone'");
        target.toggleBlack = finder.castView((View) finder.findRequiredView(
            source, 2131298653, "field 'toggleBlack'"), 2131298653, "field 'toggleBlack'");
        target.rlBlack = finder.castView((View) finder.findRequiredView(
            source, 2131298347, "field 'rlBlack'"), 2131298347, "field 'rlBlack'");
        // No castView here, because blackDivider and remarkDivider are declared as plain View, so
        // the found view is assigned as it is.
        target.blackDivider = (View) finder.findRequiredView(
            source, 2131296458, "field 'blackDivider'");
        target.btnDel = finder.castView((View) finder.findRequiredView(
            source, 2131296494, "field 'btnDel'"), 2131296494, "field 'btnDel'");
        target.btnClear = finder.castView((View) finder.findRequiredView(
            source, 2131296488, "field 'btnClear'"), 2131296488, "field 'btnClear'");
        target.tvArea = finder.castView((View) finder.findRequiredView(
            source, 2131298713, "field 'tvArea'"), 2131298713, "field 'tvArea'");
        target.rlSetRemark = finder.castView((View) finder.findRequiredView(
            source, 2131298389, "field 'rlSetRemark'"), 2131298389, "field 'rlSetRemark'");
        target.tvRemark = finder.castView((View) finder.findRequiredView(
            source, 2131298987, "field 'tvRemark'"), 2131298987, "field 'tvRemark'");
        target.remarkDivider = (View) finder.findRequiredView(
            source, 2131298327, "field 'remarkDivider'");
    }

    /**
     * Nulls each field that bind set, in the same order, so the activity keeps no view reference
     * after unbinding.
     */
    @Override public void unbind(T target) {
        target.tvPhone = null;
        target.toggleBlack = null;
        target.rlBlack = null;
        target.blackDivider = null;
        target.btnDel = null;
        target.btnClear = null;
        target.tvArea = null;
        target.rlSetRemark = null;
        target.tvRemark = null;
        target.remarkDivider = null;
    }
}
