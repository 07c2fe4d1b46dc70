/*
 * Wraps a single Baidu LocationClient for one caller. The constructor builds the client on the
 * application context and applies the default option from getLocOption. Listeners are then
 * registered on that client, and start and stop act only when the client's started state differs
 * from the requested one. setOption stops a running client before swapping options and does not
 * restart it, so the caller must call start again afterwards.
 */
package com.melmeria.nmp.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {

    /**
     * Set once in the constructor and never reset to null, so the null checks in start and stop
     * never fail after construction.
     */
    private LocationClient client = null;

    /**
     * Default option, built on the first getLocOption call and reused after that.
     */
    private LocationClientOption locOption;

    private final Object lock = new Object();

    public LocationHelper(Context context) {
        synchronized (lock) {
            if (client == null) {
                // Uses the application context, so the client keeps no reference to the
                // short-lived context passed in.
                client = new LocationClient(context.getApplicationContext());
                client.setLocOption(getLocOption());
            }
        }
    }

    /**
     * Returns true only when a non-null listener was registered; a null listener is ignored and
     * gives false.
     */
    public boolean addListener(BDLocationListener listener) {
        boolean result = false;
        if (listener != null) {
            client.registerLocationListener(listener);
            result = true;
        }
        return result;
    }

    public void removeListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public void stop() {
        synchronized (lock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }

    public boolean setOption(LocationClientOption option) {
        if (option != null) {
            // A running client is stopped before the new option is applied, and it stays stopped
            // until start() is called.
            if (client.isStarted())
                client.stop();
            client.setLocOption(option);
            return true;
        }
        return false;
    }

    public void start() {
        synchronized (lock) {
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }


    /**
     * Builds the default option once, with high-accuracy mode and address, description and nearby
     * POI list turned on. Later calls return the same instance, so any change a caller makes to it
     * is seen by every later caller.
     */
    public LocationClientOption getLocOption() {
        if (locOption == null) {
            locOption = new LocationClientOption();
            locOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
            locOption.setIsNeedAddress(true);// 返回的定位结果包含地址信息
            locOption.setIsNeedLocationDescribe(true);// 返回的定位结果包含地址描述
            locOption.setNeedDeviceDirect(false);// 返回的定位结果不包含手机机头的方向
            locOption.setLocationNotify(false);
            locOption.setIgnoreKillProcess(true);
            locOption.setIsNeedLocationDescribe(true);// 返回的定位结果包含地址描述
            locOption.setIsNeedLocationPoiList(true);// 返回周边POI信息
            locOption.SetIgnoreCacheException(false);
        }
        return locOption;
    }

}
