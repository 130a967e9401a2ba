/*
 * Shows one order's details: a normal order, a group-buy order or a points order, picked by the
 * mode Int passed in the start Intent. openMain packs the mode and a Serializable order bean into
 * the Intent, and onCreateBody reads them back. It then fills the map, the goods list, the prices
 * and the bottom action bar through initMenDian, initGoods or initIntGoods, and initBuyView or
 * initIntView. Each lifecycle override builds an AspectJ JoinPoint and hands it to TraceActivity's
 * advice; the real work sits in the matching *Body method. The static MyReceiver.listener and the
 * global App.share code let pushes and other screens mark the order finished, reload it or close
 * it.
 */
package com.callemex.dxt.activity.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.DateUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.activity.web.WebActivity
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.adapter.AdapterUtli2
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.IntOrderBean
import com.callemex.dxt.bean.OrderDetBean
import com.callemex.dxt.dialag.CancelOrderDialog
import com.callemex.dxt.dialag.HXDialog
import com.callemex.dxt.dialag.MsgDialog
import com.callemex.dxt.dialag.StorePayDialog
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.jpush.MyReceiver
import com.renbelia.android.aop.TraceActivity
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import kotlinx.android.synthetic.main.activity_order_det.*
import com.callemex.dxt.activity.order.BuyClickListener as BuyViewButtonClick
import com.callemex.dxt.activity.order.IntClickListener as IntViewClickListener
import com.callemex.dxt.activity.order.DialogOnClick as MsgDialogListener
import com.callemex.dxt.activity.order.CancelOrderOnClick as CancelOrderListener
import com.callemex.dxt.activity.order.OrderDetResultCallback as ResumeOrderDetCallback
import com.callemex.dxt.activity.order.OrderDetResultView as ResumeSharingCallback

/**
 * 订单详情
 */
