/*
 * Lets the user pick a point on an AMap map and return it, with its reverse-geocoded address and
 * city, to the calling activity. The start point comes from the "lat" and "longitude" intent
 * extras. It is then replaced once by the first successful device location fix and again by each
 * map tap. Each change of latLng goes through drawMarkers, which redraws the marker and starts an
 * asynchronous reverse-geocode query. onRegeocodeSearched stores that result in address and city,
 * and the confirm button returns these fields with latLng. The MapView lifecycle calls and the
 * location client are tied to the activity's onCreate, onResume, onPause and onDestroy.
 */
package com.callemex.dxt.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.utli.JavaUtli
import com.callemex.dxt.utli.MainToken

class MyMap2Activity : BaseActivity(), AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener, AMapLocationListener {

    /**
     * Cleared on the first successful fix, so only that fix recentres the camera and moves the
     * selection. Later fixes only update MainToken.
     */
    var one = true


    /**
     * Set only by onRegeocodeSearched and read by the confirm button. Before the first geocode
     * result arrives, confirm returns empty strings for address and city.
     */
    var address = ""
    var city = ""
    var name = ""

    /**
     * Called by mlocationClient at the 2000 ms interval set in initData. A null location is
     * ignored, and errorCode 0 means success. Every successful fix writes the coordinates as
     * strings into MainToken. Only the first fix also centres the camera on the device at zoom 18
     * and calls drawMarkers. Failed fixes are only logged.
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (amapLocation != null) {
            if (amapLocation!!.errorCode == 0) {
                //定位成功回调信息，设置相关消息
                amapLocation!!.locationType//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation!!.latitude//获取纬度
                amapLocation!!.longitude//获取经度
                amapLocation!!.accuracy//获取精度信息
                Logger.e("ffff", "amapLocation.getLatitude() ==  " + amapLocation!!.latitude)
                Logger.e("ffff", "amapLocation.getLongitude() ==  " + amapLocation!!.longitude)
                MainToken.setLat(amapLocation!!.latitude.toString())
                MainToken.setLng(amapLocation!!.longitude.toString())

                if (one) {
                    one = false
                    // This overwrites the point taken from the intent extras, so confirm now
                    // returns the device position unless the user taps elsewhere.
                    latLng = (LatLng(amapLocation!!.latitude, amapLocation!!.longitude))
                    val cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 18f, 0f, 30f))
                    aMap!!.moveCamera(cameraUpdate)
                    drawMarkers()
                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation!!.errorCode + ", errInfo:"
                        + amapLocation!!.errorInfo)
            }
        }
    }

    /**
     * p2 is the search result code; a failed search or a result without an address is ignored.
     */
    override fun onRegeocodeSearched(address: RegeocodeResult?, p2: Int) {
        if (p2 != AMapException.CODE_AMAP_SUCCESS || address?.regeocodeAddress == null) return
        Logger.e("ffff", "onRegeocodeSearched ==  " + address!!.regeocodeAddress.formatAddress)
        // Each drawMarkers call sends its own asynchronous query. After quick successive taps,
        // whichever reply arrives last sets the label and fields, which need not be the last tap.
        findViewById<TextView>(R.id.txt).text = address.regeocodeAddress.formatAddress
        this.address = address.regeocodeAddress.formatAddress
        this.city = address.regeocodeAddress.city
    }

    var aMap: AMap? = null
    var marker: Marker? = null
    var markerCounts = 0
    var mlocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null
    var lat: Double? = null
    var longitude: Double? = null
    var latLng: LatLng? = null
    var cameraUpdate: CameraUpdate? = null


    override fun onGeocodeSearched(address: GeocodeResult?, p2: Int) {

    }


