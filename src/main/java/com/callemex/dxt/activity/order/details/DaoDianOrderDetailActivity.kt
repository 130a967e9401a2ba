/*
 * Shows the detail of an in-store pickup order and keeps it current while the screen is visible.
 * Each onResume fires two requests: getData fills the header, map, price rows, pickup code and
 * payment countdown through updateUi, then loads the goods list into mDataList for GoodsAdapter.
 * queryOrderType may chain into a group-buy request, whose result drives a second, Timer-based
 * countdown and a row of member avatars. The detail response writes order_status, isRefund,
 * orderModel and order_type, which GoodsAdapter reads while binding rows, so the goods list is
 * requested only after those fields are set. The AMap MapView receives each lifecycle callback,
 * and onDestroy cancels both timers.
 */
package com.callemex.dxt.activity.order.details

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.PersistableBundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.View.OnClickListener
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.callemex.dxt.MyApp
import com.callemex.dxt.R
import com.callemex.dxt.activity.GoodsDetialWebActivity
import com.callemex.dxt.activity.order.GiftListActivity
import com.callemex.dxt.activity.order.GoodsCommentActivity
import com.callemex.dxt.activity.order.GoodsCommentListActivity
import com.callemex.dxt.activity.order.pay.PayConfirmActivity
import com.callemex.dxt.activity.order.tuikuan.ApplyRefundTypeActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.base.getMCompositeSubscription
import com.callemex.dxt.base.getRetrofitService
import com.callemex.dxt.bean.BaseHaveResultM
import com.callemex.dxt.bean.DaoDianBean
import com.callemex.dxt.bean.GoodsOrderBean
import com.callemex.dxt.bean.PinTuanOrderInfoM
import com.callemex.dxt.dialog.MyBaseDialog
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.util.MyTextUtils
import com.callemex.dxt.util.MyTimeUtils
import com.callemex.dxt.view.clickDelay

import kotlinx.android.synthetic.main.activity_dao_dian_order_detail.*

import java.math.BigDecimal
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 到店订单详情
 * */
class DaoDianOrderDetailActivity : BaseActivity() {
    /**
     * Filled from the intent extra in onCreate and sent to every request. The refund click checks
     * that it is non-empty before opening the refund screen.
     */
    var orderId="";
    /**
     * Copied from the detail response. GoodsAdapter maps "2", "3" and "4" to a tag label on every
     * row and hides the tag for any other value.
     */
    var orderModel="";
    /**
     * Starts at -1, which matches none of the statuses tested in GoodsAdapter, and is overwritten
     * by each detail response before the goods list is fetched.
     */
    var order_status=-1;
    /**
     * Copied from the detail response and passed unchanged to ApplyRefundTypeActivity.
     */
    var order_type=1;
    /**
     * Shop mobile number from the detail response. While it is empty, the call button does
     * nothing.
     */
    var phone = "";
    /**
     * Starts at -1. Value 0 lets refund buttons appear under the rules in GoodsAdapter, and 1
     * makes the refund click show a toast and stop.
     */
    var isRefund =-1

