/*
 * Factories for Handlers that hold an activity or support fragment weakly and route each message
 * to a MessageCallback. Messages whose obj is a StatusResult go to onResult, and all others go to
 * onOtherMessage. Both handler types ignore messages once their activity or fragment has been
 * garbage-collected, so a queued result cannot keep the screen alive.
 */
package com.dalvolia.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.dalvolia.core.bean.StatusResult;

import java.lang.ref.WeakReference;

public class MessageHandlers {
    /**
     * The handlers use the implicit-looper constructor, so call these factories on a thread with a
     * Looper, usually the main thread.
     */
    public static ActivityMessageHandler createActivityHandler(Activity activity, MessageCallback callback) {
        return new ActivityMessageHandler(activity, callback);
    }

    public static ActivityMessageHandler createActivityHandler(Activity activity) {
        return new ActivityMessageHandler(activity);
    }

    public static FragmentMessageHandler createFragmentHandler(Fragment fragment) {
        return new FragmentMessageHandler(fragment);
    }

    public static FragmentMessageHandler createFragmentHandler(Fragment fragment, MessageCallback callback) {
        return new FragmentMessageHandler(fragment, callback);
    }

    public interface MessageCallback {
        void onResult(Message msg);
        void onOtherMessage(Message msg);
    }

    public static class ActivityMessageHandler extends Handler {
        /**
         * handleMessage invokes the callback for every message that reaches it, so only handlers
         * built with a callback should be sent messages.
         */
        private MessageCallback callback;
        private WeakReference<Activity> activityRef;

        public ActivityMessageHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        public ActivityMessageHandler(Activity activity, MessageCallback callback) {
            this.activityRef = new WeakReference<>(activity);
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            // A cleared reference means the activity was collected, so the message is dropped
            // without any callback.
            Activity a = activityRef.get();
            if (a == null) {
                return;
            }

            // instanceof is false for a null obj, so messages without an object go to
            // onOtherMessage.
            if (msg.obj instanceof StatusResult) {
                callback.onResult(msg);
            } else {
                callback.onOtherMessage(msg);
            }
        }
    }

    /**
     * Same routing as ActivityMessageHandler, but keyed on the weakly held fragment.
     */
    public static class FragmentMessageHandler extends Handler {
        private MessageCallback callback;
        private WeakReference<Fragment> fragmentRef;

        public FragmentMessageHandler(Fragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        public FragmentMessageHandler(Fragment fragment, MessageCallback callback) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has been collected are dropped.
            Fragment f = fragmentRef.get();
            if (f == null) {
                return;
            }

            if (msg.obj instanceof StatusResult) {
                callback.onResult(msg);
            } else {
                callback.onOtherMessage(msg);
            }
        }
    }
}
