/*
 * Generated ButterKnife binder for the remark screen. It finds the editable remark field, the
 * three preset text views and the custom switch by id, casts each one to its widget type and
 * assigns it to the activity. It fails with the named field when an id is missing, and unbind
 * nulls the same five fields.
 */
package com.melmeria.nmp.chat.custom.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class RemarkActivity$$ViewBinder<T extends com.melmeria.nmp.chat.custom.activity.RemarkActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'");
        target.tvRemark = (EditText) finder.castView(view, R.id.tv_remark, "field 'tvRemark'");
        view = (View) finder.findRequiredView(source, R.id.remark_1, "field 'remark1'");
        target.remark1 = (TextView) finder.castView(view, R.id.remark_1, "field 'remark1'");
        view = (View) finder.findRequiredView(source, R.id.remark_2, "field 'remark2'");
        target.remark2 = (TextView) finder.castView(view, R.id.remark_2, "field 'remark2'");
        view = (View) finder.findRequiredView(source, R.id.remark_3, "field 'remark3'");
        target.remark3 = (TextView) finder.castView(view, R.id.remark_3, "field 'remark3'");
        view = (View) finder.findRequiredView(source, R.id.switchCustom, "field 'switchCustom'");
        target.switchCustom = (Switch) finder.castView(view, R.id.switchCustom, "field 'switchCustom'");
    }

    @Override
    public void unbind(T target) {
        // After this call every bound field is null, so the activity can no longer reach its views
        // through them.
        target.tvRemark = null;
        target.remark1 = null;
        target.remark2 = null;
        target.remark3 = null;
        target.switchCustom = null;
    }
}
