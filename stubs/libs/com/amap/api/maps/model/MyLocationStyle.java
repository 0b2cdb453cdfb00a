// Stand-in for AMap 3D map SDK (com.amap.api.maps): plain stand-in of the map renderer.
package com.amap.api.maps.model;

/**
 * AMap stores this style but never reads it, so the style changes nothing, unlike the SDK's
 * location layer.
 */
public class MyLocationStyle {
    private long interval = 1000;
    private int strokeColor;
    private int radiusFillColor;
    private float strokeWidth;
    private int myLocationType;
    private BitmapDescriptor myLocationIcon;

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }
}
