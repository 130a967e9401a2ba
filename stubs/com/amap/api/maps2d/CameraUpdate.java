// Stand-in for the AMap 2D map (com.amap.api.maps2d.CameraUpdate); the 2D map SDK is not available here.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
