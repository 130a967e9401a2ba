// Part of the stand-in for the AMap 3D map (com.amap.api.maps); the map renderer is not available here.
// Web Mercator: a world of 256 x 2^zoom pixels; x and y here are at zoom 0.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

final class Projection {
    private Projection() {
    }

    static double x(double longitude) {
        return (longitude + 180) / 360 * 256;
    }

    static double y(double latitude) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * 256;
    }

    /** The point at zoom-0 pixel (x, y). */
    static LatLng unproject(double x, double y) {
        double lng = x / 256 * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / 256))));
        return new LatLng(lat, lng);
    }
}
