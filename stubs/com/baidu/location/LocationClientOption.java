/* STAND-IN for the Baidu location SDK (com.baidu.location), not served: only what the app calls; no location source here. */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    private LocationMode mode = LocationMode.Hight_Accuracy;
    private boolean needAddress;

    public void setLocationMode(LocationMode mode) { this.mode = mode; }
    public LocationMode getLocationMode() { return mode; }
    public void setIsNeedAddress(boolean need) { needAddress = need; }
    public boolean isNeedAddress() { return needAddress; }
    /**
     * These setters ignore their argument in this stub; the Baidu SDK keeps each option for the
     * location request.
     */
    public void setIsNeedLocationDescribe(boolean need) { }
    public void setNeedDeviceDirect(boolean need) { }
    public void setLocationNotify(boolean notify) { }
    public void setIgnoreKillProcess(boolean ignore) { }
    public void setIsNeedLocationPoiList(boolean need) { }
    public void SetIgnoreCacheException(boolean ignore) { }
    public void setCoorType(String type) { }
    public void setScanSpan(int ms) { }
    public void setOpenGps(boolean open) { }
}
