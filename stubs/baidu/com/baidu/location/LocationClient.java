// Stand-in for the Baidu location SDK's LocationClient: records the option and listener; once started it gets the fixes DeviceSide hands out.
package com.baidu.location;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    /** The started clients, which DeviceSide hands each fix to. */
    static final List<LocationClient> started = new CopyOnWriteArrayList<>();

    private final Context context;
    private LocationClientOption option;
    BDLocationListener listener;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        // This only adds the client to the started list. The option stored by setLocOption is
        // never read, so its scan span and GPS settings have no effect, and fixes arrive only when
        // DeviceSide.fix is called.
        if (!started.contains(this)) {
            started.add(this);
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }
}
