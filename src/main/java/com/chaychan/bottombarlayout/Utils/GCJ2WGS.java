/*
 * Gives an approximate WGS-84 point for a GCJ-02 one by computing the GCJ-02 offset at the input
 * point and subtracting it once. delta first tests a latitude/longitude box with outOfChina. It
 * then passes the position relative to 105°E, 35°N to transformLat and transformLon, and scales
 * their results to degrees using the ellipsoid's curvature at that latitude. Each call returns a
 * new map.
 */
package com.chaychan.bottombarlayout.Utils;

import java.util.HashMap;

/**
 * Converts a GCJ-02 point (the map's coordinates) to WGS-84 (GPS), with the usual public
 * approximation (Krasovsky 1940 ellipsoid). Points outside China are left unchanged.
 */
public class GCJ2WGS {

    private static final double PI = 3.14159265358979324;
    // 长半轴
    private static final double A = 6378245.0;
    // 扁率
    private static final double EE = 0.00669342162296594323;

    /**
     * GCJ-02 → WGS-84. The answer holds the keys "lat" and "lon".
     */
    public HashMap<String, Double> delta(double lat, double lon) {
        HashMap<String, Double> localHashMap = new HashMap<>();
        // The test is a rectangle, not a border, so some points in neighbouring countries inside
        // the box are still shifted.
        if (outOfChina(lat, lon)) {
            localHashMap.put("lat", lat);
            localHashMap.put("lon", lon);
            return localHashMap;
        }
        // x is the longitude offset from 105 and y is the latitude offset from 35, in that
        // argument order, for both transforms.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        // magic = 1 - EE·sin²φ. EE is used here as the squared eccentricity e².
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Divides by the meridian radius of curvature A(1-e²)/(1-e²sin²φ)^1.5 and turns the result
        // into degrees with 180/π.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        // Divides by the radius of the circle of latitude, N·cosφ with N = A/√(1-e²sin²φ).
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        // Subtracts the forward offset that was computed at the GCJ-02 point itself, which is why
        // the result is approximate.
        localHashMap.put("lat", lat - dLat);
        localHashMap.put("lon", lon - dLon);
        return localHashMap;
    }

    private static boolean outOfChina(double lat, double lon) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
