// Stand-in for AMap 3D map SDK (com.amap.api.maps): plain stand-in of the map renderer.
// The callers only construct it; no conversion is asked of it.
package com.amap.api.maps;

import android.content.Context;

public class CoordinateConverter {
    public CoordinateConverter(Context context) {
    }
}
