// Stand-in for the AMap 2D map (com.amap.api.maps2d.model.BitmapDescriptorFactory); the 2D map SDK is not available here.
// The stand-in map draws no pins, so every icon is the same empty descriptor.
package com.amap.api.maps2d.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor();
    }
}
