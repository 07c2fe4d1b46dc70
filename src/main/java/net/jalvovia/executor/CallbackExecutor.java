/*
 * Executor posting each task to a main-looper Handler; getDefault returns one shared instance.
 */
package net.jalvovia.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs callbacks of net.jalvovia.HttpClient on the main thread.
 */
public class CallbackExecutor implements Executor {
    private static final CallbackExecutor DEFAULT = new CallbackExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static CallbackExecutor getDefault() {
        return DEFAULT;
    }

    @Override
    public void execute(Runnable command) {
        // The task is queued, not run at once, even when execute is called on the main thread.
        handler.post(command);
    }
}
