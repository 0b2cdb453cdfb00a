// Stand-in for AMap search SDK (com.amap.api.services): plain stand-in of AMap's search server.
// Answers on the main looper with code 1000 (AMap success):
// - reverse geocoding: the formatted address is the query point written "lat,lng";
// - geocoding a name: one address with that name, placed at the stand-in's single known position
//   (system properties amap.location.lat / amap.location.lng, default 39.9087,116.3975, the same
//   as the location stand-in); an empty name finds nothing.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String GPS = "gps";
    public static final String AMAP = "autonavi";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        final RegeocodeResult result = new RegeocodeResult(query,
                new RegeocodeAddress(point.getLatitude() + "," + point.getLongitude()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        List<GeocodeAddress> addresses = new ArrayList<>();
        if (!TextUtils.isEmpty(query.getLocationName())) {
            LatLonPoint point = new LatLonPoint(
                    Double.parseDouble(System.getProperty("amap.location.lat", "39.9087")),
                    Double.parseDouble(System.getProperty("amap.location.lng", "116.3975")));
            addresses.add(new GeocodeAddress(query.getLocationName(), query.getCity(), point));
        }
        final GeocodeResult result = new GeocodeResult(addresses);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
