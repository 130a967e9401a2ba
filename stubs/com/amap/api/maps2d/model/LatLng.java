// Stand-in for the AMap 2D map (com.amap.api.maps2d.model.LatLng); the 2D map SDK is not available here.
package com.amap.api.maps2d.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
