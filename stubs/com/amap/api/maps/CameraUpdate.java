// Stand-in for the AMap 3D map (com.amap.api.maps.CameraUpdate); the map renderer is not available here.
// A change of the camera: a new target, zoom, tilt or bearing, or a box to fit in the view.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    private final LatLng target;
    private final Float zoom;
    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, CameraPosition position, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this change, for a view of the given size in pixels. */
    CameraPosition apply(CameraPosition now, int width, int height) {
        if (position != null) {
            return position;
        }
        if (bounds != null) {
            LatLng sw = bounds.southwest;
            LatLng ne = bounds.northeast;
            LatLng centre = Projection.unproject((Projection.x(sw.longitude) + Projection.x(ne.longitude)) / 2,
                    (Projection.y(sw.latitude) + Projection.y(ne.latitude)) / 2);
            float fit = now.zoom;
            if (width > 2 * padding && height > 2 * padding) {
                double spanX = Math.max(Projection.x(ne.longitude) - Projection.x(sw.longitude), 1e-9);
                double spanY = Math.max(Projection.y(sw.latitude) - Projection.y(ne.latitude), 1e-9);
                double scale = Math.min((width - 2 * padding) / spanX, (height - 2 * padding) / spanY);
                fit = (float) (Math.log(scale) / Math.log(2));
            }
            return new CameraPosition(centre, fit, now.tilt, now.bearing);
        }
        return new CameraPosition(target != null ? target : now.target, zoom != null ? zoom : now.zoom, now.tilt, now.bearing);
    }
}
