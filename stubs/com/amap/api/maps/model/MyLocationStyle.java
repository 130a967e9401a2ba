// Stand-in for the AMap 3D map (com.amap.api.maps.model.MyLocationStyle); the map renderer is not available here.
// The app only makes one; the stand-in map shows no location dot.
package com.amap.api.maps.model;

public class MyLocationStyle {
}
