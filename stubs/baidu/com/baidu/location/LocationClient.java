// Stand-in for the Baidu location SDK's LocationClient: records the option, start and listener; delivers no fix.
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    private final Context context;
    private LocationClientOption option;
    private BDLocationListener listener;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    // No location service here: starting only marks the client started, no fix follows.
    public void start() {
        started = true;
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }
}
