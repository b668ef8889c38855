package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener (the SDK cannot be had here). {@link LocationClient}
 * calls it on the main thread with each {@link BDLocation} it reports.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