    /**
     * Handed to GoodsAdapter once in onCreate. getGoodsData clears and refills this same instance
     * and then notifies, so the adapter never needs rebinding.
     */
    var mDataList = ArrayList<GoodsOrderBean.ResultBean>()
    /**
     * Payment-deadline countdown. getCountDownTime cancels any previous instance before assigning
     * a new one, and onDestroy cancels the last one.
     */
    private var timer: CountDownTimer? = null
    /**
     * Created lazily in updataGroupUI and reused afterwards. onDestroy cancels it, which also
     * stops its background thread.
     */
    var timerGroup: Timer? = null
    companion object {

        var ORDER_ID = "order_id"

        /**
         * Only the order id travels in the intent. Everything else is fetched from the server each
         * time the screen resumes.
         */
        fun openMain(
            context: Context,
            order_id: String
        ) {
            var intent: Intent = Intent(context, DaoDianOrderDetailActivity::class.java)
            intent.putExtra(ORDER_ID, order_id)
            context.startActivity(intent)
        }
    }
    /**
     * Sets up views and click handlers only. No data is loaded here because onResume, which always
     * follows onCreate, loads it, and it also reloads it after returning from payment or refund
     * screens.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dao_dian_order_detail)
        setStatusBar(resources.getColor(R.color.color_touming),true,false)
        // The MapView must get onCreate with the saved state before initMap calls getMap on it.
        mapView.onCreate(savedInstanceState)
        ivBack.setOnClickListener { finish() }
        // Read before onResume runs, so the first getData and queryOrderType calls already have
        // the id.
        orderId = intent.getStringExtra(ORDER_ID)
        //外卖配送费、优惠卷
        llPeiSongFei.visibility = View.GONE
        llPeiSongFeiYouHui.visibility = View.GONE
        //提货人、联系方式
        llTihuoName.visibility = View.VISIBLE
        llConnectPhone.visibility = View.VISIBLE

        // The adapter is attached once here. Later refreshes only notify it of changes.
        recycler_view_goods.layoutManager = LinearLayoutManager(this)
        recycler_view_goods.adapter = GoodsAdapter(mDataList)

        // Cancelling is two-step: this only opens the confirmation dialog, and orderCancel runs
        // from the dialog's confirm callback.
        clickDelay(item_tv_cancel){
            showCancelDialog(orderId)
        }
        clickDelay(iv_call_shop){
            if (phone != ""){
                callPhone(phone)
            }

        }
        // Opens the payment screen for this order. When the user comes back, onResume reloads the
        // detail so the new status shows.
        clickDelay(item_tv_fukuan){
            PayConfirmActivity.openMain(this,orderId,"2")
        }
    }

    /**
     * Shows the progress dialog and requests the detail on the io scheduler, delivering the result
     * on the main thread. On success it parses DaoDianBean, copies status, type, refund flag and
     * model into fields, then calls updateUi, then starts getGoodsData. The goods request must
     * come after the field writes because row binding depends on them.
     */
    private fun getData(orderId: String) {
        showProgressDialog()
        getMCompositeSubscription()!!.add(
            getRetrofitService()!!.daodianOrderDetail(
                CommonTools.getHeardsMap(), orderId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onNext(t: ResponseBody) {
                        // An OkHttp ResponseBody can be read only once. The text is kept in a
                        // local so the success callback can parse the same string.
                        val string = t.string()
                        // Only onParsingSuccess is implemented, so any response that does not
                        // reach it leaves the screen unchanged apart from closing the progress
                        // dialog.
                        CommonTools.parsingReturnData(string, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val beanM = JsonUtils.parse(string, DaoDianBean::class.java)
                                val result = beanM.result
                                order_status = result.orderStatus
                                order_type = result.orderType
                                isRefund = result.isRefund
                                orderModel = result.orderModel

                                updateUi(result)
                                // Uses the activity field rather than the shadowing parameter.
                                // Both hold the same id because onResume passes the field.
                                getGoodsData(this@DaoDianOrderDetailActivity.orderId)

                            }
                        })
                    }

                })
        )
    }
    /**
     * Counts down from the given number of milliseconds with a one-second tick and rewrites
     * tv_time_task each tick. times must be non-null because of the !! unwrap. Calling this again
     * replaces the running countdown.
     */
    private fun getCountDownTime(times: Long?) {
        timer?.cancel()
        timer = object : CountDownTimer(times!!, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                var millis = millisUntilFinished
                // Splits the remainder into units and subtracts each one before the next. For
                // example, 90,061,000 ms gives day=1, then hour=1 from the remaining 3,661,000,
                // then minute=1 and second=1.
                val day = millis / (24 * 60 * 60 * 1000)
                millis -= day * (24 * 60 * 60 * 1000)

                val hour = millis / (60 * 60 * 1000)
                millis -= hour * (60 * 60 * 1000)

                val minute = millis / (60 * 1000)
                millis -= minute * (60 * 1000)

                val second = millis / 1000

                // Days are folded into hours, so the example above shows 25 hours, 1 minute and 1
                // second.
                tv_time_task.text = "剩余时间:" + (day * 24 + hour) + "小时" + minute + "分钟" + second + "秒"
            }

            // At zero, the label is only cleared. The order status is not reloaded until the next
            // onResume.
            override fun onFinish() {
                tv_time_task.text = ""

            }

        }
        timer!!.start()
    }
    /**
     * Maps one detail bean onto the screen in three steps: shop logo and map, then a branch on
     * orderStatus for header text and bottom buttons, then the price, time and pickup-code rows.
     * Later steps can override visibility set by earlier ones.
     */
    internal fun updateUi(
        peiBean: DaoDianBean.ResultBean
    ) {


        // companyLogo must be non-null here, or the !! unwrap throws.
        val companyLogo = peiBean.companyLogo!!
        CommonTools.showGlideRoundedImage(this, companyLogo, ivShopPic)

        // Coordinates arrive as strings. initMap parses them with BigDecimal, so a non-numeric
        // value throws there.
        val lat = peiBean.lat
        val lng = peiBean.lng
        initMap(lat,lng)
        //订单状态：0 已关闭 1 待付款 2 待提货 4 已完成
        if (peiBean.orderStatus == 0) {
            tv_order_status.text = "已关闭"
            ll_bottom.visibility = View.GONE
            tv_status_disctrib.text = peiBean.closedReason
            rl_hexiao_layout.visibility = View.GONE
        }else if (peiBean.orderStatus == 1) {
            tv_order_status.text = "待付款"
            ll_bottom.visibility = View.VISIBLE
            item_tv_cancel.visibility = View.VISIBLE
            item_tv_fukuan.visibility = View.VISIBLE
            tv_status_disctrib.text = "商品马上就被人抢走了哦"
            tv_time_task.visibility = View.VISIBLE
            // The deadline is countDownTime plus countMinute minutes. Values above 60 go through
            // addhourDateMinut and others through addDateMinut, so 90 takes the first helper and
            // 30 the second. The gap from now to that deadline becomes the countdown length.
            val systemNowTime = MyTimeUtils.getTime(System.currentTimeMillis())
            val yuTime = if(peiBean.countMinute > 60){
                //倒计时分钟数大于60
                MyTimeUtils.addhourDateMinut(peiBean.countDownTime,peiBean.countMinute)
            }else {
                MyTimeUtils.addDateMinut(peiBean.countDownTime,peiBean.countMinute)
            }
            LogUtils.d("Http","当前时间："+systemNowTime)
            LogUtils.d("Http","到期时间："+yuTime)
            val millLongTime = MyTimeUtils.getLongShengYuTime(systemNowTime, yuTime)
            getCountDownTime(millLongTime)
        }
        //待提货
        else if (peiBean.orderStatus == 2) {
            LogUtils.d("HttpLogInfo",peiBean.orderStatus)
            tv_order_status.text = "待提货"
            ll_bottom.visibility = View.GONE
            tv_status_disctrib.text = "您的商品等待提货中"
        } else if (peiBean.orderStatus == 4) {
            tv_order_status.text = "已完成"
            ll_bottom.visibility = View.VISIBLE
            item_tv_cancel.visibility = View.GONE
            item_tv_fukuan.visibility = View.GONE
            tv_status_disctrib.text = "您的商品订单已经完成了哦"
        } else{
            // Any status other than 0, 1, 2 or 4 gets the same header text as status 0, but the
            // closed reason is not written.
            ll_bottom.visibility = View.GONE
            tv_order_status.text = "已关闭"
            rl_hexiao_layout.visibility = View.GONE
        }


        //门店信息
        tvShopName.text = "" + peiBean.shopName
        tvShopAddress.text = "" + peiBean.shopAddress
        tvConnectPhone.text = "" + peiBean.customerMobile
        tvTiHuoName.text = "" + peiBean.consignee
        // Setting this is what enables the call button wired in onCreate.
        phone = peiBean.shopMobile
        //商品价格

        tvAllGoodsPrice.text = "￥"+peiBean.actualProductAmountStr;
        //发票
        if (peiBean.needInvoice == 1) {
            // needInvoice equal to 1 shows the no-invoice text. Any other value reads
            // orderInvoice.title and makes the row tappable to open FaPiaoDetailActivity with that
            // invoice.
            tvFaPiao.text = "不开发票"
        } else {
            tvFaPiao.text = "" + peiBean.orderInvoice.title
            tvFaPiao.setOnClickListener(object :OnClickListener{
                override fun onClick(v: View?) {
                    FaPiaoDetailActivity.openMain(this@DaoDianOrderDetailActivity,peiBean.orderInvoice)
                }
            })
        }

        //红包
        tvHongBao.text = "-￥"+peiBean.redAmount;

        //金豆折扣
        tvDiDouMoney.text = "-￥"+peiBean.didouAmountStr

        //优惠卷
        if (peiBean.couponAmount.equals("0")){
            // Tests the raw couponAmount string against "0" but displays couponAmountStr. A value
            // such as "0.00" therefore falls to the discount branch.
            tvYouHuiQuan.text = "未使用"
        }else{
            tvYouHuiQuan.text = "-￥"+peiBean.couponAmountStr
        }
        //订单编号
        order_number.text = peiBean.orderNo.toString()
        //实付款
        tvOrderPay.text =""+ peiBean.realPayAmountStr

        //下单时间
        tv_xia_dan_time.text = "" + peiBean.orderTime

        //付款时间
        if (peiBean.orderStatus != 2 && peiBean.orderStatus != 4) {
            // The pay-time row appears only for statuses 2 and 4. A null payTime shows an empty
            // value rather than the text "null".
            ll_pay_time.visibility = View.GONE
        } else {
            ll_pay_time.visibility = View.VISIBLE
            if (peiBean.payTime ==null){
                tv_pay_time.text = ""
            }else {
                tv_pay_time.text = "" + peiBean.payTime
            }
        }

        //核销时间
        if (peiBean.orderStatus ==  4) {
            // The write-off time row appears only for status 4.
            ll_hexiao_time.visibility = View.VISIBLE
            if (peiBean.writeOffTime ==null){
                tv_hexiao_time.text = ""
            }else {
                tv_hexiao_time.text ="" + peiBean.writeOffTime
            }

        } else {
            ll_hexiao_time.visibility = View.GONE
        }

        //完成时间
        if (peiBean.complateTime ==null || peiBean.complateTime == "") {
            // The completion and close rows are each hidden when their time is null or empty.
            ll_complete_time.visibility = View.GONE
        } else {
            ll_complete_time.visibility = View.VISIBLE
            tv_complete_time.text = "" + peiBean.complateTime
        }
        //关闭时间
        if (peiBean.closeTime ==null || peiBean.closeTime == "") {
            ll_close_time.visibility = View.GONE
        } else {
            ll_close_time.visibility = View.VISIBLE
            tv_colse_time.text = "" + peiBean.closeTime
        }


        //核销码，提货码
        if (peiBean.writeOffCode == "" || peiBean.writeOffCode == null) {
            // This block runs after the status branches, so a non-empty code makes the pickup
            // layout visible again even for statuses whose branch hid it. Status 2 draws a black
            // 400x400 QR code, statuses 4 and 0 draw a grey one with the completed badge, and any
            // other status keeps whatever image the view already had.
            rl_hexiao_layout.visibility = View.GONE
        } else {
            rl_hexiao_layout.visibility = View.VISIBLE
            tv_hexiao_code.text = "" + peiBean.writeOffCode
            //待提货
            if (peiBean.orderStatus == 2) {
                val bitmap: Bitmap = MyTextUtils.createQRCodeBitmap(peiBean.writeOffCode, 400, 400, Color.BLACK, Color.WHITE)
                iv_hexiao_code.setImageBitmap(bitmap)
                tv_hexiao_code.setTextColor(resources.getColor(R.color.color_111))
                iv_is_complete.visibility = View.GONE
            }
            //已完成
            if (peiBean.orderStatus == 4) {
                LogUtils.d("HttpLogInfo",peiBean.orderStatus)
                val bitmap: Bitmap = MyTextUtils.createQRCodeBitmap(peiBean.writeOffCode, 400, 400, Color.GRAY, Color.WHITE)
                iv_hexiao_code.setImageBitmap(bitmap)
                tv_hexiao_code.setTextColor(resources.getColor(R.color.color_565656))
                iv_is_complete.visibility = View.VISIBLE
            }
            //已关闭
            if (peiBean.orderStatus == 0) {
                LogUtils.d("HttpLogInfo",peiBean.orderStatus)
                val bitmap: Bitmap = MyTextUtils.createQRCodeBitmap(peiBean.writeOffCode, 400, 400, Color.GRAY, Color.WHITE)
                iv_hexiao_code.setImageBitmap(bitmap)
                tv_hexiao_code.setTextColor(resources.getColor(R.color.color_565656))
                iv_is_complete.visibility = View.VISIBLE
            }
        }

    }
    //生成商品的列表
    inner class GoodsAdapter(data: List<GoodsOrderBean.ResultBean>
    ) : BaseQuickAdapter<GoodsOrderBean.ResultBean, BaseViewHolder>(R.layout.item_order_tuikuan_goods, data) {
        /**
         * Binds one goods row using the item plus the activity-level fields orderModel,
         * order_status, isRefund and orderId. That is why goods are loaded only after the detail
         * response has set those fields.
         */
        override fun convert(helper: BaseViewHolder, item: GoodsOrderBean.ResultBean) {
            CommonTools.showGlideImage(
                this@DaoDianOrderDetailActivity,
                item.carouselImage,
                helper.getView<View>(R.id.item_child_goods_icon) as ImageView
            )

            helper.setText(R.id.item_goods_name, item.productName)
                .setText(R.id.item_goods_type, item.attrStr)
                .setText(R.id.item_goods_money, "￥" + item.currentPriceStr)
                .setText(R.id.item_goods_num, "x " + item.num)
            //商品的类型
            val goods_modle = helper.getView(R.id.tvGoodsModle) as TextView
            if(orderModel =="2"){
                goods_modle.text = "秒杀"
                goods_modle.visibility = View.VISIBLE
            }else if(orderModel =="3"){
                goods_modle.text = "预售"
                goods_modle.visibility = View.VISIBLE
            }else  if(orderModel =="4"){
                goods_modle.text = "团购"
                goods_modle.visibility = View.VISIBLE
            }else{
                goods_modle.visibility = View.GONE
            }



            val llTuiKuan = helper.getView(R.id.ll_tuikuan) as LinearLayout
            val tvTuiKuan = helper.getView(R.id.tv_tuikuan) as TextView
            val tvTuiKuaning = helper.getView(R.id.item_tv_tuikuaning) as TextView
            val tvGoPingJia = helper.getView(R.id.tv_go_pingjia) as TextView
            val tvLookPingJia = helper.getView(R.id.item_look_pingjia) as TextView

            // setGone with true shows the gift label and with false removes it, following
            // isHasGift.
            if (item.isHasGift){
                helper.setGone(R.id.tv_has_gift,true)
            }else{
                helper.setGone(R.id.tv_has_gift,false)
            }
            helper.setOnClickListener(R.id.tv_has_gift,object :OnClickListener{
                override fun onClick(v: View?) {
                    // shopSpuNo must be non-null when the gift label is tapped, or the !! unwrap
                    // throws.
                    GiftListActivity.openMain(this@DaoDianOrderDetailActivity,item.shopSpuNo!!,"2",orderId)
                }
            })

            //申请退款
            clickDelay(tvTuiKuan) {
                // Needs a non-empty orderId. isRefund equal to 1 stops with a toast. Otherwise it
                // opens the refund-type screen with the current status, this item and order_type.
                if (orderId != "") {
                    if(isRefund ==1){
                        ToastUtils.showShort("暂不能退款")
                        return@clickDelay
                    }
                    ApplyRefundTypeActivity.openMain(
                        this@DaoDianOrderDetailActivity,
                        orderId,
                        order_status,
                        item,
                        order_type
                    )
                }
            }
            //退款中
            clickDelay(tvTuiKuaning) {
            }
            // For statuses 2 and 4 with isRefund 0, afterSaleStatus 1 shows the refund button, 2
            // shows the in-progress label and any other value hides both. The outer else applies
            // to every other status, but the container is hidden further down for statuses 0 and
            // 1.
            if (order_status == 4 || order_status == 2) {
                if(isRefund ==0){
                    tvTuiKuan.visibility = View.VISIBLE
                    if (item.afterSaleStatus == 1) {
                        tvTuiKuan.visibility = View.VISIBLE
                        tvTuiKuaning.visibility = View.GONE
                    } else if (item.afterSaleStatus == 2) {
                        tvTuiKuan.visibility = View.GONE
                        tvTuiKuaning.visibility = View.VISIBLE
                    } else {
                        tvTuiKuan.visibility = View.GONE
                        tvTuiKuaning.visibility = View.GONE
                    }
                }else{
                    tvTuiKuan.visibility = View.GONE
                    tvTuiKuaning.visibility = View.GONE
                }

            } else {
                if(isRefund ==0){
                    tvTuiKuan.visibility = View.VISIBLE
                    tvTuiKuaning.visibility = View.GONE
                }else{
                    tvTuiKuan.visibility = View.GONE
                    tvTuiKuaning.visibility = View.GONE
                }

            }
            //评价
            clickDelay(tvGoPingJia) {
                GoodsCommentActivity.openMain(this@DaoDianOrderDetailActivity,item.orderProductId,item.productName,item.carouselImage,item.attrStr)
            }

            clickDelay(tvLookPingJia) {
                GoodsCommentListActivity.openMain(this@DaoDianOrderDetailActivity,item.shopSpuNo)
            }
            // Comment buttons appear only for status 4 with afterSaleStatus 1. hasComment 0 offers
            // writing a comment, and any other value offers viewing comments.
            if (order_status == 4) {
                if (item.afterSaleStatus == 1) {
                    if (item.hasComment == 0){
                        tvGoPingJia.visibility = View.VISIBLE
                        tvLookPingJia.visibility = View.GONE
                    }else{
                        tvGoPingJia.visibility = View.GONE
                        tvLookPingJia.visibility = View.VISIBLE
                    }

                } else {
                    tvGoPingJia.visibility = View.GONE
                    tvLookPingJia.visibility = View.GONE
                }
            } else {
                tvGoPingJia.visibility = View.GONE
                tvLookPingJia.visibility = View.GONE
            }

            // The container decides last. For statuses 0 and 1 the whole refund and comment row is
            // hidden whatever the inner buttons were set to above.
            if (order_status == 0 || order_status == 1) {
                llTuiKuan.visibility = View.GONE
            } else {
                llTuiKuan.visibility = View.VISIBLE
            }

            helper.setOnClickListener(R.id.ll_goods_detail, object : OnClickListener {
                override fun onClick(v: View) {
                    // fastClick returning true drops the tap, so repeated quick taps open the
                    // goods page only once.
                    if (fastClick()) {
                        return
                    }
                    val intent =
                        Intent(MyApp.getContext()!!, GoodsDetialWebActivity::class.java)
                    intent.putExtra("spuNo", item.shopSpuNo)
                    goToActivity(intent, false)
                }
            })

        }
    }
    /**
     * Opens a confirmation dialog with an empty second message line. Only confirming calls
     * orderCancel, and the cancel callback does nothing.
     */
    private fun showCancelDialog(orderId : String){
        MyBaseDialog(
            this
        )
            .setMessageOneText("确认取消此订单?")
            .setMessageTwoText("")
            .setOnDialogClickListener(object : MyBaseDialog.OnDialogClickListener {
                override fun onClick() {
                    orderCancel(orderId)
                }

                override fun onCancle() {

                }
            })
            .show()
    }

    /**
     * 取消订单
     */
    private fun orderCancel(orderId: String) {
        // Sends the cancel request. On a successful parse it shows a toast and finishes the
        // activity 500 ms later. The Handler is created on the main thread, where results are
        // observed, so finish runs there.
        showProgressDialog()
        getMCompositeSubscription()!!.add(
            getRetrofitService()!!.orderCancel(
                CommonTools.getHeardsMap(),
                orderId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onNext(t: ResponseBody) {
                        val string = t.string()
                        CommonTools.parsingReturnData(string, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                ToastUtils.showShort("操作成功")
                                Handler().postDelayed({
                                    finish()
                                }, 500)

                            }
                        })
                    }

                })
        )
    }
    /**
     * Fetches the goods of the order and replaces the contents of mDataList in place before
     * notifying the adapter. It shows its own progress dialog, separate from the one getData
     * shows.
     */
    fun getGoodsData(orderId: String) {
        showProgressDialog()
        getMCompositeSubscription()!!.add(
            getRetrofitService()!!.goodsListOfOrder(
                CommonTools.getHeardsMap(), orderId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onNext(t: ResponseBody) {
                        val string = t.string()
                        CommonTools.parsingReturnData(string, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val ordersGoodsListBean = JsonUtils.parse(string, GoodsOrderBean::class.java)
                                mDataList.clear()
                                mDataList.addAll(ordersGoodsListBean.result)
                                recycler_view_goods.adapter!!.notifyDataSetChanged()
                            }
                        })


                    }

                })
        )
    }
    //在地图上标出门店位置
    private fun initMap(latitude: String, longitude: String) {
        // Zooms to level 15, adds a marker at the shop and centres on it. Each call, which happens
        // on every detail load, adds one more marker at the same point.
        val lating = LatLng(BigDecimal(latitude).toDouble(), BigDecimal(longitude).toDouble())
        mapView.getMap().moveCamera(CameraUpdateFactory.zoomTo(15f))
        mapView.getMap().addMarker(MarkerOptions().position(lating).title("").snippet("DefaultMarker"))
        mapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(lating))
    }
    override fun onPause() {
        super.onPause()
        // The MapView needs each lifecycle call forwarded to pause and resume its rendering.
        mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
        // Both requests start together and finish in any order. Each one shows and closes the
        // progress dialog on its own.
        getData(orderId)
        queryOrderType(orderId)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Forwards the bundle so the map can restore its state in onCreate.
        mapView.onSaveInstanceState(outState)
    }

    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        super.onSaveInstanceState(outState, outPersistentState)
        // Only outState is forwarded to the map. The persistable bundle is left to the superclass.
        mapView.onSaveInstanceState(outState)
    }



    /**
     * Asks the server for the order type. A result of "4" chains into queryPinTuanOrderInfo, and
     * any other value leaves the group section untouched.
     */
    private fun queryOrderType(orderId: String) {
        showProgressDialog()
        getMCompositeSubscription()!!.add(
            getRetrofitService()!!
                .queryOrderType(
                    CommonTools.getHeardsMap()
                    , orderId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onNext(t: ResponseBody) {
                        val string = t.string()
                        CommonTools.parsingReturnData(string, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val beanM = JsonUtils.parse(
                                    string, BaseHaveResultM::class.java
                                )
                                val type = beanM.result
                                //4.是拼团订单
                                if(type =="4"){
                                    queryPinTuanOrderInfo(orderId)
                                }


                            }
                        })
                    }

                })
        )
    }
    /**
     * Loads group-buy info for this order. result must be non-null, or the !! unwrap throws, and a
     * successful parse hands it to updataGroupUI.
     */
    internal fun queryPinTuanOrderInfo(orderId: String) {
        showProgressDialog()
        getMCompositeSubscription()!!
            .add(getRetrofitService()!!.queryPinTuanOrderInfo(
                CommonTools.getHeardsMap(),"1", orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(t: ResponseBody) {
                        val string = t.string()
                        CommonTools.parsingReturnData(string, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val m = JsonUtils.parse(string, PinTuanOrderInfoM::class.java)
                                val bean = m.result!!
                                updataGroupUI(bean)
                            }

                        })
                    }
                }))
    }
    /**
     * Shows the group section and branches on status: 1 means in progress, 2 means success and any
     * other value means failure. Only status 1 starts a countdown. The member list at the end is
     * rebuilt on every call.
     */
    internal fun updataGroupUI(bean: PinTuanOrderInfoM.ResultBean) {
        llGroup.visibility = View.VISIBLE
        when (bean.status) {
            1 -> {
                //拼团中，还差xx
                tvGroupRenShu.text = "拼团中，还差" + (bean.actualNumber - bean.realNumber) + "人成团"
                //分享好友
                tvYaoQing.visibility = View.VISIBLE
                tvGroupTime.visibility = View.VISIBLE
                tvYaoQing.text = "邀请好友"


                //计时器
                val groupEndTime = bean.groupEndTime
                // Parsed with TimeUtils' default date pattern into epoch milliseconds.
                val groupEndTimeMillins: Long = TimeUtils.string2Millis(groupEndTime)
                // countMillins starts at the time left until the end and drops by 1000 on each tick.
                // The activity finishes once it is no longer positive.
                var countMillins = groupEndTimeMillins - System.currentTimeMillis()

                // The same Timer is kept across calls. Each call schedules one more task on it,
                // and onDestroy cancels them all.
                if (timerGroup == null) {
                    timerGroup = Timer()
                }

                // Runs on the Timer's background thread and posts its work to the UI thread,
                // because it touches views and may finish the activity.
                val mTimerTask: TimerTask = object : TimerTask() {
                    override fun run() {
                        runOnUiThread {
                            if (countMillins > 0) {
                                // The label is always recomputed from the end time against the
                                // clock, so countMillins only decides when to stop, not what is
                                // shown.
                                val time = TimeUtils.getFitTimeSpanByNow(groupEndTimeMillins, 4)
                                tvGroupTime.text = "仅剩 $time"
                                countMillins -= 1000
                            } else {
                                finish()
                            }
                        }
                    }
                }

                // The first run is immediate, then one run every 1000 ms.
                timerGroup!!.schedule(mTimerTask, 0, 1000)


            }
            2 -> {
                //拼团成功，共x人
                tvGroupRenShu.text = "拼团成功，共" + bean.actualNumber + "人"
                //分享好友
                tvYaoQing.visibility = View.GONE
                tvGroupTime.visibility = View.GONE


            }
            else -> {
                //拼团失败
                tvGroupRenShu.text = "拼团失败"
                //重新开团
                tvYaoQing.visibility = View.VISIBLE
                tvYaoQing.text = "重新开团"

                tvGroupTime.visibility = View.GONE


            }
        }

        // Rebuilds the already-set header text through setNumColor with the highlight colour, so
        // it must run after the when block has written the text.
        tvGroupRenShu.text = MyTextUtils.setNumColor(tvGroupRenShu.text.toString(), resources.getColor(R.color.color_ff4e1e))

        val flexboxLayoutManager = FlexboxLayoutManager(this)


        // NOWRAP keeps every avatar on a single line.
        flexboxLayoutManager.flexWrap = FlexWrap.NOWRAP
        recyclerViewGroup.layoutManager = flexboxLayoutManager
        // memberArr must be non-null, or the !! unwrap throws. A new adapter replaces the old one
        // on each call.
        recyclerViewGroup.adapter = MyAdapter(bean.memberArr!!)

    }
    inner class MyAdapter(data: List<PinTuanOrderInfoM.ResultBean.MemberArrBean>
    ) : BaseQuickAdapter<PinTuanOrderInfoM.ResultBean.MemberArrBean, BaseViewHolder>(
        R.layout.item_pintuan_image, data) {
        override fun convert(helper: BaseViewHolder, item: PinTuanOrderInfoM.ResultBean.MemberArrBean) {
            // Loads the member avatar, which must be non-null. The leader badge is visible only
            // when isLeader() returns 1.
            CommonTools.showGlideImage(this@DaoDianOrderDetailActivity,item.customerAvatar!!,helper.getView<View>(R.id.ivGoodsPic) as ImageView)

            helper.setVisible(R.id.isYuanZhang,item.isLeader() ==1)

        }
    }
    override fun onDestroy() {
        // Stops both countdowns so no tick reaches the views after destruction, and releases the
        // map.
        super.onDestroy()
        mapView.onDestroy()
        if (timerGroup != null) {
            timerGroup!!.cancel()
        }
        if (timer != null) {
            timer!!.cancel()
        }
    }
}