class OrderDetActivity : BaseActivity() {
    companion object {
        /**
         * Starts the screen for a normal or group order. The mode is stored under POSITION and the
         * bean under POSITION + "1"; onCreateBody reads both keys back. NEW_TASK lets a
         * non-Activity Context, such as a receiver or the application, start the screen.
         */
        fun openMain(context: Context, order: OrderDetBean.DataBean.OrderBean, option: Int){
            val intent = Intent(context, OrderDetActivity::class.java)
            intent.putExtra(POSITION,option)
            intent.putExtra(POSITION + "1", order)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Overload for points orders. It uses the same two extra keys, so the caller should pass
         * mode 1, which is the branch that casts the bean to IntOrderBean.DataBean.
         */
        fun openMain(context: Context, order: IntOrderBean.DataBean, option: Int){
            val intent = Intent(context, OrderDetActivity::class.java)
            intent.putExtra(POSITION,option)
            intent.putExtra(POSITION + "1", order)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
        /**
         * Used both as the mode extra key and as the prefix of the bean key.
         */
        val POSITION: String = "OrderDetActivity"

        private val onCreateStaticPart: JoinPoint.StaticPart
        private val onDestroyStaticPart: JoinPoint.StaticPart
        private val onResumeStaticPart: JoinPoint.StaticPart
        private val onPauseStaticPart: JoinPoint.StaticPart
        private val onSaveInstanceStateStaticPart: JoinPoint.StaticPart

        /**
         * Each StaticPart describes one lifecycle method's signature. They are built once when the
         * companion is first used, and makeJP pairs them with the live receiver and arguments on
         * every call.
         */
        init {
            val factory = Factory("OrderDetActivity.kt", OrderDetActivity::class.java)
            val owner = "com.callemex.dxt.activity.order.OrderDetActivity"
            onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", owner, "android.os.Bundle", "savedInstanceState", "", "void"), 81)
            onDestroyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", owner, "", "", "", "void"), 167)
            onResumeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onResume", owner, "", "", "", "void"), 175)
            onPauseStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onPause", owner, "", "", "", "void"), 201)
            onSaveInstanceStateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onSaveInstanceState", owner, "android.os.Bundle", "outState", "", "void"), 206)
        }

        // The woven bodies, reached from OnCreateClosure and the other closures.
        fun onCreate_aroundBody0(activity: OrderDetActivity, savedInstanceState: Bundle?, point: JoinPoint) = activity.onCreateBody(savedInstanceState)
        fun onDestroy_aroundBody2(activity: OrderDetActivity, point: JoinPoint) = activity.onDestroyBody()
        fun onResume_aroundBody4(activity: OrderDetActivity, point: JoinPoint) = activity.onResumeBody()
        fun onPause_aroundBody6(activity: OrderDetActivity, point: JoinPoint) = activity.onPauseBody()
        fun onSaveInstanceState_aroundBody8(activity: OrderDetActivity, outState: Bundle, point: JoinPoint) = activity.onSaveInstanceStateBody(outState)
    }

    var cPresenter: CPresenter? = null

    /**
     * Goods adapter for modes 0 and 2; mode 1 uses intAdapter on the same recy view instead.
     */
    var adapter : BaseQuickAdapter<OrderDetBean.DataBean.OrderBean.GoodsBeanX,BaseViewHolder>? = null
    var hxDialog: HXDialog? = null
    var msgDialog: MsgDialog? = null
    var cancelOrderDialog : CancelOrderDialog?= null

    /**
     * Set to 0 each time the confirm-receipt dialog opens; nothing else in this class writes it.
     */
    var dialog_option : Int=0
    var option :Int= 0
    //0普通订单详情,2拼团详情，1积分
    var giftAdapter : BaseQuickAdapter<OrderDetBean.DataBean.OrderBean.ExtractBean,BaseViewHolder>? = null
    var intAdapter : BaseQuickAdapter<IntOrderBean.DataBean.GetOrderGoodsBean,BaseViewHolder>? = null
    var payDialog: StorePayDialog? =null
    /**
     * Defaults keep onResumeBody and the click lambdas from reading an uninitialised property; in
     * mode 1 orderBean stays this empty bean.
     */
    var orderBean : OrderDetBean.DataBean.OrderBean = OrderDetBean.DataBean.OrderBean()
    var intOrderBean : IntOrderBean.DataBean = IntOrderBean.DataBean()
    /**
     * Passes this as both caller and target, plus savedInstanceState as the argument. The Activity
     * setup itself is in onCreateBody, reached through onCreate_aroundBody0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState)
        TraceActivity.aspectOf().activityOnXXXAdvice(OnCreateClosure(arrayOf<Any?>(this, savedInstanceState, point) as Array<Any>).linkClosureAndJoinPoint(69648))
    }

    /**
     * Order matters: the layout must be set before any view access, and the presenter must be set
     * before any click or onResume uses getCPresenter()!!. The dialogs are created last. That
     * still works, because they are only dereferenced inside click lambdas that fire after
     * onCreate returns.
     */
    private fun onCreateBody(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_det)
        // The AMap MapView needs every lifecycle call forwarded. This call is matched by the
        // mapView calls in the other *Body methods, which use the synthetic property for the same
        // view id.
        val mapView = findViewById<View>(R.id.mapView) as MapView    //获取地图控件引用
        mapView.onCreate(savedInstanceState)
        back.setOnClickListener(BackClickListener(this))
        // A missing extra falls back to mode 0.
        option = intent.getIntExtra(POSITION,0)
        setCPresenter(CPresenter(this))                          //设置Presenter
        // Registers this screen as the receiver's single listener; onDestroyBody clears it.
        MyReceiver.listener = hxListener
        tabColor.background.alpha = 0
        scrollView.setListenter(ScrollListener(this))
        when(option){
            0 ->{
                top_title.text = "订单详情"
                // Only mode 0 is guarded. A missing bean, a null shop or null goods is logged, and
                // the rest of the setup for that mode is skipped. Modes 1 and 2 have no such
                // catch.
                try {
                    Logger.e("OrderFragment","Exception ==  222")
                    orderBean = intent.getSerializableExtra(POSITION+"1") as OrderDetBean.DataBean.OrderBean
                    initMenDian(orderBean.extract_shop)
                    initGoods(orderBean.goods!!)
                    initBuyView(orderBean)
                } catch (e: Exception) {
                    Logger.e("OrderFragment","Exception ==  $e ")
                }
            }
            1 ->{
                intOrderBean = intent.getSerializableExtra(POSITION+"1") as IntOrderBean.DataBean
                initIntView(intOrderBean)
                initIntGoods(intOrderBean.get_order_goods!!)
            }
            2 ->{
                top_title.text = "拼团订单详情"
                orderBean = intent.getSerializableExtra(POSITION+"1") as OrderDetBean.DataBean.OrderBean
                initGoods(orderBean.goods!!)
                initMenDian(orderBean.extract_shop)
                initBuyView(orderBean)
            }
        }
        msgDialog = MsgDialog(this,MsgDialogListener(this@OrderDetActivity))
        cancelOrderDialog = CancelOrderDialog(this@OrderDetActivity,CancelOrderListener(this@OrderDetActivity))

    }

    /**
     * Fills the store card and pins the store on a map that cannot be zoomed or panned. Tapping
     * the card asks the presenter for that store's details by id.
     */
    private fun initMenDian(extract_shop: OrderDetBean.DataBean.OrderBean.ExtractShopBean?) {
        storeName.text = extract_shop!!.store_name
        store_area.text = extract_shop.address
        AdapterUtli.setImgB(iv_touxiang, extract_shop.file!!.file_path)
        mendian.setOnClickListener{
            getCPresenter()!!.getStoreDetail(extract_shop.id!!)
        }
        val uiSettings = mapView.map.uiSettings
        uiSettings.isZoomControlsEnabled =false      //设置缩放按钮是否可见，默认true
        uiSettings.isScrollGesturesEnabled =false   //滑动手势
        uiSettings.isZoomGesturesEnabled=false     //禁止缩放操作
        // If latitude or longitude is null or not a number, the exception is swallowed: no marker
        // is added and the camera keeps its starting view.
        try {
            val latLng = LatLng(extract_shop.latitude!!.toDouble(),extract_shop.longitude!!.toDouble()) //第一个数字是纬度 第二个是经度
            mapView.map.addMarker(MarkerOptions().position(latLng))        //添加标签
            val cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(latLng,18f,0f,30f))           //地图加载定位
            mapView.map.moveCamera(cameraUpdate)
            // This second move leaves the final zoom at 16, although the CameraPosition above
            // asked for 18.
            mapView.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,16f))   //聚焦在某个位置
        }catch (e: Exception){
        }

    }

    /**
     * Any push type makes the screen show the order as finished; the type argument is ignored.
     */
    var hxListener: MyReceiver.HxListener = object: MyReceiver.HxListener {
        override fun upUiData(type: String?) {
            reData()
        }
    }

    override fun onDestroy() {
        val point = Factory.makeJP(onDestroyStaticPart, this, this)
        TraceActivity.aspectOf().activityOnXXXAdvice(OnDestroyClosure(arrayOf<Any>(this, point)).linkClosureAndJoinPoint(69648))
    }

    /**
     * The listener is cleared before the super call, so a push arriving during teardown no longer
     * reaches this instance.
     */
    private fun onDestroyBody() {
        MyReceiver.listener = null
        super.onDestroy()
        mapView.onDestroy()
    }

    override fun onResume() {
        val point = Factory.makeJP(onResumeStaticPart, this, this)
        TraceActivity.aspectOf().activityOnXXXAdvice(OnResumeClosure(arrayOf<Any>(this, point)).linkClosureAndJoinPoint(69648))
    }

    private fun onResumeBody() {
        super.onResume()
        mapView.onResume()
        // Share code 31 asks for a reload. It is reset to 0 before the request so the reload runs
        // only once. Mode 0 reloads the normal order and mode 2 reloads the group order.
        if(App.share ==31){
            App.share = 0
            if(option == 0){
                getCPresenter()!!.getOrderDet(orderBean.order_id!!, ResumeOrderDetCallback(this))
            }else if(option == 2){
                getCPresenter()!!.getSharingOrderDet(orderBean.order_id!!, ResumeSharingCallback(this))
            }
        }

        if(App.share == 87){
            finish()
        }

        if(App.share == 88){
            finish()
        }

    }

    override fun onPause() {
        val point = Factory.makeJP(onPauseStaticPart, this, this)
        TraceActivity.aspectOf().activityOnXXXAdvice(OnPauseClosure(arrayOf<Any>(this, point)).linkClosureAndJoinPoint(69648))
    }

    private fun onPauseBody() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val point = Factory.makeJP(onSaveInstanceStateStaticPart, this, this, outState)
        TraceActivity.aspectOf().activityOnXXXAdvice(OnSaveInstanceStateClosure(arrayOf<Any>(this, outState, point)).linkClosureAndJoinPoint(69648))
    }

    private fun onSaveInstanceStateBody(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    /**
     * Refund display depends on the order's isIsAllowRefund and on the mode. Vertical scrolling is
     * turned off so the enclosing scrollView drives all scrolling.
     */
    fun initGoods(goods: List<OrderDetBean.DataBean.OrderBean.GoodsBeanX>){
        adapter = AdapterUtli.getOrderGoods(orderBean.isIsAllowRefund,option)
        recy .isFocusable=false
        recy .layoutManager = object : LinearLayoutManager(this){
            override fun canScrollVertically(): Boolean {return false }
        }
        recy .adapter = adapter
        adapter!!.setNewData(goods)
    }

    private fun initIntGoods(goods: List<IntOrderBean.DataBean.GetOrderGoodsBean>) {
        intAdapter = AdapterUtli.getIntOrderGoods()
        recy.isFocusable=false
        recy.layoutManager = object : LinearLayoutManager(this){
            override fun canScrollVertically(): Boolean {return false }
        }
        recy.adapter = intAdapter
        intAdapter!!.setNewData(goods)
    }

    private fun initArea(aBean: OrderDetBean.DataBean.OrderBean.AddressBean) {
        if (aBean.region != null) {
            goArea.visibility = View.VISIBLE
            name.text = aBean.name
            val phone = aBean.phone
            tel.text = phone
            area.text = aBean.region!!.province + aBean.region!!.city + aBean.region!!.region + aBean.detail
        }
    }

    /**
     * Fills prices and times, then decides the bottom bar, bm, with btn1 and btn2. Later blocks
     * overwrite btn2's text and listener, so the last matching block wins. Example: mode 0,
     * pay_status 20, verify_status 10, delivery_status 10, order_status 10. The first block skips
     * the unpaid branch and the receipt branch, and the mode block then shows only btn2, which
     * opens HXDialog.
     */
    fun initBuyView(order: OrderDetBean.DataBean.OrderBean){
        Logger.e("ggggggggg","good!!.title == ")
        goods_money.text = "¥${order.total_price}"
        you_money.text = "- ¥${order.coupon_price}"
        pay_money.text = "¥${order.pay_price}"
        fee_money.text = "+ ¥${order.express_price}"
        express_price.text = "+¥${order.express_price}"
        state.text = order.state_text
        order_sn.text = order.order_no.toString()
        time.text = order.create_time
        tv_payTime.text = order.pay_time
        giftAdapter = AdapterUtli2.getOrderCou()
        couponRecy.adapter =giftAdapter
        couponRecy.layoutManager = object :LinearLayoutManager(this){
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        order.gift?.let {
            giftAdapter!!.setNewData(it)
        }


        // A pay status of 20 shows the pay-time row.
        if(order.pay_status!!.value==20){
            ll_payTime.visibility = View.VISIBLE
        }
        if(order.order_status!!.value==20){
            ll_returnTime.visibility = View.VISIBLE
        }

        // Order status 20 hides the whole bar. Otherwise, pay_status 10 with order_status not 30
        // shows cancel on btn1. btn2 then offers the store order code for pay_type 60, or payment
        // through PayActivity for any other type.
        if(order.order_status!!.value != 20){
            if(order.pay_status!!.value == 10){
                if(order.order_status!!.value != 30) {
                    bm.visibility = View.VISIBLE
                    btn1.setOnClickListener {
                        cancelOrderDialog!!.show()
                    }
                    if (order.pay_type!!.value == 60) {
                        btn2.visibility = View.VISIBLE
                        btn2.text = "订单码"
                        btn2.setOnClickListener {
                            payDialog = StorePayDialog(this,order.order_no,order.verify_code)
                            payDialog!!.show()
                        }
                    } else {
                        btn2.text = "去付款"
                        btn2.setOnClickListener {
                            // The last argument tells PayActivity whether delivery_type is 10.
                            PayActivity.openMain(this, order.order_id!!, order.pay_price!!,option,order.delivery_type!!.value==10)
                        }
                    }
                }
            }
            // With delivery_status 20 and receipt_status 10, only btn2, the confirm-receipt
            // button, is shown. A verify_status of 20 hides the bar again.
            if(order.delivery_status!!.value == 20 && order.receipt_status!!.value == 10){
                btn1.visibility = View.GONE
                bm.visibility = View.VISIBLE
                if(order.verify_status!!.value == 20){
                    bm.visibility = View.GONE
                }
                btn1.setOnClickListener(BuyViewButtonClick)
                btn2.text = "确认收货"
                btn2.setOnClickListener{
                    msgDialog!!.show()
                    dialog_option = 0
                    msgDialog!!.setTitle("提示")
                    msgDialog!!.setTxt("确认收到商品？")

                }
            }
        }else{
            bm.visibility = View.GONE
        }
        // For delivery_type 10 with an address and delivery_status 20, the state reads "completed,
        // verified in store" when there is no express company or number and verify_status is 20.
        // Otherwise the courier info is shown and tapping opens WebActivity with the tracking
        // number and company. Any other delivery type hides the express row.
        if(order.delivery_type!!.value ==10){
            if(order.address!=null){
                if(order.delivery_status!!.value == 20){
                    if(order.express_company == "" && order.express_no == "" && order.verify_status!!.value == 20){
                        state.text = "已完成，到店核销"
                    } else {
                        express_info.text = "物流公司：${order.express_company} \n物流单号：${order.express_no}"
                        express.setOnClickListener {
                            WebActivity.openMain(this,order.express_no!!,order.express_company!!,1)
                        }
                    }
                }
            }
        } else {
            express.visibility = View.GONE
        }
        // Offers the verification code only when paid (20), not yet verified (10) and not yet
        // delivered (10). Mode 0 also requires order_status other than 30; mode 2 instead requires
        // active_status 20.
        when (option) {
            0 ->{
                if(order.pay_status!!.value == 20){
                    if(order.verify_status!!.value ==10){
                        if(order.delivery_status!!.value == 10){
                            if(order.order_status!!.value != 30){
                                bm.visibility = View.VISIBLE
                                btn1.visibility =View.GONE
                                btn2.text = "生成核销码"
                                btn2.setOnClickListener {
                                    hxDialog = HXDialog(this,order.order_no,order.verify_code)
                                    hxDialog!!.show()
                                }
                            }
                        }
                    }
                }
            }
            2 ->{
                //拼团
                var flag : Boolean =false
                if(order.active_status != null){
                    if(order.active_status!!.value == 20){
                        if(order.pay_status!!.value == 20){
                            if(order.verify_status!!.value == 10){
                                if(order.delivery_status!!.value == 10){
                                    flag  = true
                                }
                            }
                        }
                    }
                }else{
                    if(order.active_status?.value == 20){
                        if(order.pay_status!!.value == 20){
                            if(order.verify_status!!.value == 10){
                                if(order.delivery_status!!.value == 10){
                                    flag  = true
                                }
                            }
                        }
                    }

                }
                if(flag){
                    bm.visibility = View.VISIBLE
                    btn1.visibility =View.GONE
                    btn2.text = "生成核销码"
                    btn2.setOnClickListener {
                        hxDialog = HXDialog(this,order.order_no,order.verify_code)
                        hxDialog!!.show()
                    }
                }
            }
        }

    }

    /**
     * Points orders show scores instead of money and hide the coupon row. status "2" gets the same
     * confirm-receipt button as initBuyView. A status other than "1", "2" or "3" leaves the state
     * text as the layout sets it.
     */
    private fun initIntView(order: IntOrderBean.DataBean) {
        Logger.e("ggggggggg","good!!.title == ")
        goods_money.text = order.trade_score
        you.visibility = View.GONE
        pay_money.text = order.score_total
        when(order.status){
            "1" ->{
                state.text = "待发货"
            }
            "2" ->{
                state.text = "待收货"
                btn1.visibility = View.GONE
                bm.visibility = View.VISIBLE
                btn1.setOnClickListener(IntViewClickListener)
                btn2.text = "确认收货"
                btn2.setOnClickListener{
                    msgDialog!!.show()
                    dialog_option = 0
                    msgDialog!!.setTitle("提示")
                    msgDialog!!.setTxt("确认收到商品？")
                }
            }
            "3" ->{
                state.text = "已完成"
            }
        }
        // Points orders show order_id in the order-number field and format createtime with
        // DateUtils.time.
        order_sn.text = order.order_id.toString()
        time.text = DateUtils.time(order.createtime)
        fee_money.text = "+ ¥0"
    }



    /**
     * Called from hxListener on a receiver push. It closes whichever code dialog is open, if any,
     * and shows the order as finished, with no action bar, without reloading it.
     */
    fun reData(){
        Logger.e("OrderFragment","== " + intent.toString())
        hxDialog?.dismiss()
        payDialog?.dismiss()
        ToastUtils.toast("订单完成")
        state.text = "已完成"
        bm.visibility = View.GONE

    }
}

/**
 * Returns the nullable presenter; callers use !!, so setCPresenter in onCreateBody must run first.
 */
private fun OrderDetActivity.getCPresenter() = cPresenter

private fun OrderDetActivity.setCPresenter(presenter: CPresenter) {
    cPresenter = presenter
}
