// Stand-in for the AMap 3D map (com.amap.api.maps.model.Polyline); the map renderer is not available here.
// A line the map keeps and draws through its points (see com.amap.api.maps.MapView).
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {
    private final PolylineOptions options;
    private final Runnable onChange;
    private boolean removed;

    /** Made by AMap.addPolyline; onChange redraws the map. */
    public Polyline(PolylineOptions options, Runnable onChange) {
        this.options = options;
        this.onChange = onChange;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public float getWidth() {
        return options.width;
    }

    public int getColor() {
        return options.color;
    }

    public boolean shown() {
        return !removed;
    }

    public void remove() {
        removed = true;
        onChange.run();
    }
}
