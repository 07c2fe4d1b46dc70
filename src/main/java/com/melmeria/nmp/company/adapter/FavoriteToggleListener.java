/*
 * Handles a tap on the favorite entry of the product options dialog. It asks the hosting
 * CompanyDetailActivity to toggle the product's favorite state, then closes the dialog.
 */
package com.melmeria.nmp.company.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.melmeria.nmp.company.activity.CompanyDetailActivity;

class FavoriteToggleListener implements View.OnClickListener {

    final SkuOptionsClickListener optionsListener;
    final Dialog dialog;

    FavoriteToggleListener(SkuOptionsClickListener listener, Dialog dialog) {
        this.optionsListener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // If the screen is gone the toggle is skipped, but the dialog is still dismissed. The cast
        // requires that the adapter was built from a CompanyDetailActivity.
        if (optionsListener.adapter.activityRef != null) {
            Activity activity = optionsListener.adapter.activityRef.get();
            if (activity != null) {
                CompanyDetailActivity companyActivity = (CompanyDetailActivity) activity;
                companyActivity.toggleCollect(optionsListener.sku);
            }
        }
        dialog.dismiss();
    }
}
