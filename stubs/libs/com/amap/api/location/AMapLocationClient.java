// Stand-in for AMap location SDK (com.amap.api.location): plain stand-in of the device position.
// startLocation() reports one fix through the listener, posted on the main looper. Its position is
// read from the system properties amap.location.lat / amap.location.lng (default 39.9087,116.3975).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        final AMapLocation location = new AMapLocation("gps");
        location.setLatitude(Double.parseDouble(System.getProperty("amap.location.lat", "39.9087")));
        location.setLongitude(Double.parseDouble(System.getProperty("amap.location.lng", "116.3975")));
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
