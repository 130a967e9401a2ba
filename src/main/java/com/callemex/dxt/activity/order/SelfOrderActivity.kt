/*
 * Builds an order confirmation screen from one of several serialized beans in the launching
 * intent, with an integer extra under POSITION + 1 choosing the mode. onCreate switches on that
 * mode to fill the goods list, the delivery address, the pickup store on an AMap view and the
 * coupon query. The pay button's commit then sends a mode-specific parameter map through
 * CPresenter and opens the payment screen or another screen depending on the response code. Shared
 * fields such as areaId, store_id, coupon_id, orders and orderBeas are written by the init methods
 * and by onActivityResult when the address, store and coupon pickers return, and commit reads them
 * afterwards. The map view receives the activity's lifecycle calls, and onResume reads the global
 * App.share to close or redirect the screen.
 */
package com.callemex.dxt.activity.order

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.adapter.ExamplePagerAdapter
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils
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
import com.callemex.dxt.utli.MainToken

import kotlinx.android.synthetic.main.activity_self_order.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * The activity is both the map's marker-click listener and a Function1<Marker, Unit>, and both
 * entry points start navigation to the stored lat/longitude rather than to the clicked marker, so
 * initMap must have set those coordinates first.
 */
class SelfOrderActivity : BaseActivity(), AMap.OnMarkerClickListener, Function1<Marker, Unit> {
    /**
     * Holds the address returned by the address picker (result code 36) before it is shown by
     * initArea.
     */
    private var aBean: AreaListBean.DataBean.ListBean? = null
    var cPresenter: CPresenter? = null
    var aMap: AMap? = null
    /**
     * Row adapter for options 0, 1, 2, 10 and 20; each row is a BuyBean.DataBean.GoodsListBean,
     * including the rows that initPhone and initIntGoods assemble by hand.
     */
    var adapter: BaseQuickAdapter<BuyBean.DataBean.GoodsListBean, BaseViewHolder>? = null
    /**
     * Set for options 0, 10 and 20; commit and getUseConpon read goods_list[0], so those modes
     * assume at least one goods item.
     */
    var buyBean: BuyBean.DataBean? = null
    /**
     * Set for option 4; the first entry of orderList supplies the store, map and totals, and
     * getUseConpon reads orderList[store_option].
     */
    var cartBean: Cart2Bean.DataBeanX? = null
    var couponAdapter: BaseQuickAdapter<MyCouponBean.DataBean.OtherListBean, BaseViewHolder>? = null
    var couponNum: Int = 0
    private var goodId: String? = null
    var intBean: ExDetailBean.DataBean? = null
    /**
     * lat and longitude stay null until a store is loaded; initMap unwraps both with !!, so every
     * store setter assigns them before calling it.
     */
    var lat: Double? = null
    var latLng: LatLng? = null
    var longitude: Double? = null
    var marker: Marker? = null
    /**
     * Mode read from the intent extra POSITION + 1, defaulting to 0 when absent; onCreate,
     * getUseConpon, initCoupon and commit all branch on it.
     */
    var option = 0
    /**
     * Goods total as a Double, without express price; initCoupon subtracts the saving from it and
     * adds the express price back.
     */
    var orderMoney: Double = 0.0
    var phoneBean: Bean.DataBean? = null
    var storeAdapter: BaseQuickAdapter<Cart2Bean.DataBeanX.OrderListBean.GoodsListBean, BaseViewHolder>? = null
    private var storeBean: CataGoodsBean.DataBeanXX.ListBean.DataBeanX? = null
    /**
     * Index into cartBean.orderList used by getUseConpon; nothing here assigns anything but 0.
     */
    var store_option: Int = 0
    /**
     * Starts as "" so commit can detect that no address was chosen; each initArea overload
     * replaces it with the address_id it shows.
     */
    private var areaId: String? = ""
    /**
     * Quantity for the points-exchange mode, copied from intBean.total_num and sent as "num".
     */
    internal var goodNum = 1
    /**
     * Shared request map for the coupon query; getUseConpon writes into it on each call instead of
     * building a new map.
     */
    var parame = HashMap<String, String>()
    /**
     * Latest coupon data from the server; initCoupon flags the selected entry in its couponList.
     */
    var coupon_list = MyCouponBean.DataBean()
    var listTab = arrayListOf("快递配送", "上门自提")
    /**
     * Delivery choice read by commit: 0 sends delivery "10" with an address_id, any other value
     * sends "20", and the pay click copies the pickup contact fields first when it is 1.
     */
    var tiHuo = 1
    var money: String = ""
    /**
     * Id of the current pickup store; initStore3 compares a newly picked store against it before
     * changing anything.
     */
    var store_id: String = ""
    /**
     * Fills the address block from the user's default address when the response code is 200; other
     * codes and errors leave the screen as it is.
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
     * Same choice as onMarkerClick: the first installed map app found by package gets a navigation
     * URI, the second gets coordinates converted by AdapterUtli2.GCJ2BD, and otherwise a web map
     * URL opens in whatever handles it.
     */
    override fun invoke(p1: Marker): Unit {
        // Presence of each app is checked by package name, so the first app wins when both are
        // installed.
        if (StringUtils.checkApkExist(this, "com.autonavi.minimap")) {
            var uri = Uri.parse("androidamap://navi?sourceApplication=" + "yitu8_driver" + "&lat=" + lat
                    + "&lon=" + longitude + "&dev=" + 0 + "&style=" + 2)
            var intent = Intent("android.intent.action.VIEW", uri)
            intent.addCategory("android.intent.category.DEFAULT")
            intent.`package` = "com.autonavi.minimap"
            startActivity(intent)
        } else if (StringUtils.checkApkExist(this, "com.baidu.BaiduMap")) {
            // Only this branch unwraps lat and longitude with !!, so a null coordinate throws
            // here, while the other branches concatenate the text "null" into the URI.
            val latLng = AdapterUtli2.GCJ2BD(com.amap.api.maps.model.LatLng(lat!!, longitude!!))
            var uri = Uri.parse("baidumap://map/navi?location=" + latLng.latitude + "," + latLng.longitude + "&type=TIME")
            var intent = Intent("android.intent.action.VIEW", uri)
            intent.`package` = "com.baidu.BaiduMap"
            startActivity(intent)
        } else {
            // No package is set on this intent, so the system picks any activity that can view the
            // http URL.
            var uri = Uri.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + lat + "," + longitude)
            startActivity(Intent("android.intent.action.VIEW", uri))
        }

    }

    /**
     * Returning false leaves the click unconsumed, so the map's default marker handling still runs
     * after the navigation intent starts.
     */
    override fun onMarkerClick(p0: Marker?): Boolean {
        if (StringUtils.checkApkExist(this, "com.autonavi.minimap")) {
            var uri = Uri.parse("androidamap://navi?sourceApplication=" + "yitu8_driver" + "&lat=" + lat
                    + "&lon=" + longitude + "&dev=" + 0 + "&style=" + 2)
            var intent = Intent("android.intent.action.VIEW", uri)
            intent.addCategory("android.intent.category.DEFAULT")
            intent.`package` = "com.autonavi.minimap"
            startActivity(intent)
        } else if (StringUtils.checkApkExist(this, "com.baidu.BaiduMap")) {
            val latLng = AdapterUtli2.GCJ2BD(com.amap.api.maps.model.LatLng(lat!!, longitude!!))
            var uri = Uri.parse("baidumap://map/navi?location=" + latLng.latitude + "," + latLng.longitude + "&type=TIME")
            var intent = Intent("android.intent.action.VIEW", uri)
            intent.`package` = "com.baidu.BaiduMap"
            startActivity(intent)
        } else {
            var uri = Uri.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + lat + "," + longitude)
            startActivity(Intent("android.intent.action.VIEW", uri))
        }
        return false
    }

    /**
     * Builds one non-draggable, visible marker at latLng and opens its info window; latLng must
     * already be set by initMap.
     */
    private fun drawMarkers() {
        val markerOption = MarkerOptions()
        markerOption.position(latLng)
        markerOption.icon(
                BitmapDescriptorFactory
                        .defaultMarker(210f))
        markerOption.draggable(false)
        markerOption.visible(true)
        // Clearing every overlay first means switching stores leaves exactly one marker, and the
        // click listener is registered again on each redraw.
        aMap!!.clear()
        aMap!!.addMarker(markerOption).showInfoWindow()
        aMap!!.setOnMarkerClickListener(this)
    }

    /**
     * Locks the small map in place by turning off the zoom buttons and the scroll and zoom
     * gestures, then rebuilds latLng from lat/longitude, which must both be non-null.
     */
    fun initMap() {
        var uiSetting = aMap!!.uiSettings
        uiSetting.isZoomControlsEnabled = false
        uiSetting.isScrollGesturesEnabled = false
        uiSetting.isZoomGesturesEnabled = false
        latLng = LatLng(lat!!, longitude!!)
        // CameraPosition takes target, zoom, tilt and bearing, so this is zoom 18, tilt 0 and
        // bearing 30; the later newLatLngZoom call leaves the zoom at 16.
        val update = CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 18f, 0f, 30f))
        aMap!!.moveCamera(update)
        drawMarkers()
        aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16F))
    }

    /**
     * mapView.onCreate must run before mapView.map is read, and aMap must exist before any
     * initStore2 call, because those calls reach initMap.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_self_order)
        mapView!!.onCreate(savedInstanceState)
        aMap = mapView!!.map
        top_title.text = "确认订单"
        cPresenter = CPresenter(this)
        // The mode uses the key "SelfOrderActivity1" (POSITION with 1 appended), while the bean
        // itself is stored under POSITION.
        option = intent.getIntExtra(POSITION + 1, 0)
        recy.isFocusable = false
        scroll.isFocusable = false
        // the list sits inside a scroll view, so it does not scroll itself
        recy.layoutManager = object : LinearLayoutManager(this@SelfOrderActivity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // The tab strip is hidden again for every mode right after initMagicIndicator3, so the
        // visible result is the same for all options.
        if (option == 10 || option == 20) {
            magicIndicator.visibility = View.GONE
        }
        when (option) {
            // Single-row mode built from a Bean.DataBean by initPhone, with no address button and
            // no map.
            1 -> {
                magicIndicator.visibility = View.GONE
                goArea.visibility = View.GONE
                phoneBean = intent.getSerializableExtra(POSITION) as Bean.DataBean?
                adapter = AdapterUtli.getBuyGoods()
                recy.adapter = adapter
                initPhone()
            }
            // For 0, 10 and 20 buyBean must be present; an address is shown only when the server
            // sent one, and the store drives the map and the coupon query.
            0, 10, 20 -> {
                goArea.visibility = View.GONE
                mapView!!.visibility = View.VISIBLE
                storeTel.visibility = View.VISIBLE
                info.visibility = View.VISIBLE
                buyBean = intent.getSerializableExtra(POSITION) as BuyBean.DataBean?
                adapter = AdapterUtli.getBuyGoods()
                sf.text = "0.00"
                // The second argument 1 makes initBuyView collect the guarantee and card ids of
                // the first goods item.
                initBuyView(buyBean!!, 1)
                if (buyBean!!.address != null) {
                    initArea(buyBean!!.address)
                }
                initStore2(buyBean!!.store)
                recy.adapter = adapter
                parame.clear()
                couponAdapter = AdapterUtli2.getCouponOrder()
                couponRecy.isFocusable = false
                couponRecy.layoutManager = object : LinearLayoutManager(this@SelfOrderActivity) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                couponRecy.adapter = couponAdapter
                // Coupons are requested for the first goods item at this store; the result only
                // updates coupon_list.
                getUseConpon(buyBean!!.store.id)
            }
            // points exchange
            2 -> {
                you.visibility = View.GONE
                tv6.visibility = View.GONE
                member.visibility = View.VISIBLE
                tv4.text = "实付迪豆"
                tv2.text = "商品迪豆"
                intBean = intent.getSerializableExtra(POSITION) as ExDetailBean.DataBean?
                adapter = AdapterUtli.getBuyGoods()
                recy.adapter = adapter
                // Failures from initIntGoods, such as a null bean or a non-numeric quantity or
                // price, are only logged, which leaves the screen partly filled.
                try {
                    initIntGoods(intBean)
                } catch (e: Exception) {
                    Logger.e("dddd", "dsddd" + e)
                }
            }
            // shopping cart
            4 -> {
                // Cart mode: initStore2 for the first sub-order already requests coupons, and
                // storeAdapter must be assigned before initBuyView, which fills it through !!.
                goArea.visibility = View.GONE
                mapView.visibility = View.VISIBLE
                storeTel.visibility = View.VISIBLE
                cartBean = intent.getSerializableExtra(POSITION) as Cart2Bean.DataBeanX?
                info.visibility = View.VISIBLE
                sf.text = "0.00"
                initStore2(cartBean!!.orderList[0].store)
                storeAdapter = AdapterUtli.getSOrderGoods()
                initBuyView(cartBean!!)
                initArea(cartBean!!.address)
                recy.adapter = storeAdapter
                parame.clear()
                couponAdapter = AdapterUtli2.getCouponOrder()
                couponRecy.isFocusable = false
                couponRecy.layoutManager = object : LinearLayoutManager(this@SelfOrderActivity) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                couponRecy.adapter = couponAdapter
            }
        }
        // The tab strip is built for every mode but stays hidden; onViewClicked runs last, after
        // the data it works with is in place.
        initMagicIndicator3()
        magicIndicator.visibility = View.GONE
        onViewClicked()
    }

    /**
     * Binds a CommonNavigator to mViewPager through ViewPagerHelper, so tapping a title changes
     * the page and swiping moves the line indicator; titles and count come from listTab.
     */
    private fun initMagicIndicator3() {
        magicIndicator.setBackgroundResource(R.drawable.round_indicator_bg1)
        mViewPager.adapter = ExamplePagerAdapter(listTab)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return listTab.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = SimplePagerTitleView(context)
                titleView.text = listTab[index]
                titleView.setOnClickListener { mViewPager.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context)
            }
        }
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, mViewPager)
    }

    /**
     * Copies the store id and coordinates, redraws the map, and fills the name, address and logo;
     * store_tel is pre-filled with MainToken.phone, which commit later validates as the customer
     * phone.
     */
    private fun initStore2(storeBean: BuyBean.DataBean.Store) {
        Logger.e("sssssss", "initStore2 = " + Gson().toJson(storeBean))
        store_id = storeBean.id
        lat = storeBean.latitude.toDouble()
        longitude = storeBean.longitude.toDouble()
        initMap()
        storeName.text = storeBean.store_name
        store_tel.setText(MainToken.phone)
        store_area.text = storeBean.address
        AdapterUtli.setImgB(store_logo, storeBean.file.file_path)
        // The store picker is opened with the store's enterprise_id; its reply comes back with
        // result code 38 and is applied by initStore3, while request code 99 is never checked.
        storeDet.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(this@SelfOrderActivity, AddressStoreActivity::class.java)
                intent.putExtra("AddressStoreActivity", storeBean.enterprise_id)
                startActivityForResult(intent, 99)
            }

        })
    }

    /**
     * Same as the BuyBean overload for a cart store, except that it also requests coupons, since
     * the option-4 branch of onCreate does not call getUseConpon itself.
     */
    private fun initStore2(storeBean: Cart2Bean.DataBeanX.OrderListBean.StoreBean) {
        Logger.e("sssssss", "initStore2 = " + Gson().toJson(storeBean))
        store_id = storeBean.id
        lat = storeBean.latitude.toDouble()
        longitude = storeBean.longitude.toDouble()
        initMap()
        storeName.text = storeBean.store_name
        store_tel.setText(MainToken.phone)
        store_area.text = storeBean.address
        AdapterUtli.setImgB(store_logo, storeBean.file.file_path)
        storeDet.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(this@SelfOrderActivity, AddressStoreActivity::class.java)
                intent.putExtra("AddressStoreActivity", storeBean.enterprise_id)
                startActivityForResult(intent, 99)
            }

        })
        getUseConpon(store_id)
    }

    /**
     * The AMap MapView needs the activity's lifecycle calls forwarded to it, as here and in
     * onDestroy, onResume and onSaveInstanceState.
     */
    override fun onPause() {
        super.onPause()
        mapView!!.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView!!.onDestroy()
    }

    /**
     * Applies a picked store only when its id differs from store_id, so picking the current store
     * again changes nothing; the map and the coupon query are redone for a new store.
     */
    private fun initStore3(storeBean: CataGoodsBean.DataBeanXX.ListBean.DataBeanX) {
        if (store_id != storeBean.id) {
            store_id = storeBean.id
            storeName.text = storeBean.store_name
            store_tel.setText(MainToken.phone)
            store_area.text = storeBean.address
            lat = storeBean.latitude.toDouble()
            longitude = storeBean.longitude.toDouble()
            AdapterUtli.setImgB(store_logo, storeBean.file.file_path)
            // In cart mode commit sends orders as JSON, so the first Order must carry the new
            // pickup store id.
            if (option == 4) {
                orders[0].get_store_id = store_id
            }
            initMap()
            getUseConpon(store_id)
        }
    }

    /**
     * Builds one display row from phoneBean with name and phone joined by " -- ", quantity "1" and
     * an empty image path; the price is shown as both total and payable amount, so adapter must be
     * set first.
     */
    private fun initPhone() {
        val bean = BuyBean.DataBean.GoodsListBean()
        bean.file_path = ""
        bean.goods_name = phoneBean!!.name + " -- " + phoneBean!!.phone
        bean.goods_price = phoneBean!!.price
        bean.total_num = "1"
        adapter!!.addData(bean)
        sum.text = phoneBean!!.price
        sf.text = phoneBean!!.price
    }

    /**
     * Turns the exchange bean into one row and keeps goodId and goodNum for commit; for example
     * scoreprice "50" and total_num "2" give 50.0 × 2 = 100.0, shown as "100.0".
     */
    private fun initIntGoods(intBean: ExDetailBean.DataBean?) {
        Logger.e("ggggggggg", "intBean!!.thumb == " + intBean!!.thumb)
        val bean = BuyBean.DataBean.GoodsListBean()
        goodId = intBean!!.id
        bean.file_path = intBean.thumb
        bean.goods_name = intBean.name
        bean.total_num = intBean.total_num
        goodNum = intBean.total_num.toInt()
        bean.goods_price = intBean.scoreprice
        adapter!!.addData(bean)
        money = intBean.scoreprice.toDouble().times(bean.total_num.toInt()).toString()
        sum.text = money
        sf.text = money
    }

    /**
     * Shows the address block only when region is present; otherwise the empty-address view and
     * areaId stay as they were.
     */
    private fun initArea(aBean: BuyBean.DataBean.AddressBean) {
        if (aBean.region != null) {
            no.visibility = View.GONE
            has.visibility = View.VISIBLE
            name.text = aBean.name
            var telStr = aBean.phone
            areaId = aBean.address_id
            tel.text = telStr
            // The parts are separated by two spaces, whereas the cart overload joins them without
            // separators.
            area.text = "" + aBean.region.province + "  " + aBean.region.city + "  " + aBean.region.region + "  " + aBean.detail
        }
    }

    /**
     * Same as the BuyBean overload, but for the cart's address bean.
     */
    private fun initArea(aBean: Cart2Bean.DataBeanX.AddressBean) {
        if (aBean.region != null) {
            no.visibility = View.GONE
            has.visibility = View.VISIBLE
            name.text = aBean.name
            var telStr = aBean.phone
            areaId = aBean.address_id
            tel.text = telStr
            area.text = "" + aBean.region.province + aBean.region.city + aBean.region.region + aBean.detail
        }
    }

    /**
     * Takes the default address from the user profile; a null bean changes nothing, while a
     * non-null bean is assumed to have a region.
     */
    private fun initArea(aBean: MyBean.DataBean.UserInfoBean.AddressDefaultBean?) {
        if (aBean != null) {
            no.visibility = View.GONE
            has.visibility = View.VISIBLE
            name.text = aBean.name
            var telStr = aBean.phone
            areaId = aBean.address_id
            area.text = "" + aBean.region.province + "  " + aBean.region.city + "  " + aBean.region.region + "  " + aBean.detail
            tel.text = telStr
        }
    }

    /**
     * The option parameter shadows the field of the same name, so both checks below compare the
     * argument, which onCreate passes as 1.
     */
    private fun initBuyView(good: BuyBean.DataBean, option: Int) {
        try {
            // Each item shows its first image. An item with no images gets an empty path.
            for (bean in good.goods_list) {
                bean.file_path = bean.image?.firstOrNull()?.file_path ?: ""
            }
            if (option == 1) {
                // Each guarantee id of the first item is appended to guarantee_id; ids 3 and 5
                // turn "a" into "a_3_5", which commit sends as "3_5".
                if (good.goods_list[0].goods_guarantee != null) {
                    var guaranteeId = good.goods_list[0].goods_guarantee
                    for (guarantee_con in guaranteeId) {
                        guarantee_id = guarantee_id + "_" + guarantee_con.guarantee_id
                    }
                }
            }
            if (option == 1) {
                // Card ids build up the same way in card_id, starting from the "a" prefix.
                if (good.goods_list[0].goods_card != null) {
                    var card_list = good.goods_list[0].goods_card
                    for (guarantee_con in card_list) {
                        card_id = card_id + "_" + guarantee_con.id
                    }
                }
            }
            // setNewData replaces all rows; an exception in the loops above is logged, and the
            // invoice and price setup below still runs.
            adapter!!.setNewData(good.goods_list)
        } catch (e: Exception) {
            Logger.e("ggggggggg", "Exception == $e")
        }
        try {
            // The invoice popup stores the chosen bill in orderBeas, which commit serializes as
            // "invoice" only when its type is non-null; type "geren" selects one label, any other
            // non-null type another, and null a third.
            var billPopupwindow = BillPopupwindow(this@SelfOrderActivity, object : BillPopupwindow.BillListener {
                override fun bill(bill: Order.BIll) {
                    Logger.e("vvvvvv", "bill33== " + bill.type)
                    orderBeas.bill = bill
                    if (bill.type != null) {
                        if (bill.type != "geren") {
                            bill_txt.text = "电子发票（单位）"
                        } else {
                            bill_txt.text = "电子发票（个人）"
                        }
                    } else {
                        bill_txt.text = "不开发票"
                    }
                }

            })
            bill.setOnClickListener {
                billPopupwindow.showAtLocation(window.decorView,
                        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            }
        } catch (e: Exception) {
            Logger.e(POSITION, "Exception == $e")
        }
        // orderMoney and order_total_price both hold the goods total for initCoupon, expressPrice
        // keeps the fee as text, and sf shows the server's payable amount.
        orderMoney = good.order_total_price.toDouble()
        order_total_price = good.order_total_price
        express_price.text = "+¥" + good.express_price
        expressPrice = good.express_price
        sum.text = good.order_total_price
        sf.text = good.order_pay_price

    }

    /**
     * Shows only the first sub-order's goods and store, but creates one Order for each sub-order
     * with store_id and get_store_id both set to that sub-order's store; commit later fills in the
     * delivery fields and sends the list.
     */
    private fun initBuyView(good: Cart2Bean.DataBeanX) {
        storeAdapter!!.setNewData(cartBean!!.orderList[0].goods_list)
        lat = cartBean!!.orderList[0].store.latitude.toDouble()
        longitude = cartBean!!.orderList[0].store.longitude.toDouble()
        initMap()
        // orders is replaced rather than appended to, so calling this again does not duplicate
        // entries.
        orders = ArrayList()
        for (bean in good.orderList) {
            var order = Order()
            order.store_id = bean.store.id

            order.get_store_id = bean.store.id
            orders.add(order)
        }

        cartGood = good
        try {
            var billPopupwindow = BillPopupwindow(this@SelfOrderActivity, object : BillPopupwindow.BillListener {
                override fun bill(bill: Order.BIll) {
                    Logger.e("vvvvvv", "bill33== " + bill.type)
                    // In cart mode the bill goes on the first Order only, because the option-4
                    // commit sends orders and not orderBeas.
                    if (option == 4) {
                        orders[0].bill = bill
                    } else {
                        orderBeas.bill = bill
                    }
                    if (bill.type != null) {
                        if (bill.type != "geren") {
                            bill_txt.text = "电子发票（单位）"
                        } else {
                            bill_txt.text = "电子发票（个人）"
                        }
                    } else {
                        bill_txt.text = "不开发票"
                    }
                }

            })
            bill.setOnClickListener {
                billPopupwindow.showAtLocation(window.decorView,
                        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            }
        } catch (e: Exception) {
            Logger.e(POSITION, "Exception == $e")
        }
        // The totals come from the first sub-order, but the payable amount is the cart-level
        // order_pay_price.
        sum.text = good.orderList[0].order_total_price
        orderMoney = good.orderList[0].order_total_price.toDouble()
        order_total_price = good.orderList[0].order_total_price
        express_price.text = "+¥" + good.orderList[0].express_price
        expressPrice = good.orderList[0].express_price
        sf.text = good.order_pay_price
    }

    /**
     * Builds the coupon query and stores the returned data in coupon_list on code 200; in cart
     * mode goodsIds joins every goods_id of orderList[store_option], so ids 7 and 9 give "a_7_9"
     * and then "7_9".
     */
    fun getUseConpon(store_id: String) {
        parame.put("store_id", store_id)
        if (option == 4) {
            // parame is shared between calls, so cart mode clears it to drop keys from earlier
            // queries; with an empty goods list the value stays "a", because only "a_" is removed.
            parame.clear()
            parame.put("store_id", store_id)
            coupon_goods_id = "a"
            for (bean in cartBean!!.orderList[store_option].goods_list) {
                coupon_goods_id = coupon_goods_id + "_" + bean.goods_id
            }
            parame["goodsIds"] = coupon_goods_id.replace("a_", "")

            parame["goodsTotalPrice"] = cartBean!!.orderList[store_option].order_total_price
        } else {
            // Outside cart mode only the first goods item's id and total_price are sent.
            parame["goodsIds"] = buyBean!!.goods_list[0].goods_id
            parame["goodsTotalPrice"] = buyBean!!.goods_list[0].total_price
        }
        // The reply arrives asynchronously; an error or a non-200 code leaves coupon_list at its
        // previous value.
        cPresenter!!.getUseCouponList(parame, object : BaseView<MyCouponBean> {
            override fun result(bean: MyCouponBean) {
                if (bean.code == 200) {
                    coupon_list = bean.data
                }
            }

            override fun error() {
            }

        })
    }


    /**
     * A coupon without user_coupon_id means no coupon: coupon_id is cleared (and
     * orders[0].coupon_id in cart mode), and the payable amount shows orderMoney with no express
     * fee added.
     */
    private fun initCoupon(couponBean: MyCouponBean.DataBean.ListBean) {
        if (couponBean.user_coupon_id == null) {
            coupon_id = ""
            if (option == 4) {
                orders[0].coupon_id = ""
            }
            coupon.setText("不使用优惠券")
            sf.setText("" + orderMoney.toString())
        } else {
            coupon_id = couponBean.user_coupon_id
            if(option==4){
                orders[0].coupon_id = couponBean.user_coupon_id
            }
            // Exactly the entries whose user_coupon_id matches are marked used, and every other
            // entry is reset to unused.
            for (bean in coupon_list.couponList) {
                bean.use = false
                if (bean.user_coupon_id == coupon_id) {
                    bean.use = true
                }
            }
            // Type 10 takes off a fixed reduce_price. Any other type saves order_total_price ×
            // (10 - discount) / 10; for example 100 with discount 8.5 saves 15.
            var money = if (couponBean.coupon_type.value == 10) {
                couponBean.reduce_price.toDouble()
            } else {
                order_total_price.toDouble() * ((10.0 - couponBean.discount.toDouble()) / 10.0)
            }
            // When the saving exceeds the goods total, the saving shown is orderMoney and the
            // payable amount is just the express fee; otherwise it is goods − saving + express,
            // for example 100 − 15 + 10 = 95.0.
            var sum = orderMoney - money
            if (sum < 0) {
                coupon.setText("省${orderMoney}元：${couponBean.name}")
                sf.setText("${expressPrice}")
            } else {
                coupon.setText("省${money}元：${couponBean.name}")
                // expressPrice is parsed here, so a non-numeric fee throws, and onActivityResult
                // catches and logs it.
                sf.setText("${(sum + expressPrice.toDouble())}")
            }
        }
    }

    /**
     * Text copy of the goods total, used by initCoupon as the base for discount-type coupons.
     */
    var order_total_price: String = ""

    /**
     * Wires the back button, the pay button and the address picker; onCreate calls it once, after
     * the data is loaded.
     */
    fun onViewClicked() {
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        pay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When tiHuo is 1 the pickup contact name and phone are copied into name_l and
                // phone_l before commit, which the cart and 10/20 branches send.
                if (tiHuo == 1) {
                    phone_l = l_phone.text.toString()
                    name_l = l_name.text.toString()
                    commit()
                } else {
                    commit()
                }

            }

        })
        // The address list opens with POSITION 1, and its choice comes back with result code 36;
        // request code 63 is never read.
        goArea.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(this@SelfOrderActivity, AddressListActivity::class.java)
                intent.putExtra(AddressListActivity.POSITION, 1)
                startActivityForResult(intent, 63)
            }

        })
    }

    /**
     * Holds the invoice for the non-cart modes; its bill is serialized only when bill.type is set.
     */
    var orderBeas = Order()
    /**
     * One Order for each cart sub-order, sent as the "items" JSON in cart mode.
     */
    var orders = ArrayList<Order>()
    var cartGood = Cart2Bean.DataBeanX()
    var expressPrice = ""


    /**
     * Pickup contact phone and name, filled from l_phone and l_name on the pay click when tiHuo is
     * 1.
     */
    var phone_l = ""
    var name_l = ""
    /**
     * "" means no coupon and is sent as it is.
     */
    var coupon_id = ""
    // "a" is a placeholder prefix; "a_" is stripped before the ids are sent
    var guarantee_id = "a"
    /**
     * Same "a" prefix rule as guarantee_id: the value stays "a" when the first item has no cards.
     */
    var card_id = "a"
    var couponView = ArrayList<TextView>()
    var moneyView = ArrayList<TextView>()
    /**
     * Rebuilt from "a" on each cart-mode coupon query.
     */
    var coupon_goods_id = "a"
    var orderBean = Cart2Bean.DataBeanX.OrderListBean()
    /**
     * Validates and posts the order for the current mode; each failed check shows a toast and
     * returns before any request is made.
     */
    private fun commit() {
        when (option) {
            0 -> {
                if (tiHuo == 0) {
                    // areaId starts as "" and is replaced only by a loaded or picked address, so
                    // "" here means none was chosen.
                    if (areaId != null && areaId == "") {
                        ToastUtils.toast("请选择收货地址")
                        return
                    }
                }
                var map = HashMap<String, String>()
                // Delivery "10" carries address_id, and delivery "20" is sent without one.
                if (tiHuo == 0) {
                    map.put("address_id", areaId!!)
                    map.put("delivery", "10")
                } else {
                    map.put("delivery", "20")
                }

                // The customer phone must be non-empty and pass StringUtils.isMobile; initStore2
                // pre-fills it from MainToken.phone.
                if (store_tel.text.toString() == "") {
                    ToastUtils.toast("请填写顾客电话")
                    return
                }
                if (!StringUtils.isMobile(store_tel.text.toString())) {
                    ToastUtils.toast("顾客电话格式错误")
                    return
                }
                map.put("mobile", store_tel.text.toString())
                // Goods id, SKU, store and quantity all come from the first goods item.
                map.put("goods_id", buyBean!!.goods_list[0].goods_id)
                map.put("remark", other.text.toString())
                map.put("goods_sku_id", buyBean!!.goods_list[0].goods_sku.spec_sku_id)
                map.put("store_id", buyBean!!.goods_list[0].store_id)
                map.put("coupon_id", coupon_id)
                map.put("get_store_id", store_id)
                map.put("goods_num", buyBean!!.goods_list[0].total_num)
                // "a" means nothing was collected; otherwise the "a_" prefix is removed, so
                // "a_3_5" is sent as "3_5".
                if (guarantee_id != "a") {
                    map.put("guarantee_id", guarantee_id.replace("a_", ""))
                }
                if (card_id != "a") {
                    map.put("card_id", card_id.replace("a_", ""))
                }

                if (orderBeas.bill.type != null) {
                    var bill = Gson().toJson(orderBeas.bill)
                    map.put("invoice", bill)
                }
                cPresenter!!.getCommitOrder(map,
                        object : BaseView<MyBean> {
                            override fun result(bean: MyBean) {
                                // Code 200 opens PayActivity with the order id and pay price, flag
                                // true for delivery 0 and false otherwise; 202 opens EndActivity;
                                // any other code shows the server message, and a network error
                                // does nothing.
                                if (bean.code == 200) {
                                    if (tiHuo == 0) {
                                        PayActivity.openMain(this@SelfOrderActivity,
                                                bean.data.order_id, bean.data.pay_price, true)
                                    } else {
                                        PayActivity.openMain(this@SelfOrderActivity,
                                                bean.data.order_id, bean.data.pay_price, false)
                                    }
                                } else if (bean.code == 202) {
                                    EndActivity.openMain(this@SelfOrderActivity, 1, true)
                                } else ToastUtils.toast(bean.msg)
                            }

                            override fun error() {
                            }

                        })
            }
            // Cart mode writes the delivery data into every Order, while the remark goes only on
            // the first; the request carries mobile, cart_ids and the serialized orders.
            4 -> {
                if (tiHuo == 0) {
                    if (areaId != null && areaId == "") {
                        ToastUtils.toast("请选择收货地址")
                        return
                    }
                }
                var map = HashMap<String, String>()
                if (tiHuo == 0) {
                    for (order in orders) {
                        order.setAddress_id(areaId)
                        order.delivery = 10
                    }
                } else {
                    for (order in orders) {
                        order.setMobile(phone_l)
                        order.setLinkman(name_l)
                        order.delivery = 20
                    }
                }
                if (store_tel.text.toString() == "") {
                    ToastUtils.toast("请填写顾客电话")
                    return
                }
                if (!StringUtils.isMobile(store_tel.text.toString())) {
                    ToastUtils.toast("顾客电话格式错误")
                    return
                }
                map.put("mobile", store_tel.text.toString())
                orders[0].remark = other.text.toString()
                map.put("cart_ids", cartBean!!.cart_ids)


                // orders is serialized only after the delivery fields and remark are set, so those
                // steps must come before this line.
                map.put("items", Gson().toJson(orders))
                cPresenter!!.getCommitCartOrder(map, object : BaseView<MyBean> {
                    override fun result(bean: MyBean) {
                        if (bean.code == 200) {
                            if (tiHuo == 0) {
                                // The cart response supplies order_ids rather than a single
                                // order_id.
                                PayActivity.openMain(this@SelfOrderActivity, bean.data.order_ids, bean.data.pay_price, true)
                            } else {
                                PayActivity.openMain(this@SelfOrderActivity, bean.data.order_ids, bean.data.pay_price, false)
                            }
                        } else if (bean.code == 202) {
                            EndActivity.openMain(this@SelfOrderActivity, 1, true)
                        } else ToastUtils.toast(bean.msg)

                    }

                    override fun error() {
                    }

                })

            }
            // Points exchange always needs an address, whatever tiHuo is; on success it opens
            // RefundActivity with 7 and closes this screen.
            2 -> {
                if (areaId != null && areaId == "") {
                    ToastUtils.toast("请选择收货地址")
                    return
                }
                var map = HashMap<String, String>()
                map.put("address_id", areaId!!)
                map.put("integral_goods_id", goodId!!)
                map.put("other", other.text.toString())
                map.put("num", "" + goodNum.toString())
                cPresenter!!.getCommitIntOrder(map, object : BaseView<BaseBean> {
                    override fun result(bean: BaseBean) {
                        if (bean.code == 200) {
                            RefundActivity.openMain(this@SelfOrderActivity, 7, "")
                            finish()
                        } else {
                            ToastUtils.toast(bean.msg)
                        }
                    }

                    override fun error() {
                    }

                })
            }
            // For 10 and 20 the mode itself is sent as order_type, shop_id is fixed at "0", and
            // active_id falls back to "0" when the bean has none.
            10, 20  -> {
                var map = HashMap<String, String>()
                if (tiHuo == 0) {
                    if (areaId.equals("")) {
                        ToastUtils.toast("请选择收货地址")
                        return
                    }
                    map.put("address_id", areaId!!)
                    map.put("delivery", "10")
                } else {
                    map.put("delivery", "20")
                    // Pickup sends only the contact name; the phone sent is the one from
                    // store_tel.
                    map.put("linkman", name_l)
                }

                if (store_tel.text.toString() == "") {
                    ToastUtils.toast("请填写顾客电话")
                    return
                }
                if (!StringUtils.isMobile(store_tel.text.toString())) {
                    ToastUtils.toast("顾客电话格式错误")
                    return
                }
                map.put("mobile", store_tel.text.toString())
                map.put("get_store_id", store_id)
                map.put("order_type", "$option")
                map.put("goods_id", buyBean!!.goods_list[0].goods_id)
                map.put("goods_num", buyBean!!.goods_list[0].total_num)
                map.put("goods_sku_id", buyBean!!.goods_list[0].goods_sku.spec_sku_id)
                map.put("shop_id", "0")
                if (buyBean!!.active_id == null) {
                    map.put("active_id", "0")
                } else {
                    map.put("active_id", buyBean!!.active_id)
                }
                map.put("coupon_id", coupon_id)
                map.put("remark", other.text.toString())
                map.put("store_id", buyBean!!.store.id)

                if (orderBeas.bill.type != null) {
                    var bill = Gson().toJson(orderBeas.bill)
                    map.put("invoice", bill)
                }
                cPresenter!!.sharingPayOrder(map,
                        object : BaseView<MyBean> {
                            override fun result(bean: MyBean) {
                                if (bean.code == 200) {
                                    if (tiHuo == 0) {
                                        // This PayActivity overload takes an extra argument 2 that
                                        // the other modes do not pass.
                                        PayActivity.openMain(this@SelfOrderActivity,
                                                bean.data.order_id, bean.data.pay_price, 2, true)
                                    } else {
                                        PayActivity.openMain(this@SelfOrderActivity,
                                                bean.data.order_id, bean.data.pay_price, 2, false)
                                    }

                                } else if (bean.code == 202) {
                                    EndActivity.openMain(this@SelfOrderActivity, 1, true)
                                } else ToastUtils.toast(bean.msg)
                            }

                            override fun error() {
                            }

                        })
            }
        }
    }

    /**
     * Applies an address from the picker; unlike the other overloads it checks address_id rather
     * than region.
     */
    private fun initArea(aBean: AreaListBean.DataBean.ListBean) {
        if (aBean.address_id != null) {
            no.visibility = View.GONE
            has.visibility = View.VISIBLE
            name.text = aBean.name
            var telStr = aBean.phone
            areaId = aBean.address_id
            area.text = "" + aBean.region.province + "  " + aBean.region.city + "  " + aBean.region.region + "  " + aBean.detail
            tel.text = telStr
        }
    }

    /**
     * Dispatches on resultCode alone; a null Intent, a failed cast or a parse error inside
     * initStore3 or initCoupon is logged and that result is dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            // result codes returned by the address, store and coupon pickers
            if (resultCode == 36) {
                // Saving the pick in aBean and passing it to initArea updates areaId, which commit
                // reads.
                aBean = data!!.getSerializableExtra(POSITION) as AreaListBean.DataBean.ListBean
                initArea(aBean!!)
            }
            if (resultCode == 38) {
                // initStore3 ignores this store when it is the one already shown.
                storeBean = data!!.getSerializableExtra(POSITION) as CataGoodsBean.DataBeanXX.ListBean.DataBeanX
                initStore3(storeBean!!)
            }
            if (resultCode == 66) {
                // The coupon comes under the "coupon" key, not under POSITION.
                val couponBean = data!!.getSerializableExtra("coupon") as MyCouponBean.DataBean.ListBean
                Logger.e("HttpClient", "couponBean 66 == " + Gson().toJson(couponBean))
                initCoupon(couponBean)
            }
        } catch (e: Exception) {
            Logger.e("HttpClient", "Exception == $e")
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        mapView!!.onSaveInstanceState(outState)
    }

    /**
     * Reads App.share on every return to this screen; 6 resets it to 0 and closes the screen,
     * while 87 and 88 open an order screen and close without resetting it.
     */
    override fun onResume() {
        super.onResume()
        mapView!!.onResume()
        Logger.e("llllllll", "App.share == " + App.share)
        when (App.share) {
            6 -> {
                App.share = 0
                finish()
            }
            87, 88 -> {
                // Modes 10 and 20 go to RefundActivity with 10 and 0, and every other mode goes to
                // OrderActivity with 0.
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
        private const val SDK_PAY_FLAG = 1
        /**
         * Key for the bean extra; with "1" appended it is also the key for the mode.
         */
        val POSITION = "SelfOrderActivity"

        /**
         * Every openMain adds FLAG_ACTIVITY_NEW_TASK, so a non-activity Context can start it;
         * onCreate casts this bean to Bean.DataBean only when option is 1.
         */
        fun openMain(context: Context, goodId: Bean.DataBean, option: Int) {
            var intent = Intent(context, SelfOrderActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(POSITION, goodId)
            intent.putExtra(POSITION + 1, option)
            context.startActivity(intent)
        }

        /**
         * onCreate casts this bean to BuyBean.DataBean when option is 0, 10 or 20, so passing
         * another mode with it casts it to the wrong type.
         */
        fun openMain(context: Context, buyBean: BuyBean.DataBean, option: Int) {
            var intent = Intent(context, SelfOrderActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(POSITION, buyBean)
            intent.putExtra(POSITION + 1, option)
            context.startActivity(intent)
        }

        /**
         *购物车
         */
        fun openMain(context: Context, buyBean: Cart2Bean.DataBeanX, option: Int) {
            // onCreate reads this bean back as Cart2Bean.DataBeanX only when option is 4.
            var intent = Intent(context, SelfOrderActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(POSITION, buyBean)
            intent.putExtra(POSITION + 1, option)
            context.startActivity(intent)
        }

        /**
         *积分兑换
         */
        fun openMain(context: Context, buyBean: ExDetailBean.DataBean, option: Int) {
            // onCreate reads this bean back as ExDetailBean.DataBean only when option is 2.
            var intent = Intent(context, SelfOrderActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(POSITION, buyBean)
            intent.putExtra(POSITION + 1, option)
            context.startActivity(intent)
        }
    }

}
