/*
 * Handles the favorite button in a row's action dialog. If the adapter's activity is still alive
 * and is a MyDocSkuActivity, it asks that activity to toggle the favorite for the row's sku,
 * position and adapter mode.
 */
package com.melmeria.nmp.mix.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.melmeria.nmp.mix.activity.MyDocSkuActivity;

/**
 * 收藏点击监听
 */
class FavoriteClickListener implements View.OnClickListener {

    final SkuActionDialogListener listener;
    final android.app.Dialog dialog;

    FavoriteClickListener(SkuActionDialogListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        if (listener.adapter.activityRef != null) {
            Activity activity = listener.adapter.activityRef.get();
            if (activity != null) {
                if (activity instanceof MyDocSkuActivity) {
                    ((MyDocSkuActivity) activity).toggleCollect(listener.sku, listener.position, listener.adapter.forProxy);
                }
            }
        }
        // The dialog is dismissed in every case, even when the activity is gone.
        dialog.dismiss();
    }
}
