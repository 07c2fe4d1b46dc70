/*
 * Abstract Handler that holds an activity weakly and drops messages once it is collected.
 * Otherwise it passes the live activity to handleBeanMessage when obj is a StatusResult, or to
 * handleActivityMessage for everything else.
 */
package com.dalvolia.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.dalvolia.core.bean.StatusResult;

import java.lang.ref.WeakReference;

public abstract class WeakActivityHandler extends Handler {
    protected final WeakReference<Activity> activityRef;

    public WeakActivityHandler(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    protected abstract void handleActivityMessage(Activity activity, Message message);

    protected abstract void handleBeanMessage(Activity activity, Message message);

    @Override
    public void handleMessage(Message msg) {
        final Activity a = activityRef.get();
        // activity is garbage-collected
        if (a == null) {
            return;
        }

        // Returning after the bean branch keeps StatusResult messages out of
        // handleActivityMessage.
        if (msg.obj instanceof StatusResult) {
            handleBeanMessage(a, msg);
            return;
        }

        handleActivityMessage(a, msg);
    }
}
