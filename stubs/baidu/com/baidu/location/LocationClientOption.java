// Stand-in for the Baidu location SDK's LocationClientOption: holds the request settings.
package com.baidu.location;

/**
 * Each setter only stores its value, and nothing in this stub reads the settings back, unlike the
 * Baidu SDK, where these options shape how LocationClient locates.
 */
public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    private LocationMode locationMode;
    private String coorType;
    private int scanSpan;
    private int priority;
    private boolean needAddress, openGps, locationNotify, needLocationDescribe, needPoiList,
            ignoreKillProcess, ignoreCacheException, enableSimulateGps;

    public void setLocationMode(LocationMode mode) { locationMode = mode; }
    public void setCoorType(String type) { coorType = type; }
    public void setScanSpan(int span) { scanSpan = span; }
    public void setPriority(int p) { priority = p; }
    public void setIsNeedAddress(boolean b) { needAddress = b; }
    public void setOpenGps(boolean b) { openGps = b; }
    public void setLocationNotify(boolean b) { locationNotify = b; }
    public void setIsNeedLocationDescribe(boolean b) { needLocationDescribe = b; }
    public void setIsNeedLocationPoiList(boolean b) { needPoiList = b; }
    public void setIgnoreKillProcess(boolean b) { ignoreKillProcess = b; }
    public void SetIgnoreCacheException(boolean b) { ignoreCacheException = b; }
    public void setEnableSimulateGps(boolean b) { enableSimulateGps = b; }
}
