/*
 * Handles the bump button in a row's action dialog by asking the owning MyDocSkuActivity to bump
 * the sku, then dismisses the dialog whether or not the activity still exists.
 */
package com.melmeria.nmp.mix.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.melmeria.nmp.mix.activity.MyDocSkuActivity;

/**
 * 置顶点击监听
 */
class TopClickListener implements View.OnClickListener {

    final SkuActionDialogListener listener;
    final android.app.Dialog dialog;

    TopClickListener(SkuActionDialogListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        if (listener.adapter.activityRef != null) {
            Activity activity = listener.adapter.activityRef.get();
            if (activity != null) {
                // The enterprise sku's id is sent when present, otherwise the sku's own id; the
                // sku itself is passed either way.
                if (listener.sku.getEnterpriseSku() != null) {
                    ((MyDocSkuActivity) activity).topSku(listener.sku.getEnterpriseSku().getId(), listener.sku);
                } else {
                    ((MyDocSkuActivity) activity).topSku(listener.sku.getId(), listener.sku);
                }
            }
        }
        dialog.dismiss();
    }
}
