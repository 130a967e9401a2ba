/*
 * Shows an order confirmation screen whose content depends on an integer option from the launching
 * intent. Options 0, 10 and 20 buy goods from a BuyBean, 1 is a phone top-up, 2 a points purchase
 * and 4 a multi-store cart. onCreateBody loads the matching bean, fills the goods, store card, map
 * and address, and fetches coupons. onActivityResultBody applies picked addresses, stores and
 * coupons to shared fields such as areaId, store_id, coupon_id and orders, and refreshes the
 * payable total in sf. The pay button calls commit, which builds the request for the option, sends
 * it through CPresenter and routes on the response code.
 */
package com.callemex.dxt.activity.order

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.adapter.ExamplePagerAdapter
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils
import com.callemex.dxt.view.CTextView
import com.callemex.ccyui.view.MyScrollView
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.activity.AddressListActivity
import com.callemex.dxt.activity.EndActivity
import com.callemex.dxt.activity.store.AddressStoreActivity
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.adapter.AdapterUtli2
import com.callemex.dxt.base.AreaListBean
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.BuyBean
import com.callemex.dxt.bean.Cart2Bean
import com.callemex.dxt.bean.CataGoodsBean
import com.callemex.dxt.bean.ExDetailBean
import com.callemex.dxt.bean.MyBean
import com.callemex.dxt.bean.MyCouponBean
import com.callemex.dxt.bean.Order
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.popup.BillPopupwindow

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import com.callemex.dxt.activity.CouponActivity as CouponOActivity
import com.renbelia.android.aop.TraceActivity
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * 购物车多店铺 保留
 */
@Deprecated("购物车多店铺 保留")
class SelfOrder2Activity : BaseActivity(), AMap.OnMarkerClickListener, Function1<Marker, Unit> {



    /**
     * nav
     */
    override fun invoke(p1: Marker) {
        // Reached through the Function1<Marker, Unit> interface and makes the same three-way
        // choice as onMarkerClick. If the first navigation package is installed, it gets a navi
        // URI built from lat and longitude. Otherwise the second package gets a URI whose
        // coordinates have gone through AdapterUtli2.GCJ2BD. If neither is installed, a web map
        // URL is opened with no package set. lat and longitude hold whatever initStore2 or
        // initStore3 last wrote.
        if (StringUtils.checkApkExist(this, "com.autonavi.minimap")) {
            val uri = Uri.parse(
                StringBuffer()
                    .append("androidamap://navi?")
                    .append("sourceApplication")
                    .append("=").append("yitu8_driver")
                    .append("&lat").append("=").append(lat)
                    .append("&lon").append("=").append(longitude)
                    .append("&dev").append("=").append(0)
                    .append("&style").append("=").append(2)
                    .toString()
            )
            val intent = Intent(
                Intent.ACTION_VIEW,
                uri
            )
            // Together with setPackage, this makes the intent resolve only to that one app.
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.setPackage("com.autonavi.minimap")
            startActivity(intent)
        } else if (StringUtils.checkApkExist(this, "com.baidu.BaiduMap")) {
            // lat!! and longitude!! throw while no store is loaded. The marker click that leads
            // here is registered only by drawMarkers, which runs after initMap has set both
            // values.
            val l = AdapterUtli2.GCJ2BD(com.amap.api.maps.model.LatLng(lat!!, longitude!!))
            val uri = Uri.parse(
                StringBuffer()
                    .append("baidumap://map/navi?")
                    .append("location").append("=").append(l.latitude)
                    .append(",")
                    .append(l.longitude)
                    .append("&type=TIME")
                    .toString()
            )
            val intent = Intent(
                Intent.ACTION_VIEW,
                uri
            )
            intent.setPackage("com.baidu.BaiduMap")
            startActivity(intent)
        } else {
            // Fallback with no package: the system picks any app that handles the web URL.
            val uri = Uri.parse(
                StringBuffer()
                    .append("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=")
                    .append(lat)
                    .append(",")
                    .append(longitude)
                    .toString()
            )
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
    }

    /**
     * nav
     */
    override fun onMarkerClick(p0: Marker?): Boolean {

        // Runs when the store pin drawn by drawMarkers is tapped, and starts navigation to the
        // store exactly as invoke does. Change both together to keep the choice of apps the same.
        if (StringUtils.checkApkExist(this, "com.autonavi.minimap")) {
            val uri = Uri.parse(
                StringBuffer()
                    .append("androidamap://navi?")
                    .append("sourceApplication")
                    .append("=").append("yitu8_driver")
                    .append("&lat").append("=").append(lat)
                    .append("&lon").append("=").append(longitude)
                    .append("&dev").append("=").append(0)
                    .append("&style").append("=").append(2)
                    .toString()
            )
            val intent = Intent(
                Intent.ACTION_VIEW,
                uri
            )
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.setPackage("com.autonavi.minimap")
            startActivity(intent)
        } else if (StringUtils.checkApkExist(this, "com.baidu.BaiduMap")) {
            // The second app gets coordinates converted by AdapterUtli2.GCJ2BD. That method takes
            // the maps (not maps2d) LatLng type, so the fully qualified name is needed next to the
            // imported maps2d LatLng.
            val l = AdapterUtli2.GCJ2BD(com.amap.api.maps.model.LatLng(lat!!, longitude!!))
            val uri = Uri.parse(
                StringBuffer()
                    .append("baidumap://map/navi?")
                    .append("location").append("=").append(l.latitude)
                    .append(",")
                    .append(l.longitude)
                    .append("&type=TIME")
                    .toString()
            )
            val intent = Intent(
                Intent.ACTION_VIEW,
                uri
            )
            intent.setPackage("com.baidu.BaiduMap")
            startActivity(intent)
        } else {
            val uri = Uri.parse(
                StringBuffer()
                    .append("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=")
                    .append(lat)
                    .append(",")
                    .append(longitude)
                    .toString()
            )
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }

        // Returning false leaves the click unconsumed, so the map's own marker handling also runs
        // after the navigation app is started.
        return false

    }

    var marker: Marker? = null
    /**
     * Set by initMap from the MapView. drawMarkers dereferences it with !!, so initMap must run
     * first.
     */
    var aMap: AMap? = null
    /**
     * Store position for the camera and the pin, rebuilt from lat and longitude on every initMap
     * call.
     */
    var latLng: LatLng? = null

    /**
     * Replaces every marker on the map with one pin at latLng, opens its info window and routes
     * marker taps to onMarkerClick.
     */
    private fun drawMarkers() {
        val markerOptions = MarkerOptions()
        markerOptions.position(latLng)
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(210f))
        markerOptions.draggable(false)
        markerOptions.visible(true)
        // clear() runs before the add, so re-running initMap after a store change in initStore3
        // leaves only the new store's pin.
        aMap!!.clear()
        aMap!!.addMarker(markerOptions).showInfoWindow()
        aMap!!.setOnMarkerClickListener(this)
    }

