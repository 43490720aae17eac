// Stand-in for the Baidu location SDK's BDLocation: a location fix, made by DeviceSide.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String cityCode;

    BDLocation(double latitude, double longitude, String cityCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityCode = cityCode;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getCityCode() { return cityCode; }
}
