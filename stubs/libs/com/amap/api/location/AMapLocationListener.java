// Stand-in for AMap location SDK (com.amap.api.location): plain stand-in of the device position.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
