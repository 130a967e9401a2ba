/*
 * Lets the user pick a point by panning an AMap map. The camera starts at zoom 15 on the
 * coordinates held in Constans. Each time the camera stops, its center is stored in latlng and
 * reverse-geocoded asynchronously, and the formatted address is shown in tvAddress. The title-bar
 * confirm button returns the stored center as "lat" and "lng" string extras with RESULT_OK. The
 * lifecycle overrides pass each event on to the MapView.
 */
package com.callemex.dxt.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.geocoder.RegeocodeQuery
import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.view.clickDelay
import java.math.BigDecimal

class SelectAddressOnMapActivity : BaseActivity() {

    /**
     * Stays null until the camera first finishes a move, and until then the confirm button does
     * nothing.
     */
    var latlng:LatLng?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_address_on_map)

        val iv_back_title:ImageView=findViewById(R.id.iv_back_title)
        iv_back_title.clickDelay{
            finish()
        }

        val tv_title_title:TextView=findViewById(R.id.tv_title_title)
        tv_title_title.text="选择收货地址"

        val tv_right_title:TextView=findViewById(R.id.tv_right_title)
        tv_right_title.text="确定"
        tv_right_title.clickDelay{
            // A tap before the map has settled is ignored, and the activity stays open with no
            // result set.
            if (latlng!=null){
                setResult(Activity.RESULT_OK,
                    Intent().putExtra("lat",latlng!!.latitude.toString())
                        .putExtra("lng",latlng!!.longitude.toString())
                )
                finish()
            }
        }

        val mapView = findViewById<MapView>(R.id.mapView)
        // The MapView must receive onCreate with the saved state before its map is used below.
        mapView.onCreate(savedInstanceState)

        // The not-null assertions throw if Constans has no coordinates when this screen opens.
        val lat = BigDecimal(Constans.latitude!!).toDouble()
        val lon = BigDecimal(Constans.longitude!!.toDouble()).toDouble()

        val currentLatLng =  LatLng(lat,lon)
        // These are two separate camera updates: the zoom is set first, then the view is centered
        // on the start point.
        findViewById<MapView>(R.id.mapView).map.moveCamera(CameraUpdateFactory.zoomTo(15f))
        findViewById<MapView>(R.id.mapView).map.moveCamera(CameraUpdateFactory.changeLatLng(currentLatLng))
        findViewById<MapView>(R.id.mapView).map.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition) {
            }

            // 地图停止移动后，记录中心点并反查地址
            override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
                // Stores the center the confirm button will return, then looks up its address.
                latlng = cameraPosition.target
                Geo(cameraPosition.target)
            }
        })
    }

    /**
     * Each call builds a new GeocodeSearch and sends one async reverse-geocode query for a 200
     * metre radius around the point, with the AMAP coordinate type.
     */
    private fun Geo(latlng:LatLng) {

        var geocoderSearch =  GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onGeocodeSearched(p0: GeocodeResult?, p1: Int) {

            }

            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int ) {
                // On a failure code or a missing address, tvAddress keeps its earlier text.
                if (rCode == AMapException.CODE_AMAP_SUCCESS ) {
                    if (result?.regeocodeAddress != null
                        && result.regeocodeAddress.formatAddress != null ) {
                        var addressName= result.regeocodeAddress.formatAddress;
                        findViewById<TextView>(R.id.tvAddress).text=addressName
                    }
                }
            }

        })

        val query = RegeocodeQuery(LatLonPoint(latlng.latitude,latlng.longitude), 200f,  GeocodeSearch.AMAP)
            // 发起异步逆地理编码请求
        geocoderSearch.getFromLocationAsyn(query)

    }

    override fun onDestroy() {
        super.onDestroy()
        // This and the overrides below pass each lifecycle event on to the MapView.
        findViewById<MapView>(R.id.mapView).onDestroy()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mapView).onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mapView).onResume()
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        findViewById<MapView>(R.id.mapView).onSaveInstanceState(outState)
    }

    /**
     * Both overloads save the map state, so it is kept whichever one the system calls.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.mapView).onSaveInstanceState(outState)
    }
}
