// Stand-in for the AMap 3D map (com.amap.api.maps.AMap); the map renderer is not available here.
// Keeps the markers, lines and camera that MapView draws. Each camera move is applied at once and
// reported to the camera-change listener, its end after the move (as the map does once it has
// drawn); a drag of the panel moves the camera, a tap hits a marker or the map.
package com.amap.api.maps;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable redraw;
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnCameraChangeListener cameraChangeListener;

    AMap(final MapView view) {
        this.view = view;
        redraw = new Runnable() {
            @Override
            public void run() {
                view.invalidate();
            }
        };
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, redraw);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options, redraw);
        polylines.add(line);
        view.invalidate();
        return line;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        moved(update.apply(camera, view.getWidth(), view.getHeight()));
        final CameraPosition done = camera;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChangeFinish(done);
                }
            }
        });
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    private void moved(CameraPosition position) {
        camera = new CameraPosition(position.target, Math.max(3, Math.min(20, position.zoom)), position.tilt, position.bearing);
        view.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    private double scale() {
        return Math.pow(2, camera.zoom);
    }

    /** Where a point is on the panel, in pixels. */
    PointF toScreen(LatLng p) {
        double s = scale();
        return new PointF((float) ((Projection.x(p.longitude) - Projection.x(camera.target.longitude)) * s + view.getWidth() / 2.0),
                (float) ((Projection.y(p.latitude) - Projection.y(camera.target.latitude)) * s + view.getHeight() / 2.0));
    }

    /** The point under a pixel of the panel. */
    LatLng fromScreen(float px, float py) {
        double s = scale();
        return Projection.unproject(Projection.x(camera.target.longitude) + (px - view.getWidth() / 2.0) / s,
                Projection.y(camera.target.latitude) + (py - view.getHeight() / 2.0) / s);
    }

    /** The finger moved the map by (dx, dy) pixels: the camera moves the other way. */
    void dragBy(float dx, float dy) {
        moved(new CameraPosition(fromScreen(view.getWidth() / 2f - dx, view.getHeight() / 2f - dy), camera.zoom, camera.tilt, camera.bearing));
    }

    void dragEnded() {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    /** A tap: on the last-drawn marker within reach, else on the map at that point. */
    void tap(float px, float py, float reach) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            PointF at = m.shown() ? toScreen(m.getPosition()) : null;
            if (at != null && Math.hypot(at.x - px, at.y - py) <= reach) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(m);
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(px, py));
        }
    }
}
