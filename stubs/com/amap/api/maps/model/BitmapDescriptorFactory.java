// Stand-in for the AMap 3D map (com.amap.api.maps.model.BitmapDescriptorFactory); the map renderer is not available here.
// Hues are degrees on the colour wheel.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
    public static final float HUE_RED = 0f;
    public static final float HUE_GREEN = 120f;
    public static final float HUE_AZURE = 210f;

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
