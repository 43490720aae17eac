// Stand-in for the Baidu location SDK's BDLocation: a location fix (the stand-in client never makes one).
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private String cityCode;

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getCityCode() { return cityCode; }
}
