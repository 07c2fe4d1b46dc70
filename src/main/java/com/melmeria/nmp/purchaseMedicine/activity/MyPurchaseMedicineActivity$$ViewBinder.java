/*
 * Attaches MyPurchaseMedicineActivity's four click handlers. bind finds each required text view in
 * source and gives it a DebouncingOnClickListener that calls the matching method on target. A
 * missing id makes the finder fail during bind, naming the method in its error.
 */
package com.melmeria.nmp.purchaseMedicine.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class MyPurchaseMedicineActivity$$ViewBinder<T extends com.melmeria.nmp.purchaseMedicine.activity.MyPurchaseMedicineActivity> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup. The listeners capture target, which is why target
        // and finder are declared final.
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_as_for_purchase_text, "method 'asFor'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.asFor();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_my_commission_text, "method 'toMyCommission'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.toMyCommission();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_maintain_variety_text, "method 'toMaintainVeriety'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.toMaintainVeriety();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_maintain_pharmacy_text, "method 'toMaintainPharmacy'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.toMaintainPharmacy();
            }
        });
    }

    /**
     * Nothing is cleared here because this binder sets only listeners, not fields.
     */
    @Override
    public void unbind(T target) {
    }
}
