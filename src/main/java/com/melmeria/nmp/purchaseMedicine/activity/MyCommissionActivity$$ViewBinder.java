/*
 * Wires MyCommissionActivity's view fields to views in its layout. bind looks up each id in source
 * through the ButterKnife finder and assigns the result to the matching field on target, and
 * unbind sets every field back to null. bind has to run before the activity touches any of these
 * fields. The description string passed with each id names the field in the error the finder
 * reports when a required view is missing.
 */
package com.melmeria.nmp.purchaseMedicine.activity;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class MyCommissionActivity$$ViewBinder<T extends com.melmeria.nmp.purchaseMedicine.activity.MyCommissionActivity> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // castView checks the found view against the field's declared type, so an id that points
        // at the wrong kind of widget fails at bind time rather than at first use.
        target.tvCanCommission = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_can_commission, "field 'tvCanCommission'"), R.id.tv_can_commission, "field 'tvCanCommission'");
        target.tvWaitCommission = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_wait_commission, "field 'tvWaitCommission'"), R.id.tv_wait_commission, "field 'tvWaitCommission'");
        target.tvCommissionOver = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_commission_over, "field 'tvCommissionOver'"), R.id.tv_commission_over, "field 'tvCommissionOver'");
        target.mPager = (android.support.v4.view.ViewPager) finder.castView((android.view.View) finder.findRequiredView(source, R.id.mPager, "field 'mPager'"), R.id.mPager, "field 'mPager'");
        target.rlCanCommission = (android.widget.RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.rl_can_commission, "field 'rlCanCommission'"), R.id.rl_can_commission, "field 'rlCanCommission'");
        target.rlWaitCommission = (android.widget.RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.rl_wait_commission, "field 'rlWaitCommission'"), R.id.rl_wait_commission, "field 'rlWaitCommission'");
        target.rlCommissionOver = (android.widget.RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.rl_commission_over, "field 'rlCommissionOver'"), R.id.rl_commission_over, "field 'rlCommissionOver'");
        // The three indicator fields are typed as plain View, so no cast check is needed and only
        // findRequiredView is called.
        target.viewCanCommission = (android.view.View) finder.findRequiredView(source, R.id.view_can_commission, "field 'viewCanCommission'");
        target.viewWaitCommission = (android.view.View) finder.findRequiredView(source, R.id.view_wait_commission, "field 'viewWaitCommission'");
        target.viewCommissionOver = (android.view.View) finder.findRequiredView(source, R.id.view_commission_over, "field 'viewCommissionOver'");
        target.rlBottom = (android.widget.RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'"), R.id.rl_bottom, "field 'rlBottom'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the target's references to the views, and any later use fails
        // at once on a null reference.
        target.tvCanCommission = null;
        target.tvWaitCommission = null;
        target.tvCommissionOver = null;
        target.mPager = null;
        target.rlCanCommission = null;
        target.rlWaitCommission = null;
        target.rlCommissionOver = null;
        target.viewCanCommission = null;
        target.viewWaitCommission = null;
        target.viewCommissionOver = null;
        target.rlBottom = null;
    }
}
