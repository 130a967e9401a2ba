/*
 * addToMap draws one polyline and two markers and keeps them, so removeFromMap can take them off
 * the map and clear them; zoomToSpan rebuilds the same points to fit the camera around them.
 * Points run from the start, through each step's polyline, to the end.
 */
package com.callemex.dxt.utli

import android.content.Context
import android.graphics.Color
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.WalkPath

/**
 * Draws a walking route on the map: the line of its steps from start to end, with a marker at
 * each end.
 */
class WalkRouteOverlay(
    private val context: Context?,
    private val aMap: AMap,
    private val walkPath: WalkPath,
    private val start: LatLonPoint,
    private val end: LatLonPoint
) {
    private var polyline: Polyline? = null
    private val markers = ArrayList<Marker>()

    /**
     * Null step lists or step polylines count as empty, so the list always holds at least the
     * start and the end; for example, a path with no steps gives a two-point straight line.
     */
    private fun points(): List<LatLng> {
        val points = ArrayList<LatLng>()
        points.add(latLng(start))
        for (step in walkPath.steps ?: emptyList()) {
            for (point in step.polyline ?: emptyList()) {
                points.add(latLng(point))
            }
        }
        points.add(latLng(end))
        return points
    }

    fun addToMap() {
        val points = points()
        polyline = aMap.addPolyline(PolylineOptions().addAll(points).width(18f).color(Color.parseColor("#3A8CFF")))
        // The point list is never empty, so first() and last() are the start and end points.
        markers.add(aMap.addMarker(MarkerOptions().position(points.first()).title("起点")
            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))))
        markers.add(aMap.addMarker(MarkerOptions().position(points.last()).title("终点")
            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))))
    }

    /**
     * A second call does nothing more, since the polyline is then null and the marker list empty.
     */
    fun removeFromMap() {
        polyline?.remove()
        polyline = null
        for (marker in markers) marker.remove()
        markers.clear()
    }

    /** Moves the camera so the whole route is in view. */
    fun zoomToSpan() {
        val builder = LatLngBounds.Builder()
        for (point in points()) builder.include(point)
        // The 100 is the padding in pixels kept around the bounds.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100))
    }

    private fun latLng(point: LatLonPoint) = LatLng(point.latitude, point.longitude)
}
