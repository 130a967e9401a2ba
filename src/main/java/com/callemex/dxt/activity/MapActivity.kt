/*
 * Shows one location on an AMap MapView and, when its marker is tapped, offers turn-by-turn
 * navigation there in either the AMap or the Baidu Map app. Callers start it through openMain,
 * which passes latitude and longitude as decimal strings that initMap parses. onCreate must hand
 * the saved state to mapView.onCreate before initMap touches mapView.map. The remaining lifecycle
 * overrides forward each event to the MapView so its rendering follows the activity. The
 * navigation action sheet is built on the first marker tap and kept in sexChangeDialog for later
 * taps.
 */
package com.callemex.dxt.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.blankj.utilcode.util.ToastUtils
import com.flyco.dialog.widget.ActionSheetDialog
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.util.CommonTools
import kotlinx.android.synthetic.main.activity_map.*
import java.math.BigDecimal

class MapActivity : BaseActivity() {

    /**
     * Extra keys shared by openMain, which writes them, and initMap, which reads them back.
     */
    companion object {
        const val POSTION_latitude = "latitude"
        const val POSTION_longitude = "longitude"
        /**
         * Both values must be decimal strings such as "31.23", because initMap passes them to
         * BigDecimal, which throws NumberFormatException on anything else.
         */
        fun openMain(context: Context, latitude: String, longitude: String) {
            val intent = Intent(context, MapActivity::class.java)
            intent.putExtra(POSTION_latitude, latitude)
            intent.putExtra(POSTION_longitude, longitude)
            //已存在时移到前台
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)
        mapView.onCreate(savedInstanceState)
        initMap()
    }

    private fun initMap() {
        val mLatitude = intent.getStringExtra(POSTION_latitude)
        val mLongitude = intent.getStringExtra(POSTION_longitude)
        // The strings are parsed with BigDecimal and then narrowed to double for LatLng.
        val southeastLatLng = LatLng(BigDecimal(mLatitude).toDouble(), BigDecimal(mLongitude).toDouble())
        // Zoom is set first. The later changeLatLng only moves the centre, so level 15 is kept.
        mapView.map.moveCamera(CameraUpdateFactory.zoomTo(15f))
        // The title is empty and the snippet text is what the marker's info window shows.
        mapView.map.addMarker(MarkerOptions().position(southeastLatLng).title("").snippet("商家地址"))
        mapView.map.moveCamera(CameraUpdateFactory.changeLatLng(southeastLatLng));
//添加标志的点击事件
        mapView.map.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker): Boolean {
                // The dialog and its item listener are created only on the first tap. Later taps
                // reuse the same instance and just show it again.
                if (sexChangeDialog == null) {
                    val strings = arrayOf("高德地图", "百度地图")
                    sexChangeDialog = ActionSheetDialog(this@MapActivity, strings, null)
                    sexChangeDialog!!.title("选择导航应用")
                            .titleTextColor(resources.getColor(R.color.color_565656))
                            .titleTextSize_SP(16f)
                            .titleHeight(50f)
                            .titleBgColor(resources.getColor(R.color.windowBackground))
                            .itemHeight(50f)
                            .itemTextSize(18f)
                            .itemTextColor(resources.getColor(R.color.color_111))
                            .lvBgColor(resources.getColor(R.color.white))
                            .cancelText("取消")
                            .cancelTextSize(16f)

                    // The sheet is dismissed before any app launches. Position 0 opens AMap and
                    // position 1 opens Baidu Map; cancel or any other position does nothing.
                    sexChangeDialog!!.setOnOperItemClickL { parent, view, position, id ->
                        sexChangeDialog!!.dismiss()
                        if (position == 0) {
                            //用户本机安装了高德地图
                            if (CommonTools.isAvilible(this@MapActivity, "com.autonavi.minimap")) {
                                val stringBuffer = StringBuffer("androidamap://navi?sourceApplication=")
                                        .append("yitu8_driver")
                                        .append("&lat=").append(southeastLatLng.latitude)
                                        .append("&lon=").append(southeastLatLng.longitude)
                                        .append("&dev=").append(0)
                                        .append("&style=").append(2)
                                val intent = Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()))
                                intent.addCategory("android.intent.category.DEFAULT")
                                // setPackage limits resolution to the AMap app, so no chooser
                                // appears and no other handler can take the URI.
                                intent.setPackage("com.autonavi.minimap")
                                startActivity(intent)
                            } else {
                                //用户未安装此app，提示
                                ToastUtils.showShort("手机未安装高德地图")
                            }

                        } else if (position == 1) {
                            //用户本机安装了百度地图
                            if (CommonTools.isAvilible(this@MapActivity, "com.baidu.BaiduMap")) {
                                //高德坐标转百度坐标
                                val bdLatLng = CommonTools.GCJ2BD(LatLng(southeastLatLng.latitude, southeastLatLng.longitude))
                                // The converted coordinates go in as "lat,lon" in the location
                                // parameter; the raw marker values are not sent.
                                val stringBuffer = StringBuffer("baidumap://map/navi?")
                                //终点坐标
                                        .append("location=").append(bdLatLng.latitude)
                                        .append(",").append(bdLatLng.longitude)
                                        .append("&type=TIME")
                                val intent = Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()))
                                // Pins the intent to the Baidu Map package, like the AMap branch
                                // does with setPackage.
                                intent.`package` = "com.baidu.BaiduMap"
                                startActivity(intent)
                            } else {
                                //用户未安装此app，提示
                                ToastUtils.showShort("手机未安装百度地图")
                            }
                        }
                    }
                }
                // Runs on every tap, whether the dialog was just built or already existed.
                sexChangeDialog!!.show()
                // Returning false leaves the tap unconsumed, so the map's default marker handling
                // still runs alongside the sheet.
                return false
            }
        })

    }

    /**
     * Declared after initMap but initialised when the activity is constructed, so it is already
     * null before the first marker tap.
     */
    var sexChangeDialog: ActionSheetDialog? = null

    override fun onDestroy() {

        super.onDestroy()
        // The activity is torn down first and the MapView is released after it.
        mapView.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
        // The map is set up once in onCreate, not on every resume.
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    /**
     * The persistable overload forwards only outState to the MapView; outPersistentState is passed
     * to super alone.
     */
    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        super.onSaveInstanceState(outState, outPersistentState)
        mapView.onSaveInstanceState(outState)
    }


}
