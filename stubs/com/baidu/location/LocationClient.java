/* STAND-IN for the Baidu location SDK (com.baidu.location), not served: only what the app calls; no location source here. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * With no location source, start() answers each listener once (on the main thread) with a
 * location of type TypeServerError, as the SDK does when it cannot locate.
 */
public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) { this.option = option; }
    public LocationClientOption getLocOption() { return option; }
    public void registerLocationListener(BDLocationListener l) { if (!listeners.contains(l)) listeners.add(l); }
    public void unRegisterLocationListener(BDLocationListener l) { listeners.remove(l); }
    public boolean isStarted() { return started; }
    public void stop() { started = false; }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) return;
            BDLocation failed = new BDLocation();
            failed.setLocType(BDLocation.TypeServerError);
            for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(failed);
        });
    }
}
