/* STAND-IN for the Baidu location SDK (com.baidu.location), not served: only what the app calls; no location source here. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
