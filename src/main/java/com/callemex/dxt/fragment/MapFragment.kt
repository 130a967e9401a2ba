/*
 * Shows one store on an AMap map, draws a walking route to it from the position held in MainToken,
 * and opens an external navigation app when the store marker is tapped. The caller passes the
 * store through bind first, which sets latLng, storeDet and name. Once the view exists,
 * onViewCreated sets up the camera and marker, starts an asynchronous walk route search and fills
 * the store labels. The search listener later draws the route overlay and writes the time and
 * distance text. The lifecycle overrides forward resume, pause and destroy to mapView.
 */
package com.callemex.dxt.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkPath
import com.amap.api.services.route.WalkRouteResult
import com.google.gson.Gson
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli2
import com.callemex.dxt.bean.StoreDetBean
import com.callemex.dxt.utli.AMapUtil
import com.callemex.dxt.utli.JavaUtli
import com.callemex.dxt.utli.MainToken
import com.callemex.dxt.utli.WalkRouteOverlay
import kotlinx.android.synthetic.main.fragment_map.*


@Deprecated(message = "店铺导航")
class MapFragment : Fragment(), AMap.OnMarkerClickListener {

    // Store position set by bind; used for the camera, the marker and every navigation URI in
    // onMarkerClick.
    var latLng: LatLng? = null

    var routeSearch:RouteSearch?= null
    // Set only by bind; initRoute and initStore dereference it with !!, so bind must run before
    // the view is created.
    var storeDet:StoreDetBean.DataBean?= null

    var aMap: AMap? = null
    var mLocation = MyLocationStyle()

