// Stand-in for the AMap 2D map (com.amap.api.maps2d.model.Marker); the 2D map SDK is not available here.
package com.amap.api.maps2d.model;

public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    /** The stand-in map has no info window to show. */
    public void showInfoWindow() {
    }
}