    /**
     * When it is the active map click listener, this centres and marks the stored latLng, not the
     * tapped p0. It then replaces the map's click listener with one that only toasts the tapped
     * coordinates.
     */
    override fun onMapClick(p0: LatLng?) {
        aMap!!.clear()// 清除上一次的标记
        aMap!!.uiSettings.isZoomControlsEnabled = false
        cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 18f, 0f, 30f))
        aMap!!.moveCamera(cameraUpdate)
        val markerOption = MarkerOptions()
        markerOption.position(latLng)
        markerOption.visible(true)
        //设置Marker不可拖动
        markerOption.draggable(false)
        val marker = aMap!!.addMarker(markerOption)
        marker.showInfoWindow()
        aMap!!.setOnMapClickListener(object : AMap.OnMapClickListener {
            override fun onMapClick(p0: LatLng?) {
                ToastUtils.toast(" 当前位置 " + p0)


            }
        })
    }


    /**
     * The MapView needs onResume, onPause and onDestroy forwarded from the activity to render and
     * release its resources.
     */
    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mapView).onResume()


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.map)
        val mapView = findViewById<com.amap.api.maps.MapView>(R.id.mapView)



        // Must run before initData reads mapView.map. It also passes any saved state on to the
        // map.
        mapView.onCreate(savedInstanceState)
        findViewById<CTextView>(R.id.top_title).text = "选取定位"

        findViewById<FrameLayout>(R.id.back).setOnClickListener { finish() }
        initData()

    }

    fun initData() {
        aMap = findViewById<com.amap.api.maps.MapView>(R.id.mapView).map
        // Without extras both coordinates default to 0.0, so the first marker sits at 0,0 until a
        // location fix or tap moves it.
        lat = intent.getDoubleExtra("lat", 0.0)

        JavaUtli.mapStype(this@MyMap2Activity, aMap!!)   //个性化设置地图

        longitude = intent.getDoubleExtra("longitude", 0.0)
        Logger.e("ffff", "lat==  " + lat)
        Logger.e("ffff", "longitude==  " + longitude)
        aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
        // Each tap makes the tapped point the selection and calls drawMarkers, which redraws the
        // marker and starts a new reverse-geocode query.
        aMap!!.setOnMapClickListener { latLng ->
            this.latLng = latLng
            drawMarkers()
        }
        // lat and longitude are non-null here, because getDoubleExtra always returns a value,
        // using the default when the key is absent.
        latLng = LatLng(lat!!, longitude!!)
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 18f, 0f, 30f))
        aMap!!.moveCamera(cameraUpdate)
        drawMarkers()
        // Returns result code 30. The coordinates come from latLng, but address and city come from
        // the latest finished geocode, so right after a tap they can still describe the previous
        // point.
        findViewById<TextView>(R.id.btn).setOnClickListener {
            val intent = Intent()

            intent.putExtra("address", address)
            intent.putExtra("city", city)
            intent.putExtra("longitude", latLng!!.longitude)
            intent.putExtra("latitude", latLng!!.latitude)
            setResult(30, intent)
            finish()
        }

        // Continuous high-accuracy updates feed onLocationChanged. They keep running until
        // onDestroy stops them.
        mlocationClient = AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = AMapLocationClientOption();
        //设置定位监听
        mlocationClient!!.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
        //设置定位间隔,单位毫秒
        mLocationOption!!.interval = 2000;
        //设置定位参数
        mlocationClient!!.setLocationOption(mLocationOption);
        // 按固定间隔持续定位，在onDestroy()中调用stopLocation()停止
        mlocationClient!!.startLocation();//启动定位

    }



    /**
     * Clears every overlay before adding the single azure marker, so only the current selection is
     * shown. It then sends a reverse-geocode query for latLng with a 200 m radius in the AMap
     * coordinate system. The reply comes back through onRegeocodeSearched.
     */
    private fun drawMarkers() {
        val markerOption = MarkerOptions()
        markerOption.position(latLng) //定位
        markerOption.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)) //锚点变色
        //设置Marker不可拖动
        markerOption.draggable(false)
        markerOption.visible(true)
        //清空绘制点
        aMap!!.clear()
        if (marker != null) {
            marker!!.remove()
        }
        marker = aMap!!.addMarker(markerOption)
        marker!!.showInfoWindow()
        val geocoderSearch = GeocodeSearch(this)
        geocoderSearch.setOnGeocodeSearchListener(this)
        val latLonPoint = LatLonPoint(latLng!!.latitude, latLng!!.longitude)
        val query = RegeocodeQuery(latLonPoint, 200f,
                GeocodeSearch.AMAP)// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query)// 设置异步逆地理编码请求
    }

    override fun onPause() {
        super.onPause()
        findViewById<com.amap.api.maps.MapView>(R.id.mapView).onPause()

    }

    /**
     * Stopping and destroying the location client here ends the callbacks into onLocationChanged
     * after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<com.amap.api.maps.MapView>(R.id.mapView).onDestroy()
        if(null != mlocationClient){
            mlocationClient!!.stopLocation();
            mlocationClient!!.onDestroy();
        }

    }
}
