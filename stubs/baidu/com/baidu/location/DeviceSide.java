// The device's side of the Baidu location stand-in, for tests and the start script: where the device is.
package com.baidu.location;

import android.os.Handler;
import android.os.Looper;

public class DeviceSide {

    /**
     * The device finds itself at latitude/longitude (bd09ll) in the city cityCode: every started
     * client's registered listener gets the fix on the main thread, as the SDK delivers it.
     */
    public static void fix(double latitude, double longitude, String cityCode) {
        BDLocation location = new BDLocation(latitude, longitude, cityCode);
        Handler main = new Handler(Looper.getMainLooper());
        for (LocationClient client : LocationClient.started) {
            main.post(() -> {
                if (client.listener != null) {
                    client.listener.onReceiveLocation(location);
                }
            });
        }
    }
}