    var name: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mapView must receive onCreate before initData reads mapView.map.
        mapView.onCreate(savedInstanceState)
        initData()
        initRoute()
        initStore()
    }

    // Registers the result listener before starting the query, so the asynchronous walk result has
    // somewhere to go; only the walk callback draws anything, the other three just log.
    private fun initRoute(){
        routeSearch = RouteSearch(context)
        routeSearch!!.setRouteSearchListener( object : RouteSearch.OnRouteSearchListener{
            override fun onDriveRouteSearched(p0: DriveRouteResult?, p1: Int) {
                Logger.e("ssssss","onDriveRouteSearched p1  == "+p1 )
                Logger.e("ssssss","onDriveRouteSearched p0  == "+Gson().toJson(p0!!) )
            }

            override fun onBusRouteSearched(p0: BusRouteResult?, p1: Int) {
                Logger.e("ssssss","onBusRouteSearched p1  == "+p1 )
                Logger.e("ssssss","onBusRouteSearched p0  == "+p0!! )
            }

            override fun onRideRouteSearched(p0: RideRouteResult?, p1: Int) {
                Logger.e("ssssss","onRideRouteSearched p1  == "+p1 )
                Logger.e("ssssss","onRideRouteSearched p0  == "+p0!! )
            }

            override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {
                Logger.e("ssssss","onWalkRouteSearched p1  == "+errorCode )
                // The result arrives asynchronously, so the fragment's view may already be gone;
                // writing to distance then would fail.
                if (view == null) {
                    return
                }
                // Any other error code, or a result with no paths, leaves the map and the distance
                // label untouched.
                if (errorCode == 1000) {
                    if (result!!.paths.size > 0) {
                        val walkPath: WalkPath? = result.paths[0]
                        if (walkPath == null) {
                            return
                        }
                        // Only the first returned path is drawn; zoomToSpan then refits the camera
                        // to the route, replacing the zoom set in initData.
                        val walkRouteOverlay = WalkRouteOverlay(
                            context,
                            aMap!!,
                            walkPath,
                            result.startPos,
                            result.targetPos
                        )
                        walkRouteOverlay.removeFromMap()
                        walkRouteOverlay.addToMap()
                        walkRouteOverlay.zoomToSpan()
                        val dis = walkPath.distance.toInt()
                        val dur = walkPath.duration.toInt()
                        // Produces text of the form friendly time followed by the friendly length
                        // in brackets, from the path's duration and distance cut to Int.
                        var des =
                            AMapUtil.getFriendlyTime(dur) + "(" + AMapUtil.getFriendlyLength(dis) + ")"
                        distance.text = des

                    }
                }
            }

        })
        // Start point comes from the string coordinates in MainToken and the end point from the
        // bound store; either being null fails here.
        val mStartPoint = LatLonPoint(MainToken.lat!!.toDouble(),MainToken.lng!!.toDouble())

        val mEndPoint = LatLonPoint(storeDet!!.latitude!!.toDouble(),storeDet!!.longitude!!.toDouble())

        val fromAndTo = RouteSearch.FromAndTo(mStartPoint,mEndPoint)

        val walkRouteQuery = RouteSearch.WalkRouteQuery(fromAndTo,0)

        routeSearch!!.calculateWalkRouteAsyn(walkRouteQuery)
    }

    private fun initStore(){
        store_name.text = storeDet!!.store_name
        store_address.text = storeDet!!.address
    }

    // Returns this so the call can be chained onto construction; it stores data only and touches
    // no views, so it can run before the fragment is attached.
    fun bind(storeDet: StoreDetBean.DataBean):MapFragment{
        latLng = LatLng(storeDet.latitude.toDouble(),storeDet.longitude.toDouble())
        this.storeDet = storeDet
        name = storeDet.store_name
        return this
    }

    fun initData() {
        aMap = mapView.map
        JavaUtli.mapStype(activity,aMap!!)
        // This first move, at zoom 12, is immediately replaced by the move below.
        aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12f))
        val settings = aMap!!.uiSettings
        settings.isMyLocationButtonEnabled = true//定位按钮
        val mTiltAngle = 0f
        val mZoom = 18f
        // CameraPosition takes target, zoom, tilt and bearing, so the view ends centred on the
        // store at zoom 18, flat, rotated 30 degrees.
        val update = CameraUpdateFactory.newCameraPosition(
                CameraPosition(latLng, mZoom, mTiltAngle, 30f)
        )
        aMap!!.moveCamera(update)
        drawMarkers()
    }

    // Tries the AMap app first, then the Baidu map package, and otherwise opens a web map query in
    // whatever handles VIEW intents.
    override fun onMarkerClick(p0: Marker?): Boolean {
        if(StringUtils.checkApkExist(context!!,"com.autonavi.minimap")){
            val uri = Uri.parse(StringBuffer()
                    .append("androidamap://navi?sourceApplication=").append("yitu8_driver")
                    .append("&lat=").append(latLng!!.latitude)
                    .append("&lon=").append(latLng!!.longitude)
                    .append("&dev=").append(0)
                    .append("&style=").append(2).toString())
            val intent  = Intent("android.intent.action.VIEW",uri)
            intent.addCategory("android.intent.category.DEFAULT")
            intent.setPackage("com.autonavi.minimap")
            startActivity(intent)
        }else if(StringUtils.checkApkExist(context,"com.baidu.BaiduMap")){
                // The Baidu URI is built from coordinates converted by GCJ2BD rather than the raw
                // latLng used by the other two branches.
                val baidu = AdapterUtli2.GCJ2BD(LatLng(latLng!!.latitude,latLng!!.longitude))
                val uri = Uri.parse(StringBuffer()
                        .append("baidumap://map/navi?location=")
                        .append(baidu.latitude)
                        .append(",").append(baidu.longitude)
                        .append("&type=TIME").toString())
                val intent = Intent("android.intent.action.VIEW",uri)
                intent.setPackage("com.baidu.BaiduMap")
                startActivity(intent)
        }else{
            val uri = Uri.parse(StringBuffer()
                    .append("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=")
                    .append(latLng!!.latitude).append(",")
                    .append(latLng!!.longitude).toString())
            val intent  = Intent("android.intent.action.VIEW",uri)
            startActivity(intent)
        }
        // Returning false leaves the map's default marker-click handling in place after the intent
        // is started.
        return  false
    }

    // Adds a single non-draggable azure marker titled with the store name and opens its info
    // window straight away.
    private fun drawMarkers() {
        val markerOption = MarkerOptions()
        markerOption.position(latLng)
        markerOption.title(name)
        markerOption.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
        markerOption.draggable(false)
        markerOption.visible(true)
        val marker: Marker? = aMap!!.addMarker(markerOption)
        marker!!.showInfoWindow()
        // The listener is set on the whole map, so a tap on any marker runs onMarkerClick with the
        // stored latLng, not the tapped marker's position.
        aMap!!.setOnMarkerClickListener(this)
    }



    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onDestroyView() {
        // The safe call keeps this from throwing if the synthetic mapView lookup returns null.
        mapView?.onDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
    }
}
