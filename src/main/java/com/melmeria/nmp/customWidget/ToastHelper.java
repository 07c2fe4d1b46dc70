package com.melmeria.nmp.customWidget;

import android.content.Context;

/**
 * Toasts with a picture above the text (ok, notice, error); time is in milliseconds. The toast
 * itself is ToastUtils' image toast.
 */
public class ToastHelper {

    public static void show(Context context, String msg, int drawableId, int time) {
        ToastUtils.showImageToast(context, msg, drawableId, time);
    }

    public static void showToast(Context context, String msg, int drawableId, int time) {
        show(context, msg, drawableId, time);
    }

    public static void showNotice(Context context, String msg, int drawableId, int time) {
        show(context, msg, drawableId, time);
    }

    public static void showSuccess(Context context, String msg, int drawableId, int time) {
        show(context, msg, drawableId, time);
    }
}
