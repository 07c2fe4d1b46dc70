/*
 * Connects the views of one hot-activity row to the fields of HomeActionAdapter.ViewHolder. bind
 * finds six views by id in the given source and stores each one in its field, and unbind clears
 * the same six fields. The holder's constructor reaches bind through ButterKnife.bind, once for
 * each newly inflated row.
 */
package com.melmeria.nmp.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.customWidget.RoundCropImageView;

public class HomeActionAdapter$ViewHolder$$ViewBinder<T extends HomeActionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is looked up with findRequiredView, which fails naming the quoted field if the id
     * is missing from the layout. It is then cast to the type of the target field, TextView or
     * RoundCropImageView.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.action_title, "field 'actionTitle'");
        target.actionTitle = finder.castView(view, R.id.action_title, "field 'actionTitle'");
        view = finder.findRequiredView(source, R.id.action_hold, "field 'actionHold'");
        target.actionHold = finder.castView(view, R.id.action_hold, "field 'actionHold'");
        view = finder.findRequiredView(source, R.id.action_time, "field 'actionTime'");
        target.actionTime = finder.castView(view, R.id.action_time, "field 'actionTime'");
        view = finder.findRequiredView(source, R.id.action_address, "field 'actionAddress'");
        target.actionAddress = finder.castView(view, R.id.action_address, "field 'actionAddress'");
        view = finder.findRequiredView(source, R.id.action_enroll_num, "field 'actionEnrollNum'");
        target.actionEnrollNum = finder.castView(view, R.id.action_enroll_num, "field 'actionEnrollNum'");
        view = finder.findRequiredView(source, R.id.iv_action, "field 'ivAction'");
        target.ivAction = finder.castView(view, R.id.iv_action, "field 'ivAction'");
    }

    /**
     * Sets every field that bind filled to null, so the holder stops referring to the row's views.
     */
    @Override public void unbind(T target) {
        target.actionTitle = null;
        target.actionHold = null;
        target.actionTime = null;
        target.actionAddress = null;
        target.actionEnrollNum = null;
        target.ivAction = null;
    }
}
