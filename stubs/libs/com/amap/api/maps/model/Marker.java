// Stand-in for AMap 3D map SDK (com.amap.api.maps): plain stand-in of the map renderer.
package com.amap.api.maps.model;

import java.util.List;

/**
 * Keeps only position, title and snippet from its options; the icon is not kept.
 */
public class Marker {
    private final List<Marker> owner;
    private final LatLng position;
    private final String title;
    private final String snippet;

    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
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

    public void remove() {
        owner.remove(this);
    }
}
