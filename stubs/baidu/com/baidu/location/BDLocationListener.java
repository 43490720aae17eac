// Stand-in for the Baidu location SDK's BDLocationListener: the callback for a location fix.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