    /**
     * Gets the map from the MapView, locks it against user scrolling and zooming, centres it on
     * the store and draws the pin. It reads lat and longitude with !!, so callers set both first,
     * as initStore2 and initStore3 do.
     */
    fun initMap() {
        val mapView = findViewById<MapView>(R.id.mapView)

        // 获取地图对象
        aMap = mapView.map

        val uiSettings = aMap!!.uiSettings
        uiSettings.isZoomControlsEnabled = false //去掉放大缩小图标
        uiSettings.isScrollGesturesEnabled = false // 禁止手动滑动地图
        uiSettings.isZoomGesturesEnabled = false// 禁止手动缩放地图

        latLng = LatLng(lat!!, longitude!!)
        // The first camera move uses zoom 18 and tilt 30. The later newLatLngZoom call keeps the
        // same target but sets zoom 16, so the map ends at zoom 16 on the store.
        val update = CameraUpdateFactory.newCameraPosition(
            CameraPosition(
                latLng, 18f, 0f,
                30f
            )
        )
        aMap!!.moveCamera(update)

        drawMarkers()
        aMap!!.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                latLng,
                16f
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Builds a join point for this call and passes a closure to TraceActivity's advice. The
        // screen setup itself lives in onCreateBody, reached through SelfOrder2ActivityAjcClosure1
        // and onCreate_aroundBody0. onPause, onDestroy, onActivityResult and onResume are wrapped
        // the same way.
        val point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState)
        TraceActivity.aspectOf().activityOnXXXAdvice(SelfOrder2ActivityAjcClosure1(arrayOf<Any?>(this, savedInstanceState, point)).linkClosureAndJoinPoint(69648))
    }

    private fun onCreateBody(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_self_order)
        val mapView = findViewById<MapView>(R.id.mapView)
        // The MapView must get the saved state before any branch below calls initMap and reads
        // mapView.map.
        mapView.onCreate(savedInstanceState)

        findViewById<CTextView>(R.id.top_title).text = "确认订单"

        val context: Context = this
        cPresenter = CPresenter(context)
        // The option arrives under POSITION + "1", defaulting to 0, while the bean is under
        // POSITION. The openMain overloads accept any option with any bean, so the cast in each
        // branch below throws if the two were paired wrongly.
        option = intent.getIntExtra(POSITION + "1", 0)

        findViewById<RecyclerView>(R.id.recy).isFocusable = false
        findViewById<MyScrollView>(R.id.scroll).isFocusable = false
        // Vertical scrolling is switched off in the list so that the outer MyScrollView does the
        // scrolling. The coupon list below is set up the same way.
        findViewById<RecyclerView>(R.id.recy).layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        // option 10、20 时隐藏配送方式选项
        if (option == 10 || option == 20) {
            findViewById<MagicIndicator>(R.id.magicIndicator).visibility = View.GONE
        }
        // Only options 0, 1, 2, 4, 10 and 20 have a branch. For any other value nothing is loaded,
        // but the tabs and click handlers after the when are still set up.
        when (option) {
            //*       其他     *
            0, 10, 20 -> {
                findViewById<LinearLayout>(R.id.info).visibility = View.VISIBLE
                buyBean = intent.getSerializableExtra(POSITION) as BuyBean.DataBean
                // adapter must exist before initBuyView, which calls adapter!!.setNewData.
                adapter = AdapterUtli.getBuyGoods()
                findViewById<CTextView>(R.id.sf).text = "0.00"

                // Passing 1 makes initBuyView collect guarantee and card ids from the first goods
                // item.
                initBuyView(buyBean!!, 1)

                if (buyBean!!.address != null) {
                    val areaBean = buyBean!!.address
                    initArea(areaBean)
                }
                // initStore2 sets store_id, lat and longitude and draws the map. getUseConpon
                // below is given the store id from the bean.
                initStore2(buyBean!!.store)


                findViewById<RecyclerView>(R.id.recy).adapter = adapter
                // parame is shared with initStore, so clearing it drops keys left from any earlier
                // request.
                parame.clear()
                couponAdapter = AdapterUtli2.getCouponOrder()
                findViewById<RecyclerView>(R.id.couponRecy).isFocusable = false
                findViewById<RecyclerView>(R.id.couponRecy).layoutManager =
                    object : LinearLayoutManager(context) {
                        override fun canScrollVertically(): Boolean {
                            return false
                        }
                    }
                findViewById<RecyclerView>(R.id.couponRecy).adapter = couponAdapter

                // Coupons depend on the store and on the first goods item. The result fills
                // couponAdapter and coupon_list.
                getUseConpon(buyBean!!.store.id)
            }


            //*充值手机      *
            1 -> {
                findViewById<MagicIndicator>(R.id.magicIndicator).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.goArea).visibility = View.GONE
                // No store or map is set up for a top-up, so lat, longitude and store_id keep
                // their defaults.
                phoneBean = intent.getSerializableExtra(POSITION) as Bean.DataBean
                initPhone()
            }

            //*积分购物  *
            2 -> {
                findViewById<RelativeLayout>(R.id.you).visibility = View.GONE
                findViewById<CTextView>(R.id.tv6).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.member).visibility = View.VISIBLE

                findViewById<CTextView>(R.id.tv4).text = "实付迪豆"
                findViewById<CTextView>(R.id.tv2).text = "商品迪豆"
                intBean = intent.getSerializableExtra(POSITION) as ExDetailBean.DataBean
                // Number-parsing failures in initIntGoods are logged instead of propagating. The
                // totals then keep whatever was set before the failure.
                try {
                    initIntGoods(intBean)
                } catch (e: Exception) {
                    Logger.e("dddd", "dsddd" + e)
                }
            }

            //*  商店购物车  *
            4 -> {
                cartBean = intent.getSerializableExtra(POSITION) as Cart2Bean.DataBeanX
                findViewById<RelativeLayout>(R.id.storeDet).visibility = View.GONE
                findViewById<MapView>(R.id.mapView).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.storeTel).visibility = View.GONE
                findViewById<LinearLayout>(R.id.info).visibility = View.GONE
                findViewById<CTextView>(R.id.sf).text = "0.00"

                // The store card and map show the cart's first store. orderList must not be empty,
                // or this index throws.
                initStore2((cartBean!!.orderList[0] as Cart2Bean.DataBeanX.OrderListBean).store)

                // initStoreAdapter must run before initBuyView, which fills storeAdapter with !!.
                initStoreAdapter()
                val buyBean = cartBean
                initBuyView(buyBean!!)
                initArea(buyBean.address)
                findViewById<RecyclerView>(R.id.recy).adapter = storeAdapter
            }

        }

        // Both calls run for every option, including those whose branch hid the tab strip.
        initMagicIndicator3()
        onViewClicked()
    }

    /**
     * Sets up the express and pickup tabs from listTab on a ViewPager with a CommonNavigator. The
     * selected index is written to tiHuo both on page swipes and on title taps, and commit reads
     * it to choose delivery 10 or 20.
     */
    private fun initMagicIndicator3() {
        val magicIndicator = findViewById<MagicIndicator>(R.id.magicIndicator)
        magicIndicator.setBackgroundResource(R.drawable.round_indicator_bg1)
        val mViewPager = findViewById<ViewPager>(R.id.mViewPager)
        mViewPager.setAdapter(ExamplePagerAdapter(listTab))
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tiHuo = position
            }
        })
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return listTab.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = SimplePagerTitleView(context)
                titleView.text = listTab[index]
                titleView.setOnClickListener {
                    mViewPager.currentItem = index
                    tiHuo = index
                }
                return titleView
            }

            // Returning null draws no indicator under the titles.
            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }
        magicIndicator.setNavigator(commonNavigator)
        // bind forwards the pager's scroll and selection events to the indicator, so the titles
        // follow swipes.
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.magicIndicator),
            findViewById<ViewPager>(R.id.mViewPager)
        )
    }

    /**
     * Loads a store from a BuyBean into store_id, lat and longitude, redraws the map and fills the
     * store card. Tapping the card opens AddressStoreActivity with request code 99. A result with
     * code 38 for that request is sent by onActivityResultBody to initStore3.
     */
    private fun initStore2(storeBean: BuyBean.DataBean.Store) {
        Logger.e("sssssss", "initStore2 = " + Gson().toJson(storeBean))

        store_id = storeBean.id
        lat = storeBean.latitude.toDouble()
        longitude = storeBean.longitude.toDouble()

        initMap()


        findViewById<TextView>(R.id.storeName).text = storeBean.store_name
        // store_area gets the address only when customer_number equals ""; otherwise it keeps the
        // text from the layout.
        if (storeBean.customer_number.equals("")) {
            findViewById<CTextView>(R.id.store_area).text = storeBean.address
        }

        AdapterUtli.setImgB(
            findViewById<SimpleDraweeView>(R.id.store_logo),
            storeBean.file.file_path
        )
        findViewById<RelativeLayout>(R.id.storeDet).setOnClickListener {
            val intent = Intent(this, AddressStoreActivity::class.java)
            intent.putExtra("AddressStoreActivity", storeBean.enterprise_id)
            startActivityForResult(intent, 99)
        }
    }

    /**
     * Cart version of initStore2 used by option 4. It updates the same fields and the map, but
     * always shows the address.
     */
    private fun initStore2(storeBean: Cart2Bean.DataBeanX.OrderListBean.StoreBean) {
        Logger.e("sssssss", "initStore2 = " + Gson().toJson(storeBean))

        store_id = storeBean.id
        lat = storeBean.latitude.toDouble()
        longitude = storeBean.longitude.toDouble()

        initMap()

        findViewById<TextView>(R.id.storeName).text = storeBean.store_name



        findViewById<CTextView>(R.id.store_area).text = storeBean.address


        val simp = findViewById<SimpleDraweeView>(R.id.store_logo)
        AdapterUtli.setImgB(simp, storeBean.file.file_path)
        findViewById<RelativeLayout>(R.id.storeDet).setOnClickListener {
            val intent = Intent(this, AddressStoreActivity::class.java)
            intent.putExtra("AddressStoreActivity", storeBean.enterprise_id)
            startActivityForResult(intent, 99)
        }
    }

    override fun onPause() {
        val point = Factory.makeJP(onPauseStaticPart, this, this)
        TraceActivity.aspectOf().activityOnXXXAdvice(SelfOrder2ActivityAjcClosure3(arrayOf<Any?>(this, point)).linkClosureAndJoinPoint(69648))
    }

    /**
     * The MapView gets its own pause, destroy and resume calls so that it follows the activity's
     * lifecycle.
     */
    private fun onPauseBody() {
        super.onPause()
        findViewById<MapView>(R.id.mapView).onPause()
    }

    override fun onDestroy() {
        val point = Factory.makeJP(onDestroyStaticPart, this, this)
        TraceActivity.aspectOf().activityOnXXXAdvice(SelfOrder2ActivityAjcClosure5(arrayOf<Any?>(this, point)).linkClosureAndJoinPoint(69648))
    }

    private fun onDestroyBody() {
        super.onDestroy()
        findViewById<MapView>(R.id.mapView).onDestroy()
    }

    /**
     * Applies a store picked in AddressStoreActivity to the single-item flow. Nothing happens when
     * the picked id equals store_id. Otherwise the card, coordinates, map pin and coupon list are
     * all refreshed, and getUseConpon uses the new store with buyBean's first goods item.
     */
    private fun initStore3(storeBean: CataGoodsBean.DataBeanXX.ListBean.DataBeanX) {
        if (store_id != storeBean.id) {
            store_id = storeBean.id
            findViewById<TextView>(R.id.storeName).text = storeBean.store_name
            findViewById<CTextView>(R.id.store_area).text = storeBean.address
            lat = storeBean.latitude.toDouble()
            longitude = storeBean.longitude.toDouble()
            AdapterUtli.setImgB(
                findViewById<SimpleDraweeView>(R.id.store_logo),
                storeBean.file.file_path
            )
            // lat and longitude must be assigned before initMap reads them.
            initMap()
            getUseConpon(store_id)
        }

    }

    /**
     * Set only in the option 1 branch; initPhone reads it with !!.
     */
    var phoneBean: Bean.DataBean? = null

    /**
     * Shows a top-up as one goods row built from phoneBean, with an empty image path and quantity
     * "1". Its price goes into both sum and sf.
     */
    private fun initPhone() {
        val bean = BuyBean.DataBean.GoodsListBean()
        bean.file_path = ""
        bean.goods_name = phoneBean!!.name  + " -- " + phoneBean!!.phone
        bean.goods_price = phoneBean!!.price
        bean.total_num = "1"
        adapter = AdapterUtli.getBuyGoods()
        findViewById<RecyclerView>(R.id.recy).adapter = adapter
        adapter!!.addData(bean)
        findViewById<CTextView>(R.id.sum).text = phoneBean!!.price
        findViewById<CTextView>(R.id.sf).text = phoneBean!!.price
    }

    /**
     * Quantity sent as num by the points order in commit. It is set from intBean.total_num in
     * initIntGoods and is 1 otherwise.
     */
    internal var goodNum: Int = 1
    /**
     * Builds one goods row from the points item and records goodId and goodNum for commit. The
     * total is scoreprice times total_num, e.g. "12.5" and "2" give "25.0", which is written to
     * money, sum and sf.
     */
    private fun initIntGoods(intBean: ExDetailBean.DataBean?) {
        Logger.e("ggggggggg", "intBean!!.thumb == " + intBean!!.thumb)
        val bean = BuyBean.DataBean.GoodsListBean()
        goodId = intBean.id
        bean.file_path = intBean.thumb
        bean.goods_name = intBean.name
        bean.total_num = intBean.total_num
        goodNum = intBean.total_num.toInt()
        bean.goods_price = intBean.scoreprice
        adapter = AdapterUtli.getBuyGoods()
        findViewById<RecyclerView>(R.id.recy).adapter = adapter
        adapter!!.addData(bean)
        money =
            (intBean.scoreprice.toDouble() * bean.total_num.toInt().toDouble()).toString()
        findViewById<CTextView>(R.id.sum).text = money
        findViewById<CTextView>(R.id.sf).text = money
    }

    /**
     * Address id sent with express orders. It stays empty until an initArea overload shows an
     * address, and commit refuses express orders while it is empty.
     */
    private var areaId: String? = ""

    /**
     * Each of the four initArea overloads shows an address and sets areaId. This one and the cart
     * one act only when region is non-null, the MyBean one when the bean is non-null, and the
     * AreaListBean one when address_id is non-null.
     */
    private fun initArea(aBean: BuyBean.DataBean.AddressBean) {
        if (aBean.region != null) {
            findViewById<RelativeLayout>(R.id.no).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.has).visibility = View.VISIBLE
            findViewById<CTextView>(R.id.name).text = aBean.name
            val mobile = aBean.phone
            areaId = aBean.address_id
            findViewById<CTextView>(R.id.tel).text = mobile
            findViewById<CTextView>(R.id.area).text =
                aBean.region.province + "  " + aBean.region.city + "  " + aBean.region.region + "  " + aBean.detail
        }
    }

    /**
     * The cart variant joins the region parts and detail without the double-space separators the
     * other overloads use.
     */
    private fun initArea(aBean: Cart2Bean.DataBeanX.AddressBean) {
        if (aBean.region != null) {
            findViewById<RelativeLayout>(R.id.no).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.has).visibility = View.VISIBLE
            findViewById<CTextView>(R.id.name).text = aBean.name
            val mobile = aBean.phone
            areaId = aBean.address_id
            findViewById<CTextView>(R.id.tel).text = mobile
            findViewById<CTextView>(R.id.area).text =
                aBean.region.province + aBean.region.city + aBean.region.region + aBean.detail
        }
    }

    /**
     * Address returned from AddressListActivity with result code 36. It is lateinit, so it is read
     * only after onActivityResultBody assigns it.
     */
    private lateinit var aBean: AreaListBean.DataBean.ListBean
    /**
     * Store coordinates, null until a store is loaded. initMap and the second navigation branch
     * read them with !!.
     */
    var longitude: Double? = null
    var lat: Double? = null
    /**
     * Order kind from the intent. onCreateBody, commit and onResumeBody all branch on it.
     */
    var option: Int = 0
    private fun initArea(aBean: MyBean.DataBean.UserInfoBean.AddressDefaultBean?) {
        if (aBean != null) {
            findViewById<RelativeLayout>(R.id.no).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.has).visibility = View.VISIBLE
            findViewById<CTextView>(R.id.name).text = aBean.name
            val mobile = aBean.phone
            areaId = aBean.address_id
            findViewById<CTextView>(R.id.area).text =
                aBean.region.province + "  " + aBean.region.city + "  " + aBean.region.region + "  " + aBean.detail
            findViewById<CTextView>(R.id.tel).text = mobile
        }
    }

    /**
     * Callback for a user-info request: on code 200 it shows the default address through initArea,
     * and it ignores errors.
     */
    var infoView: BaseView<MyBean> = object : BaseView<MyBean> {
        override fun result(bean: MyBean) {
            if (bean.code == 200) {
                initArea(bean.data.userInfo.address_default)
            }
        }

        override fun error() {
        }
    }

    /**
     * Holds the invoice chosen in the bill popup. commit adds it as JSON under invoice only when
     * bill.type is non-null.
     */
    var orderBeas = Order()

    /**
     * Fills the goods list and totals for the single-item flow and wires up the invoice popup.
     * With option 1, the ids of the first item's guarantees and cards are appended to guarantee_id
     * and card_id. For example, "a" with ids 3 and 5 becomes "a_3_5", which commit sends as "3_5".
     * Errors in the goods step are logged, and the invoice and totals steps still run.
     */
    private fun initBuyView(good: BuyBean.DataBean, option: Int) {
        Logger.e("ggggggggg", "good!!.title == ")
        try {
            for (i in good.goods_list) {
                // Each row uses the first image of its item. An item without images keeps its
                // file_path.
                if (i.image.isNotEmpty()) i.file_path = i.image[0].file_path
            }
            if (option == 1) {
                // goods_list[0] throws on an empty list. The surrounding try logs the error and
                // skips setNewData.
                if ((good.goods_list[0] as BuyBean.DataBean.GoodsListBean).goods_guarantee != null) {
                    for (i in (good.goods_list[0] as BuyBean.DataBean.GoodsListBean).goods_guarantee) {
                        guarantee_id += "_" + i.guarantee_id
                    }
                }
            }
            if (option == 1) {
                if ((good.goods_list[0] as BuyBean.DataBean.GoodsListBean).goods_card != null) {
                    for (i in (good.goods_list[0] as BuyBean.DataBean.GoodsListBean).goods_card) {
                        card_id += "_" + i.id
                    }

                }
            }
            adapter!!.setNewData(good.goods_list)
        } catch (e: Exception) {
            Logger.e("ggggggggg", "Exception == " + e)
        }
        /*是否开票*/
        try {
            var mBill: BillPopupwindow? = null
            // The listener stores each choice in orderBeas.bill and relabels bill_txt. A null type
            // shows the no-invoice label, a type equal to "geren" shows the personal label, and
            // any other type shows the company label.
            mBill = BillPopupwindow(this, object : BillPopupwindow.BillListener {
                override fun bill(bill: Order.BIll) {
                    Logger.e("vvvvvv", "bill33== " + bill.type)
                    orderBeas.bill = bill
                    if (bill.type != null) {
                        if (bill.type != "geren")
                            findViewById<CTextView>(R.id.bill_txt).text = "电子发票（单位）"
                        else
                            findViewById<CTextView>(R.id.bill_txt).text = "电子发票（个人）"

                    } else {
                        findViewById<CTextView>(R.id.bill_txt).text = "不开发票"
                    }
                }

            })
            findViewById<RelativeLayout>(R.id.bill).setOnClickListener {
                mBill.showAtLocation(
                    this.window.decorView,
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0
                )
            }
        } catch (e: Exception) {
            Logger.e(POSITION, "Exception == " + e)
        }
        orderMoney = good.order_total_price.toDouble()
        order_total_price = good.order_total_price
        findViewById<CTextView>(R.id.express_price).text = "+¥" + good.express_price

        findViewById<CTextView>(R.id.sum).text = good.order_total_price

        findViewById<CTextView>(R.id.sf).text = good.order_pay_price
    }

    /**
     * Order total before coupons, as a number. initCoupon compares savings against it.
     */
    var orderMoney: Double = 0.0
    var order_total_price: String = ""
    /**
     * Cart version: shows one row per store and builds a parallel orders list with one Order per
     * orderList entry. Each Order's store_id and get_store_id are set to that store's id. Index i
     * of orders, orderList and the adapter rows all refer to the same store, which initStore and
     * initCoupon2 rely on.
     */
    private fun initBuyView(good: Cart2Bean.DataBeanX) {
        storeAdapter!!.setNewData(cartBean!!.orderList)
        orders = ArrayList()
        for (i in good.orderList) {
            val order = Order()
            order.store_id = i.store.id
            order.get_store_id = i.store.id
            orders.add(order)

        }
        // cartGood is the cart bean whose per-store money values initCoupon2 updates and sums.
        cartGood = good

        Logger.e("ggggggggg", "good!!.title == ")
        findViewById<CTextView>(R.id.sf).text = good.order_pay_price
    }

    /**
     * Request parameters shared by getUseConpon and initStore; both write the same keys.
     */
    var parame = HashMap<String, String>()
    var buyBean: BuyBean.DataBean? = null
    /**
     * Requests usable coupons for the given store and for buyBean's first goods item, so buyBean
     * must be set. On code 200 it keeps all the data in coupon_list and shows otherCouponList in
     * couponAdapter. Errors are ignored.
     */
    fun getUseConpon(store_id: String) {
        parame["store_id"] = store_id
        parame["goodsIds"] = buyBean!!.goods_list[0].goods_id
        parame["goodsTotalPrice"] = buyBean!!.goods_list[0].total_price
        cPresenter!!.getUseCouponList(parame, object : BaseView<MyCouponBean> {
            override fun result(bean: MyCouponBean) {
                if (bean.code == 200) {
                    coupon_list = bean.data
                    couponAdapter!!.setNewData(bean.data.otherCouponList)
                }
            }

            override fun error() {
            }
        })
    }

    /**
     * Coupon data from the last getUseConpon call. initCoupon marks the chosen entry of couponList
     * with use = true.
     */
    var coupon_list = MyCouponBean.DataBean()
    /**
     * Applies a coupon returned with result code 66 to the single-item order. It recomputes sf
     * from orderMoney and buyBean's express price.
     */
    private fun initCoupon(couponBean: MyCouponBean.DataBean.ListBean) {
        // A null user_coupon_id is the "no coupon" choice, so coupon_id is cleared and sf goes
        // back to orderMoney plus express.
        if (couponBean.user_coupon_id == null) {
            coupon_id = ""
            findViewById<CTextView>(R.id.coupon).text = "不使用优惠券"
            findViewById<CTextView>(R.id.sf).text =
                (orderMoney + buyBean!!.express_price.toDouble()).toString()
        } else {
            coupon_id = couponBean.user_coupon_id
            // Every entry is reset first, so only the entry whose user_coupon_id matches coupon_id
            // ends with use = true.
            for (i in coupon_list.couponList) {
                i.use = false
                if (i.user_coupon_id.equals(coupon_id)) {
                    i.use = true
                }
            }
            // coupon_type 10 takes reduce_price as it is. Any other type takes the saving
            // order_total_price − order_total_price × discount/10, e.g. 100 − 100 × (8 / 10) = 20.0.
            val reNum = if (couponBean.coupon_type.value == 10) {
                couponBean.reduce_price
            } else {
                (order_total_price.toDouble() - order_total_price.toDouble() * (couponBean.discount.toDouble() / 10)).toString()
            }
            // Savings are capped at the order amount. With orderMoney 30 and a reduction of 50,
            // the label shows a saving of 30.0 and sf shows only the express price. With
            // orderMoney 100, a reduction of 20 and express 8, sf becomes 88.0.
            if ((orderMoney - reNum.toDouble()) < 0) {
                findViewById<CTextView>(R.id.coupon).text = "省" + orderMoney + "元：" + couponBean.name
                findViewById<CTextView>(R.id.sf).text = buyBean!!.express_price.toString()

            } else {
                findViewById<CTextView>(R.id.coupon).text = "省" + reNum + "元：" + couponBean.name
                findViewById<CTextView>(R.id.sf).text =
                    (orderMoney - reNum.toDouble() + buyBean!!.express_price.toDouble()).toString()
            }

        }
    }

    /**
     * Applies a coupon to one store of the cart after a result with code 68. couponNum and
     * orderBean name the store row whose coupon area was tapped, and couponView and moneyView hold
     * that row's text views, so the row's click handler must have set them first. The store's
     * starting amount is order_pay_price minus every other_coupon_list reduction.
     */
    private fun initCoupon2(couponBean: MyCouponBean.DataBean.ListBean) {
        var money = orderBean.order_pay_price.toDouble()
        for (i in orderBean.other_coupon_list) {
            Logger.e("dddddddd", "money == " + money)
            money -= i.reduce_price.toDouble()
        }
        // No coupon: both coupon ids are cleared and the row shows the starting amount. For
        // example, pay 100 with other reductions of 10 and 5 gives 85.0.
        if (couponBean.user_coupon_id == null) {
            orders[couponNum].coupon_id = ""
            orderBean.coupon_id = ""
            couponView[couponNum].text = "不使用优惠券"
            orderBean.money = money.toString()
            moneyView[couponNum].text = Html.fromHtml(
                "共" + orderBean.order_total_num + "件 <font color=\"#000000\">小计：</font>" +
                        "<font color=\"#FB5E45\">¥" + orderBean.money + "</font>"
            )
        } else {
            orders[couponNum].coupon_id = couponBean.user_coupon_id
            orderBean.coupon_id = couponBean.user_coupon_id

            val reNum = if (couponBean.coupon_type.value == 10) {
                couponBean.reduce_price.toDouble()
            } else {
                (orderBean.order_total_price.toDouble() - orderBean.order_total_price.toDouble() * (couponBean.discount.toDouble() / 10))
            }
            // A coupon larger than the starting amount leaves the row and its money at the express
            // price. Otherwise the reduction is subtracted, e.g. 85 − 20 = 65.0.
            if ((money - reNum) < 0) {
                cartGood.orderList[couponNum].money = orderBean.order_total_price
                couponView[couponNum].text =
                    "省" + orderBean.order_total_price + "元：" + couponBean.name
                moneyView[couponNum].text = Html.fromHtml(
                    "共" + orderBean.order_total_num + "件 <font color=\"#000000\">小计：</font>" +
                            "<font color=\"#FB5E45\">¥" + orderBean.express_price + "</font>"
                )
                money = orderBean.express_price.toDouble()

            } else {
                cartGood.orderList[couponNum].money = (money +
                        (cartGood.orderList[couponNum].order_total_price.toDouble() - cartGood.orderList[couponNum].money.toDouble()))
                        .toString()
                couponView[couponNum].text =
                    "省" + reNum + "元：" + couponBean.name
                moneyView[couponNum].text = Html.fromHtml(
                    "共" + orderBean.order_total_num + "件 <font color=\"#000000\">小计：</font>" +
                            "<font color=\"#FB5E45\">¥" + (money - reNum) + "</font>"
                )
                money -= reNum

            }
        }
        // The row's final amount becomes its money, and sf becomes the sum of money over every
        // store. For example, rows of 65.0 and 40.0 give 105.0.
        cartGood.orderList[couponNum].money = money.toString()
        var money_all = 0.0
        for (i in cartGood.orderList){
            money_all += i.money.toDouble()
        }
        findViewById<CTextView>(R.id.sf).text = money_all.toString()
    }


    /**
     * Pickup contact phone and name, read from the input fields when pay is tapped on the pickup
     * tab.
     */
    var phone_l = ""
    var name_l = ""
    /**
     * Chosen user coupon id sent with single-item orders; it is empty when no coupon is used.
     */
    var coupon_id = ""
    /**
     * Both start as "a" so that ids can be appended after an underscore. commit sends them only
     * when something was appended, after removing the "a_" prefix.
     */
    var guarantee_id = "a"
    var card_id = "a"

    /**
     * Wires up the back, pay and address buttons. Pay reads the pickup contact fields only on the
     * pickup tab, so phone_l and name_l keep their earlier values otherwise.
     */
    fun onViewClicked() {
        findViewById<FrameLayout>(R.id.back).setOnClickListener { finish() }

        findViewById<TextView>(R.id.pay).setOnClickListener {
            if (tiHuo == 1) {
                phone_l = findViewById<EditText>(R.id.l_phone).text.toString()
                name_l = findViewById<EditText>(R.id.l_name).text.toString()
                commit()
            } else {
                commit()
            }
        }

        findViewById<RelativeLayout>(R.id.goArea).setOnClickListener {
            val intent = Intent(this, AddressListActivity::class.java)
            intent.putExtra(AddressListActivity.POSITION, 1)
            // The chosen address comes back with result code 36, which onActivityResultBody hands
            // to initArea.
            startActivityForResult(intent, 63)
        }
    }

    /**
     * Sends the order for the current option. Each branch builds a string map and calls one
     * CPresenter method. On response code 200 it opens PayActivity and passes whether the express
     * tab was chosen; code 202 opens EndActivity, and any other code shows the message. Request
     * errors are ignored.
     */
    private fun commit() {
        when (option) {
            0 -> {
                if (tiHuo == 0) {
                    // Express orders need an address. Pickup orders skip the check and send the
                    // contact fields instead.
                    if (areaId == "") {
                        ToastUtils.toast("请选择收货地址")
                        return
                    }
                }
                var para = HashMap<String, String>()
                if (tiHuo == 0) {
                    para["address_id"] = areaId!!
                    para["delivery"] = "10"
                } else {
                    para["delivery"] = "20"
                    para["mobile"] = phone_l
                    para["linkman"] = name_l
                }
                // Every goods field comes from the first goods item only.
                para["goods_id"] = buyBean!!.goods_list[0].goods_id
                para["remark"] = findViewById<EditText>(R.id.other).text.toString()
                para["goods_sku_id"] = buyBean!!.goods_list[0].goods_sku.spec_sku_id
                para["store_id"] = buyBean!!.goods_list[0].store_id
                para["coupon_id"] = coupon_id
                para["get_store_id"] = store_id
                para["goods_num"] = buyBean!!.goods_list[0].total_num
                if (guarantee_id != "a") {
                    para["guarantee_id"] = guarantee_id.replace("a_", "")
                }
                if (card_id != "a") {
                    para["card_id"] = card_id.replace("a_", "")
                }
                if (orderBeas.bill.type != null) {
                    para["invoice"] = Gson().toJson(orderBeas.bill)
                }
                cPresenter!!.getCommitOrder(para, object : BaseView<MyBean> {
                    override fun result(bean: MyBean) {
                        if (bean.code == 200) {
                            if (tiHuo == 0) {
                                PayActivity.openMain(this@SelfOrder2Activity, bean.data.order_id, bean.data.pay_price, true)
                            } else {
                                PayActivity.openMain(this@SelfOrder2Activity, bean.data.order_id, bean.data.pay_price, false)

                            }
                        } else if (bean.code == 202) {
                            EndActivity.openMain(this@SelfOrder2Activity, 1, true)
                        } else {
                            ToastUtils.toast(bean.msg)
                        }

                    }

                    override fun error() {
                    }
                })
            }

            // A top-up has no submit step here, so pay does nothing for option 1.
            1 -> {

            }

            // Options 10 and 20 are sent as order_type through sharingPayOrder. active_id defaults
            // to "0" when the bean has none, and PayActivity gets an extra 2.
            10, 20 -> {
                var para = HashMap<String, String>()
                if (tiHuo == 0) {
                    if (areaId.equals("")) {
                        ToastUtils.toast("请选择收货地址")
                        return
                    }
                    para["address_id"] = areaId!!
                    para["delivery"] = "10"
                } else {
                    para["delivery"] = "20"
                    para["mobile"] = phone_l
                    para["linkman"] = name_l
                }
                para["get_store_id"] = store_id
                para["order_type"] = option.toString()
                para["goods_id"] = buyBean!!.goods_list[0].goods_id
                para["goods_num"] = buyBean!!.goods_list[0].total_num
                para["goods_sku_id"] = buyBean!!.goods_list[0].goods_sku.spec_sku_id
                para["shop_id"] = "0"
                if (buyBean!!.active_id == null) {
                    para["active_id"] = "0"
                } else {
                    para["active_id"] = buyBean!!.active_id
                }
                para["coupon_id"] = coupon_id
                para["remark"] = findViewById<EditText>(R.id.other).text.toString()
                para["store_id"] = buyBean!!.store.id
                if (orderBeas.bill.type != null) {
                    para["invoice"] = Gson().toJson(orderBeas.bill)
                }
                cPresenter!!.sharingPayOrder(para, object : BaseView<MyBean> {
                    override fun result(bean: MyBean) {
                        if (bean.code == 200) {
                            if (tiHuo == 0) {
                                PayActivity.openMain(this@SelfOrder2Activity, bean.data.order_id, bean.data.pay_price, 2, true)
                            } else {
                                PayActivity.openMain(this@SelfOrder2Activity, bean.data.order_id, bean.data.pay_price, 2, false)
                            }
                        } else if (bean.code == 202) {
                            EndActivity.openMain(this@SelfOrder2Activity, 1, true)
                        } else {
                            ToastUtils.toast(bean.msg)
                        }

                    }

                    override fun error() {
                    }
                })
            }

            // Points orders always need an address, whichever tab is selected. On success they
            // open RefundActivity and close this screen.
            2 -> {
                if (areaId == "") {
                    ToastUtils.toast("请选择收货地址")
                    return
                }
                var para = HashMap<String, String>()
                para["address_id"] = areaId!!
                para["integral_goods_id"] = goodId!!
                para["other"] = findViewById<EditText>(R.id.other).text.toString()
                para["num"] = goodNum.toString() + ""
                cPresenter!!.getCommitIntOrder(para, object : BaseView<BaseBean> {
                    override fun result(bean: BaseBean) {
                        if (bean.code == 200) {
                            RefundActivity.openMain(this@SelfOrder2Activity, 7, "")
                            finish()
                        } else {
                            ToastUtils.toast(bean.msg)
                        }
                    }

                    override fun error() {
                    }
                })
            }
            // Cart orders copy the delivery choice into every entry of orders, then send them as
            // one JSON array under items, together with cart_ids. Each entry also carries the
            // store and coupon ids set by initBuyView, initStore and initCoupon2.
            4 -> {
                if (tiHuo == 0) {
                    if (areaId == "") {
                        ToastUtils.toast("请选择收货地址")
                        return
                    }
                }
                var para = HashMap<String, String>()
                if (tiHuo == 0) {
                    for (i in orders) {
                        i.address_id = areaId
                        i.delivery = 10
                    }
                } else {
                    for (i in orders) {
                        i.mobile = phone_l
                        i.linkman = name_l
                        i.delivery = 20
                    }
                }
                para["cart_ids"] = cartBean!!.cart_ids
                para["items"] = Gson().toJson(orders)
                cPresenter!!.getCommitCartOrder(para, object : BaseView<MyBean> {
                    override fun result(bean: MyBean) {
                        if (bean.code == 200) {
                            if (tiHuo == 0) {
                                PayActivity.openMain(this@SelfOrder2Activity, bean.data.order_ids, bean.data.pay_price, true)
                            } else {
                                PayActivity.openMain(this@SelfOrder2Activity, bean.data.order_ids, bean.data.pay_price, false)

                            }
                        } else if (bean.code == 202) {
                            EndActivity.openMain(this@SelfOrder2Activity, 1, true)
                        } else {
                            ToastUtils.toast(bean.msg)
                        }
                    }

                    override fun error() {
                    }
                })
            }
        }
    }

    /**
     * Shows an address picked in AddressListActivity, but only when address_id is non-null.
     */
    private fun initArea(aBean: AreaListBean.DataBean.ListBean) {
        if (aBean.address_id != null) {
            findViewById<RelativeLayout>(R.id.no).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.has).visibility = View.VISIBLE
            findViewById<CTextView>(R.id.name).text = aBean.name
            val mobile = aBean.phone
            areaId = aBean.address_id
            findViewById<CTextView>(R.id.area).text =
                aBean.region.province + "  " + aBean.region.city + "  " + aBean.region.region + "  " + aBean.detail
            findViewById<CTextView>(R.id.tel).text = mobile
        }
    }

    /**
     * Points item id set by initIntGoods and sent by commit as integral_goods_id.
     */
    private var goodId: String? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val point = Factory.makeJP(onActivityResultStaticPart, this, this, arrayOf<Any?>(requestCode, resultCode, data))
        TraceActivity.aspectOf().activityOnXXXAdvice(SelfOrder2ActivityAjcClosure7(arrayOf<Any?>(this, requestCode, resultCode, data, point)).linkClosureAndJoinPoint(69648))
    }

    /**
     * Dispatches mostly on resultCode: 36 brings an address, 38 a store, 66 a coupon for the
     * single-item order and 68 a coupon for a cart store. Only code 38 also checks requestCode: 99
     * means the store card was tapped and calls initStore3, and any other request calls the
     * cart-side initStore. Missing data or a failed cast throws inside the try and is only logged.
     */
    private fun onActivityResultBody(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            if (resultCode == 36) {
                aBean = data!!.getSerializableExtra(POSITION) as AreaListBean.DataBean.ListBean
                initArea(aBean)
            }
            if (resultCode == 38) {
                storeBean =
                    data!!.getSerializableExtra(POSITION) as CataGoodsBean.DataBeanXX.ListBean.DataBeanX
                if (requestCode == 99) {
                    initStore3(storeBean!!)
                } else {
                    initStore(storeBean!!)
                }
            }
            if (resultCode == 66) {
                var couponBean =
                    data!!.getSerializableExtra("coupon") as MyCouponBean.DataBean.ListBean
                Logger.e("HttpClient", "couponBean 66 == " + Gson().toJson(couponBean))
                initCoupon(couponBean)
            }
            if (resultCode == 68) {
                var couponBean =
                    data!!.getSerializableExtra("coupon") as MyCouponBean.DataBean.ListBean
                Logger.e("HttpClient", "couponBean == " + Gson().toJson(couponBean))
                initCoupon2(couponBean)
            }
        } catch (e: Exception) {
            Logger.e("HttpClient", "Exception == " + e)
        }

    }

    override fun onResume() {
        val point = Factory.makeJP(onResumeStaticPart, this, this)
        TraceActivity.aspectOf().activityOnXXXAdvice(SelfOrder2ActivityAjcClosure9(arrayOf<Any?>(this, point)).linkClosureAndJoinPoint(69648))
    }

    /**
     * App.share is a shared flag on App. A value of 6 is reset to 0 and closes the screen. A value
     * of 87 or 88 opens OrderActivity or RefundActivity, depending on the option, and closes the
     * screen, leaving App.share unchanged.
     */
    private fun onResumeBody() {
        super.onResume()
        findViewById<MapView>(R.id.mapView).onResume()
        Logger.e("llllllll", "App.share == " + App.share)
        when (App.share) {
            6 -> {
                App.share = 0
                finish()
            }
            87, 88 -> {
                if (option != 10 && option != 20) {
                    OrderActivity.openMain(this, 0)
                } else {
                    RefundActivity.openMain(this, 10, 0)
                }
                finish()
            }
        }
    }

    companion object {
        /**
         * Intent key for the bean; the option uses the same key with "1" appended. Only this class
         * can reassign it.
         */
        var POSITION = "SelfOrderActivity"
            private set
        private const val SDK_PAY_FLAG = 1

        private val onCreateStaticPart: JoinPoint.StaticPart
        private val onPauseStaticPart: JoinPoint.StaticPart
        private val onDestroyStaticPart: JoinPoint.StaticPart
        private val onActivityResultStaticPart: JoinPoint.StaticPart
        private val onResumeStaticPart: JoinPoint.StaticPart

        /**
         * Builds one static join point per wrapped lifecycle method. The wrappers pass these to
         * Factory.makeJP on every call.
         */
        init {
            val factory = Factory("SelfOrder2Activity.kt", SelfOrder2Activity::class.java)
            val owner = "com.callemex.dxt.activity.order.SelfOrder2Activity"
            onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", owner, "android.os.Bundle", "savedInstanceState", "", "void"), 247)
            onPauseStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onPause", owner, "", "", "", "void"), 452)
            onDestroyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", owner, "", "", "", "void"), 458)
            onActivityResultStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onActivityResult", owner, "int:int:android.content.Intent",
                    "requestCode:resultCode:data", "", "void"), 1034)
            onResumeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onResume", owner, "", "", "", "void"), 1072)
        }

        // The woven bodies, reached from SelfOrder2ActivityAjcClosure1 to 9.
        fun onCreate_aroundBody0(activity: SelfOrder2Activity, savedInstanceState: Bundle?, point: JoinPoint) = activity.onCreateBody(savedInstanceState)
        fun onPause_aroundBody2(activity: SelfOrder2Activity, point: JoinPoint) = activity.onPauseBody()
        fun onDestroy_aroundBody4(activity: SelfOrder2Activity, point: JoinPoint) = activity.onDestroyBody()
        fun onActivityResult_aroundBody6(activity: SelfOrder2Activity, requestCode: Int, resultCode: Int, data: Intent?, point: JoinPoint) =
            activity.onActivityResultBody(requestCode, resultCode, data)
        fun onResume_aroundBody8(activity: SelfOrder2Activity, point: JoinPoint) = activity.onResumeBody()
        /**
         * Each openMain overload stores its bean under POSITION and the option under POSITION +
         * "1". onCreateBody casts the bean according to the option, so the two must match; this
         * overload fits option 1. FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start the
         * screen.
         */
        fun openMain(context: Context, goodId: Bean.DataBean, option: Int) {
            val intent = Intent(context, SelfOrder2Activity::class.java)
            intent.putExtra(POSITION, goodId as Serializable)
            intent.putExtra(POSITION + "1", option)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Fits options 0, 10 and 20, whose branch casts to BuyBean.DataBean.
         */
        fun openMain(context: Context, buyBean: BuyBean.DataBean, option: Int) {
            val intent = Intent(context, SelfOrder2Activity::class.java)
            intent.putExtra(POSITION, buyBean as Serializable)
            intent.putExtra(POSITION + "1", option)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Fits option 4, whose branch casts to Cart2Bean.DataBeanX.
         */
        fun openMain(context: Context, buyBean: Cart2Bean.DataBeanX, option: Int) {
            val intent = Intent(context, SelfOrder2Activity::class.java)
            intent.putExtra(POSITION, buyBean as Serializable)
            intent.putExtra(POSITION + "1", option)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Fits option 2, whose branch casts to ExDetailBean.DataBean.
         */
        fun openMain(context: Context, buyBean: ExDetailBean.DataBean, option: Int) {
            val intent = Intent(context, SelfOrder2Activity::class.java)
            intent.putExtra(POSITION, buyBean as Serializable)
            intent.putExtra(POSITION + "1", option)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Created in onCreateBody; every request method reaches it with !!.
     */
    var cPresenter: CPresenter? = null
    /**
     * Points total text computed in initIntGoods.
     */
    var money = ""
    var adapter: BaseQuickAdapter<BuyBean.DataBean.GoodsListBean, BaseViewHolder>? =
        null
    var storeAdapter: BaseQuickAdapter<Cart2Bean.DataBeanX.OrderListBean, BaseViewHolder>? =
        null
    var cartBean: Cart2Bean.DataBeanX? = null
    var intBean: ExDetailBean.DataBean? = null
    var store_id = ""
    /**
     * Lists otherCouponList for the single-item flow; it is created only in that branch.
     */
    var couponAdapter: BaseQuickAdapter<MyCouponBean.DataBean.OtherListBean, BaseViewHolder>? = null
    /**
     * Goods ids for initStore's coupon request, rebuilt from "a" on each call.
     */
    var coupon_goods_id = "a"
    /**
     * Tab titles: index 0 is express and index 1 is pickup, matching the values tiHuo takes.
     */
    var listTab= arrayListOf(
        "快递配送",
        "上门自提"
    )
    /**
     * 0 is express delivery, 1 is pickup, set from the tab titles and the pager page.
     */
    var tiHuo = 0
    /**
     * Text views of each cart row, indexed by adapter position. putView fills them when a row's
     * coupon area is tapped, and initCoupon2 writes the coupon label and subtotal into them.
     */
    var couponView = ArrayList<TextView>()
    var moneyView = ArrayList<TextView>()
    /**
     * Creates the per-store adapter for option 4. Each row shows its goods in a nested list, the
     * item count and the subtotal from money, and sets orderBean to the bound item. Tapping the
     * coupon area records the row position in couponNum, registers the row's views and opens the
     * coupon screen with request code 68.
     */
    fun initStoreAdapter() {
        storeAdapter = object :
            BaseQuickAdapter<Cart2Bean.DataBeanX.OrderListBean, BaseViewHolder>(
                R.layout.item_order_store
            ) {
            override fun convert(p0: BaseViewHolder?, p1: Cart2Bean.DataBeanX.OrderListBean?) {
                val couponTxt = p0!!.getView<CTextView>(R.id.tv_coupon)
                val couponRecy = p0!!.getView<RecyclerView>(R.id.couponRecy)
                couponRecy.setFocusable(false)
                couponRecy.layoutManager = LinearLayoutManager(this@SelfOrder2Activity)
                val goodsAdapter = AdapterUtli2.getBuyGoods(p1!!.id)
                couponRecy.adapter = goodsAdapter
                goodsAdapter.setNewData(p1.goods_list)
                val number = p0!!.getView<CTextView>(R.id.number)
                number.text = "共" + p1.order_total_num + "件"

                val moneyText = p0!!.getView<TextView>(R.id.money)
                moneyText.text = Html.fromHtml(
                    "小计：" +
                            "<font color=\"#FB5E45\">¥" + p1.money + "</font>"
                )
                orderBean = p1
                couponTxt.text = orderBean.coupon_name
                p0!!.getView<RelativeLayout>(R.id.coupon).setOnClickListener {
                    // layoutPosition is read at tap time, so it names the row as currently laid
                    // out, not as first bound.
                    couponNum = p0.layoutPosition
                    // Reassigned here because convert leaves orderBean at whichever row was bound
                    // last.
                    orderBean = p1
                    putView(couponView, couponNum, p0.getView<TextView>(R.id.tv_coupon))
                    putView(moneyView, couponNum, moneyText)
                    startActivityForResult(
                        Intent(
                            this@SelfOrder2Activity,
                            CouponOActivity::class.java
                        ), 68
                    )
                }

            }
        }
    }

    /**
     * The store row that initCoupon2 applies a coupon to, chosen together with couponNum.
     */
    var orderBean = Cart2Bean.DataBeanX.OrderListBean()
    var couponNum = 0
    /**
     * Stores view at index, padding the list with the same view until that index exists. For
     * example, with an empty list and index 2, the view is added three times and slot 2 is then
     * set; the other slots are replaced when their rows are tapped.
     */
    private fun putView(list: ArrayList<TextView>, index: Int, view: TextView) {
        while (list.size <= index) list.add(view)
        list[index] = view
    }
    /**
     * Index of the cart store that initStore updates, used in both orders and orderList.
     */
    var store_option = 0
    /**
     * Applies a picked store to the cart entry at store_option. It updates the order's pickup
     * store, the bean's store fields and store_id, then requests coupons for that store with its
     * goods ids joined by underscores, e.g. ids 7 and 9 give "7_9".
     */
    private fun initStore(storeBean: CataGoodsBean.DataBeanXX.ListBean.DataBeanX?) {
        if (storeBean != null) {
            orders[store_option].get_store_id = storeBean.id
            store_id = storeBean.id
            cartBean!!.orderList[store_option].store.address = storeBean.address
            cartBean!!.orderList[store_option].store.id = storeBean.id
            cartBean!!.orderList[store_option].store.store_name = storeBean.store_name
            cartBean!!.orderList[store_option].store.file.file_path = storeBean.file.file_path
            cartBean!!.orderList[store_option].store.customer_number = storeBean.customer_number

            parame.clear()
            parame["store_id"] = store_id
            coupon_goods_id = "a"
            for (i in cartBean!!.orderList[store_option].goods_list) {
                coupon_goods_id += "_" + i.goods_id
            }
            parame["goodsIds"] = coupon_goods_id.replace("a_", "")
            parame["goodsTotalPrice"] = cartBean!!.orderList[store_option].order_total_price
            // On success the row gets fresh coupon lists and its coupon choice is cleared. sf is
            // then recomputed over every row as order_pay_price minus that row's other coupon
            // reductions.
            cPresenter!!.getUseCouponList(parame, object : BaseView<MyCouponBean> {
                override fun result(bean: MyCouponBean) {
                    if (bean.code == 200) {
                        cartBean!!.orderList[store_option].coupon_list = bean.data.couponList
                        cartBean!!.orderList[store_option].other_coupon_list = bean.data.otherCouponList
                        orders[store_option].coupon_id = ""
                        storeAdapter!!.notifyItemChanged(store_option)

                        storeAdapter!!.let {
                            // For example, rows paying 50 with a reduction of 10 and 20 with a
                            // reduction of 30 give 40.0, then 40 + 20 − 30 = 30.0. A running total
                            // of 10 − 30 would restart at 0.0.
                            var money = 0.0
                            for (i in it.data) {
                                money += i.order_pay_price.toDouble()
                                for (j in i.other_coupon_list) {
                                    Logger.e("dddddddd", "money == " + money)
                                    money -= j.reduce_price.toDouble()
                                }
                                // 合计为负时从零重新累计
                                if (money < 0) {
                                    money = 0.0
                                }
                            }
                            findViewById<CTextView>(R.id.sf).text = money.toString()
                        }
                    }
                }

                override fun error() {

                }

            })
        }
    }

    /**
     * Store last returned with result code 38, passed to initStore3 or initStore.
     */
    private var storeBean: CataGoodsBean.DataBeanXX.ListBean.DataBeanX? = null
    /**
     * One Order per cart store, built by initBuyView and sent as items by commit.
     */
    var orders = ArrayList<Order>()
    /**
     * Cart bean whose per-store money initCoupon2 updates and sums into sf.
     */
    var cartGood = Cart2Bean.DataBeanX()
}
