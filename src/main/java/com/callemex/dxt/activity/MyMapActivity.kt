/*
 * Shows one location from the launching intent on an AMap map and hands navigation to an external
 * app when its marker is tapped. onCreate passes the saved state to mapView, then initData reads
 * the lat, longitude and name extras, sets the title, styles the map, moves the camera and calls
 * drawMarkers. drawMarkers adds the marker and registers this activity as the click listener. A
 * click tries the AMap app, then Baidu Map, then a web map URL. invoke builds the same three
 * intents with a different sourceApplication value.
 */
package com.callemex.dxt.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.callemex.ccyui.utli.StringUtils
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli2
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.utli.JavaUtli
import kotlinx.android.synthetic.main.activity_my_map.*

class MyMapActivity : BaseActivity(), AMap.OnMarkerClickListener, (Marker) -> Unit {

    var aMap: AMap? = null

    // Ignores the Marker argument and navigates to the lat and longitude fields, so initData must
    // have run first. Installed packages are checked in a fixed order and only the first match is
    // launched.
    override fun invoke(p1: Marker) {
      if (StringUtils.checkApkExist(this, "com.autonavi.minimap")) {
                val uri =
                    Uri.parse(
                        StringBuffer("androidamap://navi?sourceApplication=").append("yitu8_driver")
                            .append("&lat=")
                            .append(lat)
                            .append("&lon=").append(longitude).append("&dev=").append(0)
                            .append("&style=").append(2).toString()
                    );
                val intent = Intent("android.intent.action.VIEW", uri);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setPackage("com.autonavi.minimap");
                startActivity(intent);

            } else if (StringUtils.checkApkExist(this, "com.baidu.BaiduMap")) {
                // The Baidu branch does not use the raw point. It passes it through
                // AdapterUtli2.GCJ2BD and puts the converted latitude and longitude into the
                // location parameter.
                val bd = AdapterUtli2.GCJ2BD(LatLng(lat!!, longitude!!))
                val uri =
                    Uri.parse(
                        StringBuffer("baidumap://map/navi?location=").append(bd.latitude)
                            .append(",").append(bd.longitude).append("&type=TIME").toString()
                    );
                val intent = Intent("android.intent.action.VIEW", uri);
                intent.setPackage("com.baidu.BaiduMap");
                startActivity(intent);
            } else {
                // When neither app is installed, the plain http URL is opened with an implicit
                // VIEW intent that has no package set, so the system picks the handler.
                val uri =
                    Uri.parse(StringBuffer("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=").append(lat).append(",")
                        .append(longitude).toString())
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent);
            }

    }

    // Starts null but is always set in initData before any click handler reads it, which the !!
    // uses rely on.
    var lat: Double? = null

    var longitude: Double? = null

    // initData applies !! to the name extra, so starting this activity without it throws.
    var name: String = ""

    fun initData() {
        // getDoubleExtra falls back to 0.0, so a missing extra puts the marker at latitude 0,
        // longitude 0 instead of failing.
        lat = intent.getDoubleExtra("lat", 0.0)
        longitude= intent.getDoubleExtra("longitude", 0.0)
        name = intent.getStringExtra("name")!!
        back.setOnClickListener { finish() }
        top_title.text = name
        aMap= mapView.map
        JavaUtli.mapStype(this, aMap!!)
        latLng = LatLng(lat!!, longitude!!)
        // This zoom-16 move is overridden by the cameraUpdate move below, so the view ends at zoom
        // 18.
        aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
        val mUiSettings = aMap!!.uiSettings
        // In CameraPosition the arguments after the target are zoom, tilt and bearing, so this
        // gives zoom 18, no tilt and a 30 degree bearing.
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(
            CameraPosition(
                latLng,
                18f,
                0f,
                30f
            )
        )
        aMap!!.moveCamera(cameraUpdate)
        drawMarkers()
    }

    // Written by initData and read by drawMarkers, so drawMarkers must not be called before
    // initData sets it.
    var latLng: LatLng? = null
    //绘制DingWei Marker
    private fun drawMarkers() {
        val markerOption = MarkerOptions()
        markerOption.position(latLng)
        markerOption.title(name)
        markerOption.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
        markerOption.draggable(false);
        markerOption.visible(true)
        val marker = aMap!!.addMarker(markerOption)
        // Opens the info window at once, so the name passed as the title is visible without a tap.
        marker.showInfoWindow()
        aMap!!.setOnMarkerClickListener(this)

    }

    // Same app-selection chain as invoke. Returning false leaves the map's default marker-click
    // handling in place after the intent is started.
    override fun onMarkerClick(p0: Marker?): Boolean {
        if (StringUtils.checkApkExist(this, "com.autonavi.minimap")) {
            val uri =
                Uri.parse(
                    StringBuffer("androidamap://navi?sourceApplication=").append("amap")
                        .append("&lat=")
                        .append(lat)
                        .append("&lon=").append(longitude).append("&dev=").append(0)
                        .append("&style=").append(2).toString()
                );
            val intent = Intent("android.intent.action.VIEW", uri);
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);

        } else if (StringUtils.checkApkExist(this, "com.baidu.BaiduMap")) {
            val bd = AdapterUtli2.GCJ2BD(LatLng(lat!!, longitude!!))
            val uri =
                Uri.parse(
                    StringBuffer("baidumap://map/navi?location=").append(bd.latitude)
                        .append(",").append(bd.longitude).append("&type=TIME").toString()
                );
            val intent = Intent("android.intent.action.VIEW", uri);
            intent.setPackage("com.baidu.BaiduMap");
            startActivity(intent);
        } else {
            val uri =
                Uri.parse(StringBuffer("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=").append(lat).append(",")
                    .append(longitude).toString())
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent);
        }
        return false;
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_map)
        // MapView needs the saved state and the lifecycle forwarding in onResume, onPause and
        // onDestroy. Calling initData after this line means mapView.map is read only once the view
        // is created.
        mapView.onCreate(savedInstanceState)
        initData()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

}
