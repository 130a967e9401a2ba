// Stand-in for the AMap 3D map (com.amap.api.maps.model.Marker); the map renderer is not available here.
// A marker the map keeps and draws (see com.amap.api.maps.MapView); its info window is its title
// drawn beside it.
package com.amap.api.maps.model;

public class Marker {
    private final MarkerOptions options;
    private final Runnable onChange;
    private boolean removed;
    private boolean infoWindowShown;

    /** Made by AMap.addMarker; onChange redraws the map. */
    public Marker(MarkerOptions options, Runnable onChange) {
        this.options = options;
        this.onChange = onChange;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public float hue() {
        return options.icon == null ? BitmapDescriptorFactory.HUE_RED : options.icon.hue;
    }

    public boolean shown() {
        return !removed && options.visible && options.position != null;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        onChange.run();
    }

    public void remove() {
        removed = true;
        onChange.run();
    }
}
