// Stand-in for the AMap 2D map (com.amap.api.maps2d.model.BitmapDescriptor); the 2D map SDK is not available here.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
}
