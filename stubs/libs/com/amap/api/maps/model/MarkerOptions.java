// Stand-in for AMap 3D map SDK (com.amap.api.maps): plain stand-in of the map renderer.
package com.amap.api.maps.model;

/**
 * Icon, period and flat are stored here but never read, so markers show no icon or animation.
 */
public class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private String snippet;
    private int period = 20;
    private boolean flat;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions period(int period) {
        this.period = period;
        return this;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
