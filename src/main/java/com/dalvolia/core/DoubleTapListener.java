/*
 * Turns clicks on a view into single-tap or double-tap callbacks through a Handler. A first click
 * queues a SINGLE_TAP message delayed by the system double-tap timeout. A second click while that
 * message is still queued removes it and sends DOUBLE_TAP to the front of the queue instead. The
 * handler holds the activity weakly and drops messages once the activity is collected.
 */
package com.dalvolia.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.ref.WeakReference;

public class DoubleTapListener implements View.OnClickListener {

    private static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    private Handler handler;
    private Message pendingMessage = null;
    private boolean waitingSecondTap = false;

    public DoubleTapListener(Activity activity, DoubleTapCallback doubleTapCallback) {
        if (doubleTapCallback == null) {
            throw new IllegalArgumentException("OnItemDoubleTapListener cannot be null");
        }

        // A Handler built without a Looper binds to the constructing thread's looper, so build the
        // listener on a thread that has one, such as the main thread.
        handler = new DoubleTapHandler(activity, doubleTapCallback);
    }

    @Override
    public void onClick(View v) {
        // A new cycle starts when no second tap is awaited or the delayed single tap has already
        // been delivered. A click after the timeout therefore counts as a fresh first tap.
        if (!waitingSecondTap || !handler.hasMessages(DoubleTapHandler.SINGLE_TAP)) {
            waitingSecondTap = true;
            pendingMessage = pendingMessage == null ? new Message() : handler.obtainMessage();
            // Removing any queued SINGLE_TAP first keeps at most one pending, so the timeout
            // restarts from this click.
            handler.removeMessages(DoubleTapHandler.SINGLE_TAP);
            pendingMessage.what = DoubleTapHandler.SINGLE_TAP;
            handler.sendMessageDelayed(pendingMessage, doubleTapTimeout);
        } else {
            handler.removeMessages(DoubleTapHandler.SINGLE_TAP);
            pendingMessage = handler.obtainMessage();
            pendingMessage.what = DoubleTapHandler.DOUBLE_TAP;
            handler.sendMessageAtFrontOfQueue(pendingMessage);
            waitingSecondTap = false;
        }
    }

    private static class DoubleTapHandler extends Handler {
        public static final int SINGLE_TAP = 1;
        public static final int DOUBLE_TAP = 2;
        private DoubleTapCallback callback;
        private WeakReference<Activity> activityRef;

        public DoubleTapHandler(Activity activity, DoubleTapCallback doubleTapCallback) {
            activityRef = new WeakReference<>(activity);
            callback = doubleTapCallback;
        }

        @Override
        public void handleMessage(Message msg) {
            Activity a = activityRef.get();
            if (a == null) {
                return;
            }

            super.handleMessage(msg);
            switch (msg.what) {
                case SINGLE_TAP:
                    callback.onSingleTap();
                    break;
                case DOUBLE_TAP:
                    callback.onDoubleTap();
                    break;
                default:
                    return;
            }
        }
    }

    public interface DoubleTapCallback {
        void onSingleTap();
        void onDoubleTap();
    }
}
