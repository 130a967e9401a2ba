// Stand-in for the AMap 3D map (com.amap.api.maps.model.BitmapDescriptor); the map renderer is not available here.
// A marker icon: the stand-in map draws a plain pin of this hue.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
