/*
 * Shows one delivery order and lets the user pay, cancel, confirm receipt, view logistics, call
 * the shop or act on single goods. Each onResume sends two requests: the detail answer fills the
 * status, address, shop, price and time rows through updateUi, and the type answer sets isRefund,
 * orderModel and order_status and then asks for the goods list. GoodsAdapter reads those three
 * fields each time it binds a row, so they must be set before the goods list is refreshed. When
 * order_type_refund is 5 and the order is unpaid, group info is also requested and shown by
 * updataGroupUI, which ticks on its own Timer. Cancelling the order or confirming receipt first
 * asks in a dialog, and on success both opening requests are sent again.
 */
package com.callemex.dxt.activity.order.details

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.makeramen.roundedimageview.RoundedImageView
import com.callemex.dxt.R
import com.callemex.dxt.activity.order.pay.PayConfirmActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.BaseBeanM
import com.callemex.dxt.bean.GoodsOrderBean
import com.callemex.dxt.bean.GoodsOrderTypeBean
import com.callemex.dxt.bean.PeiSongBean
import com.callemex.dxt.bean.PinTuanOrderInfoM
import com.callemex.dxt.dialog.MyBaseDialog
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.MyTextUtils
import com.callemex.dxt.util.MyTimeUtils
import com.callemex.dxt.view.clickDelay
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import com.callemex.dxt.activity.order.details.QueryPinTuanOrderInfoObserver as PinTuanOrderInfoObserver

class PeiSongOrderDetailActivity : BaseActivity() {
    /**
     * Deadline countdown for statuses 1 and 3. getCountDownTime cancels the old one before
     * replacing it, so only one writes tv_time_task at a time, and onDestroy cancels it.
     */
    private var timer: CountDownTimer? = null
    /**
     * Background java.util.Timer for the group countdown. Its task touches views only through
     * runOnUiThread. updataGroupUI replaces it, and it is cancelled when the count reaches zero or
     * the screen is destroyed.
     */
    var timerGroup: Timer? = null
    /**
     * Written by OrderTypeObserver only in the branch where order_type_refund is 1. GoodsAdapter
     * matches it against "2", "3" and "4" to choose the goods tag, and any other value hides the
     * tag.
     */
    var orderModel = ""
    /**
     * Read from the intent in onCreate; every request on this screen sends it.
     */
    var orderId = ""
    /**
     * Stays -1 until a type answer arrives. GoodsAdapter shows refund controls only when it is 0.
     */
    var isRefund = -1
    /**
     * Shop mobile from the last detail answer. While it is empty, the call button does nothing.
     */
    var phone = ""
    /**
     * These three logistics fields are filled by updateUi only for status 3 or 4, and the
     * logistics button sends them as they are at click time. Before that they are empty strings.
     */
    var kuaidi_mobile = ""
    var kuaidi_shipperCode = ""
    var kuaidi_logisticCode = ""
    /**
     * GoodsAdapter is built once with this list. GoodsDataObserver clears and refills this same
     * list, then calls notifyDataSetChanged.
     */
    var mDataList: ArrayList<GoodsOrderBean.ResultBean> = arrayListOf()
    /**
     * Mirrors the status shown in updateUi (0 closed, 1 unpaid, 2 awaiting shipment, 3 awaiting
     * receipt, 4 finished). It drives the time rows and item buttons, and is -1 until
     * the details or queryOrderType answer.
     */
    var order_status = -1
    /**
     * Holds result.orderModel from the type answer. It decides whether isRefund comes from the
     * server and whether the group-buy texts and query apply.
     */
    var order_type_refund = -1

    companion object {
        /**
         * Intent extra key shared by openMain and onCreate.
         */
        val ORDER_ID = "order_id"
        /**
         * The only launcher shown here. onCreate expects the ORDER_ID extra to be present, because
         * it assigns it to a non-null String.
         */
        fun openMain(context: Context, order_id: String) {
            var intent = Intent(context, PeiSongOrderDetailActivity::class.java)
            intent.putExtra(ORDER_ID, order_id)
            context.startActivity(intent)
        }
    }

    /**
     * Binds the views and click handlers only once. Data loading is left to onResume, so it also
     * runs again after returning from payment or the invoice screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pei_song_order_detail)
        setStatusBar(resources.getColor(R.color.color_touming), true, false)
        orderId = intent.getStringExtra(ORDER_ID)
        findViewById<ImageView>(R.id.ivBack).clickDelay {
            finish()
        }
        findViewById<RecyclerView>(R.id.recycler_view_goods).layoutManager = LinearLayoutManager(this)
        // The adapter holds mDataList, so later answers only need to refill the list and notify.
        findViewById<RecyclerView>(R.id.recycler_view_goods).adapter = GoodsAdapter(mDataList)
        // This button is visible only while updateUi sees status 1. Confirming in the dialog
        // cancels the order.
        findViewById<TextView>(R.id.item_tv_cancel).clickDelay {
            showCancelDialog(orderId)
        }
        findViewById<TextView>(R.id.item_tv_fukuan).clickDelay {
            // No result is read back here. After the payment screen closes, onResume reloads the
            // details and type, so the new status appears.
            PayConfirmActivity.openMain(this, orderId, "1")
        }
        findViewById<TextView>(R.id.tv_queren_shouhuo).clickDelay {
            queRenShouHuo(orderId)
        }
        // phone stays empty until a detail answer fills it, so a tap before that is ignored.
        findViewById<ImageView>(R.id.iv_call_shop).clickDelay {
            if (phone != "") {
                callPhone(phone)
            }
        }

    }

    /**
     * Starts two requests at once, and their answers can come back in either order. Each request
     * shows the progress dialog, and each observer closes it.
     */
    override fun onResume() {
        super.onResume()
        getData(orderId)
        queryOrderType(orderId)
    }
    // Closes the progress dialog; the observers below call it when a request ends.
    fun closeDialog() {
        cancelProgressDialog()
    }

    /**
     * Sends the detail request on the io scheduler and handles the answer on the main thread, so
     * updateUi can touch views. The subscription joins mCompositeSubscription.
     */
    fun getData(orderId: String) {
        showProgressDialog()
        mCompositeSubscription!!.add(
                retrofitService!!
                        .expressOrderDetail(CommonTools.getHeardsMap(), orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(com.callemex.dxt.activity.order.details.GetDataObserver(this))
        )
    }

    /**
     * Handles an order-detail answer. It closes the dialog in both onNext and onError, passes a
     * successful result to updateUi and shows a toast with the server message otherwise.
     */
    internal inner class GetDataObserver constructor(var activity: PeiSongOrderDetailActivity) : Observer<PeiSongBean> {

        override fun onCompleted() {
        }

        override fun onError(e: Throwable) {
            activity.closeDialog()
            LogUtils.d("Http", "收货地址网络错误:" + e.message)
            ToastUtils.showShort("服务异常，请退出重试")

        }

        override fun onNext(peiBean: PeiSongBean) {
            activity.closeDialog()

            if (peiBean.success) {
                var resultBean = peiBean.result
                updateUi(resultBean)

            } else {
                ToastUtils.showShort(peiBean.message, 0)
            }

        }
    }
    /**
     * times must not be null. Ticks come every 1000 ms, and the remaining milliseconds are split
     * into days, hours, minutes and seconds. When the count ends, the text is cleared.
     */
    private fun getCountDownTime(times: Long?) {
        timer?.cancel()
        timer = object : CountDownTimer(times!!, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                var time = millisUntilFinished
                // Example: 90061000 ms is 1 day (86400000) with 3661000 left, which is 1 hour with
                // 61000 left, which is 1 minute with 1000 left, which is 1 second.
                val day = time / (24 * 60 * 60 * 1000)
                time -= day * 24 * 60 * 60 * 1000
                val hour = time / (60 * 60 * 1000)
                time -= hour * 60 * 60 * 1000
                val min = time / (60 * 1000)
                time -= min * 60 * 1000
                val s = time / 1000
                findViewById<TextView>(R.id.tv_time_task).text = "剩余时间:" + day + "天" + hour + "小时" + min + "分钟" + s + "秒"
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.tv_time_task).text = ""
            }
        }
        timer!!.start()
    }
    @SuppressLint("SetTextI18n")
    fun updateUi(peiBean: PeiSongBean.ResultBean) {
        // A new listener replaces the old one on each call. It reads the kuaidi fields at click
        // time. When isSpecial is 1, it shows the special remark in a toast instead of querying.
        findViewById<TextView>(R.id.tv_look_express).clickDelay{
            if (fastClick()) return@clickDelay
            if (peiBean.deliver.isSpecial==1){
                ToastUtils.showShort("发货物流为${peiBean.deliver.specialRemark}，无法查看物流信息")
                return@clickDelay
            }
            queryWuLiuDetail(kuaidi_shipperCode, kuaidi_logisticCode, kuaidi_mobile)

        }
        // Reset here so that only the status 1 branch shows these two buttons.
        findViewById<TextView>(R.id.item_tv_cancel).visibility = View.GONE
        findViewById<TextView>(R.id.item_tv_fukuan).visibility = View.GONE
        if (peiBean.orderStatus == 0) {
            findViewById<TextView>(R.id.tv_order_status).text = "已关闭"
            findViewById<LinearLayout>(R.id.ll_express).visibility = View.GONE
            findViewById<TextView>(R.id.tv_status_disctrib).text = peiBean.closedReason
        } else if (peiBean.orderStatus == 1) {
            findViewById<TextView>(R.id.tv_order_status).text = "待付款"
            findViewById<LinearLayout>(R.id.ll_express).visibility = View.GONE
            findViewById<TextView>(R.id.item_tv_cancel).visibility = View.VISIBLE
            findViewById<TextView>(R.id.item_tv_fukuan).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_status_disctrib).text = "商品马上就被人抢走了哦"
            findViewById<TextView>(R.id.tv_time_task).visibility = View.VISIBLE
            // For status 1 the end time is countDownTime plus countMinute. The hour-based helper
            // is used when countMinute is above 60 (for example 120), and the minute-based one
            // otherwise (for example 30). The remaining time from now to that end time starts the
            // countdown.
            var currentTime = MyTimeUtils.getTime(System.currentTimeMillis())
           var endTime = if (peiBean.countMinute > 60) {
                MyTimeUtils.addhourDateMinut(
                    peiBean.countDownTime,
                    peiBean.countMinute
                )
            } else {
                MyTimeUtils.addDateMinut(peiBean.countDownTime, peiBean.countMinute)
            }
            LogUtils.d("Http", "当前时间：$currentTime")
            LogUtils.d("Http", "到期时间：$endTime")
            getCountDownTime(MyTimeUtils.getLongShengYuTime(currentTime, endTime))
        } else if (peiBean.orderStatus == 2) {
            findViewById<TextView>(R.id.tv_order_status).text = "待发货"
            findViewById<LinearLayout>(R.id.ll_express).visibility = View.GONE
            findViewById<TextView>(R.id.tv_status_disctrib).text = "商品正在等待发货中"
        } else if (peiBean.orderStatus == 3) {
            findViewById<TextView>(R.id.tv_order_status).text = "待收货"
            findViewById<LinearLayout>(R.id.ll_express).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_look_express).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_queren_shouhuo).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_status_disctrib).text = "您的商品正在快马加鞭赶过来"
            findViewById<TextView>(R.id.tv_time_task).visibility = View.VISIBLE
            // Same deadline calculation as status 1, here for the receipt countdown.
            var currentTime = MyTimeUtils.getTime(System.currentTimeMillis())
            var endTime = if (peiBean.countMinute > 60) {
                MyTimeUtils.addhourDateMinut(
                    peiBean.countDownTime,
                    peiBean.countMinute
                )
            } else {
                MyTimeUtils.addDateMinut(peiBean.countDownTime, peiBean.countMinute)
            }
            LogUtils.d("Http", "当前时间：$currentTime")
            LogUtils.d("Http", "到期时间：$endTime")
            getCountDownTime(MyTimeUtils.getLongShengYuTime(currentTime, endTime))

        } else if (peiBean.orderStatus == 4) {
            findViewById<TextView>(R.id.tv_order_status).text = "已完成"
            findViewById<LinearLayout>(R.id.ll_express).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_look_express).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_queren_shouhuo).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_status_disctrib).text = "您的商品订单已经完成了哦"
        } else {
            findViewById<LinearLayout>(R.id.ll_express).visibility = View.GONE
            findViewById<TextView>(R.id.tv_status_disctrib).text = "随时欢迎您下次购买哦"
            findViewById<TextView>(R.id.tv_order_status).text = "已关闭"
        }
        // These blocks read order_status, which is set here from peiBean.orderStatus as well as
        // by queryOrderType, so they do not wait for the type answer.
        order_status = peiBean.orderStatus
        // Only shipped or finished orders carry logistics fields to keep for the query button.
        if (order_status == 3 || order_status == 4) {
            kuaidi_mobile = peiBean.deliver.mobile
            kuaidi_shipperCode = peiBean.deliver.shipperCode
            kuaidi_logisticCode = peiBean.deliver.logisticCode
            findViewById<TextView>(R.id.tv_express_name).text =
                peiBean.deliver.shipperName + if (peiBean.deliver.isSpecial==1)"(${peiBean.deliver.specialRemark})" else ""
            findViewById<TextView>(R.id.tv_express_number).text = "物流单号:$kuaidi_logisticCode"
            findViewById<TextView>(R.id.tv_express_address).text =
                "联系方式：$kuaidi_mobile"
        }
        findViewById<TextView>(R.id.tv_name).text = peiBean.address.name
        findViewById<TextView>(R.id.tv_phone).text = peiBean.address.mobile
        // The detail and supplement strings are joined with no separator.
        findViewById<TextView>(R.id.tv_address).text =
            peiBean.address.detail + peiBean.address.supplement
        CommonTools.showGlideImage(
            this, peiBean.companyLogo,
            findViewById<RoundedImageView>(R.id.ivShopPic)
        )
        findViewById<TextView>(R.id.tvShopName).text = peiBean.shopName
        findViewById<TextView>(R.id.tvShopAddress).text = peiBean.shopAddress
        phone = peiBean.shopMobile
        findViewById<TextView>(R.id.tvAllGoodsPrice).text = "￥" + peiBean.actualProductAmountStr
        // When needInvoice is 1, the row shows fixed text and gets no listener. Otherwise it shows
        // the invoice title and opens FaPiaoDetailActivity with the invoice object.
        if (peiBean.needInvoice == 1) {
            findViewById<TextView>(R.id.tvFaPiao).text = "不开发票"
        } else {
            findViewById<TextView>(R.id.tvFaPiao).text = peiBean.orderInvoice.title
            findViewById<TextView>(R.id.tvFaPiao).setOnClickListener {
                FaPiaoDetailActivity.openMain(this, peiBean.orderInvoice)
            }
        }
        findViewById<TextView>(R.id.tvHongBao).text = "-￥" + peiBean.redAmountStr
        findViewById<TextView>(R.id.tvDiDouMoney).text = "-￥" + peiBean.didouAmountStr
        // This is an exact string match, so a value such as "0.00" is shown as a discount.
        if (peiBean.couponAmount == "0")
            findViewById<TextView>(R.id.tvYouHuiQuan).text = "未使用"
        else
            findViewById<TextView>(R.id.tvYouHuiQuan).text = "-￥${peiBean.couponAmountStr}"
        findViewById<TextView>(R.id.tvPeisongMoney).text = "￥${peiBean.actualFreightAmountStr}"
        findViewById<TextView>(R.id.tvPeisongMoneyYouHui).text = "￥${peiBean.favourFreightAmountStr}"
        findViewById<TextView>(R.id.tvOrderPay).text = "￥${peiBean.realPayAmountStr}"
        findViewById<TextView>(R.id.order_number).text = "" + peiBean.orderNo
        findViewById<TextView>(R.id.tv_xia_dan_time).text = "" + peiBean.orderTime

        // The pay time is shown for every status except 0 and 1, including statuses outside 0 to
        // 4.
        if (order_status != 1 && order_status != 0) {
            findViewById<LinearLayout>(R.id.ll_pay_time).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_pay_time).text = "" + peiBean.payTime
        } else {
            findViewById<LinearLayout>(R.id.ll_pay_time).visibility = View.GONE
        }

        // The shipping time is shown only for statuses 3 and 4.
        if (order_status == 3 || order_status == 4) {
            findViewById<LinearLayout>(R.id.ll_fa_huo_time).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_fa_huo_time).text = "" + peiBean.deliveryTime
        } else {
            findViewById<LinearLayout>(R.id.ll_fa_huo_time).visibility = View.GONE
        }
        // The completion time is shown only for status 4.
        if (order_status == 4) {
            findViewById<LinearLayout>(R.id.ll_complete_time).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_complete_time).text = "" + peiBean.complateTime
        } else {
            findViewById<LinearLayout>(R.id.ll_complete_time).visibility = View.GONE
        }
        // The close time is shown only for status 0.
        if (order_status == 0) {
            findViewById<LinearLayout>(R.id.ll_close_time).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_colse_time).text = "" + peiBean.closeTime
        } else {
            findViewById<LinearLayout>(R.id.ll_close_time).visibility = View.GONE
        }
    }

    /**
     * Binds the goods rows. It reads orderModel, order_status and isRefund from the activity at
     * bind time, so changing them shows up only after the next refresh.
     */
    inner class GoodsAdapter(data: List<GoodsOrderBean.ResultBean>) :
        BaseQuickAdapter<GoodsOrderBean.ResultBean, BaseViewHolder>(R.layout.item_order_tuikuan_goods, data) {
        // The screen, for the row click handlers kept in their own classes.
        val activity: PeiSongOrderDetailActivity
            get() = this@PeiSongOrderDetailActivity

        /**
         * Each bind builds new click action objects that hold this adapter and the row item.
         */
        override fun convert(helper: BaseViewHolder, item: GoodsOrderBean.ResultBean) {

            CommonTools.showGlideImage(
                this@PeiSongOrderDetailActivity,
                item.carouselImage, helper.getView<ImageView>(R.id.item_child_goods_icon)
            )
            helper.setText(R.id.tv_product_name, item.productName)
                .setText(R.id.tv_product_detail, item.attrStr)
                .setText(R.id.tv_product_price, "￥" + item.currentPriceStr)
                .setText(R.id.tv_product_num, "x ${item.num}")


            var tvGoodsModle = helper.getView<TextView>(R.id.tvGoodsModle)
            // Picks the tag text from orderModel. Any value not listed hides the tag.
            when (orderModel) {
                "2" -> {
                    //秒杀
                    tvGoodsModle.text = "秒杀"
                    tvGoodsModle.visibility = View.VISIBLE
                }
                "3" -> {
                    //预售
                    tvGoodsModle.text = "预售"
                    tvGoodsModle.visibility = View.VISIBLE
                }
                "4" -> {
                    //团购
                    tvGoodsModle.text = "团购"
                    tvGoodsModle.visibility = View.VISIBLE
                }
                else -> {
                    //普通
                    tvGoodsModle.visibility = View.GONE
                }
            }
            var llBottom = helper.getView<LinearLayout>(R.id.ll_bottom)
            var tvTuikuan = helper.getView<TextView>(R.id.tv_tuikuan)
            var itemTvTuikuaning = helper.getView<TextView>(R.id.item_tv_tuikuaning)
            var tvGoPingjia = helper.getView<TextView>(R.id.tv_go_pingjia)
            var itemLookPingjia = helper.getView<TextView>(R.id.item_look_pingjia)

            // Shows the gift label only when the item has gifts. The listener is attached either
            // way.
            if (item.isHasGift) {
                //有赠品
                helper.setGone(R.id.tv_has_gift,true)
            }else{
                helper.setGone(R.id.tv_has_gift,false)
            }
            helper.setOnClickListener(R.id.tv_has_gift, GiftListClickListener(this, item))

            tvTuikuan.clickDelay(ApplyRefundAction(this, item))
            // The in-progress refund label takes clicks but does nothing.
            itemTvTuikuaning.clickDelay { }
            tvGoPingjia.clickDelay(GoodsCommentAction(this, item))
            itemLookPingjia.clickDelay(GoodsCommentListAction(this, item))

            // The after-sale bar is hidden only for statuses 0 and 1, so it shows while
            // order_status is still -1.
            if (order_status == 0 || order_status == 1) {
                //关闭、待付款状态 不显示售后
                llBottom.visibility = View.GONE

            } else {
                llBottom.visibility = View.VISIBLE
            }


            // When isRefund is 0 and the status is 2 to 4, afterSaleStatus 1 shows the apply
            // button, 2 shows the in-progress label, and any other value shows neither. When
            // isRefund is 0 and the status is anything else, the apply button shows. Any other
            // isRefund hides both.
            if (order_status == 4 || order_status == 3 || order_status == 2) {
                //已完成、待收货、待发货
                if (isRefund == 0) {
                    if (item.afterSaleStatus == 1) {
                        tvTuikuan.visibility = View.VISIBLE
                        itemTvTuikuaning.visibility = View.GONE
                    } else if (item.afterSaleStatus == 2) {
                        tvTuikuan.visibility = View.GONE
                        itemTvTuikuaning.visibility = View.VISIBLE
                    } else {
                        tvTuikuan.visibility = View.GONE
                        itemTvTuikuaning.visibility = View.GONE
                    }

                } else {
                    tvTuikuan.visibility = View.GONE
                    itemTvTuikuaning.visibility = View.GONE
                }

            } else {
                //其他
                if (isRefund == 0) {
                    tvTuikuan.visibility = View.VISIBLE
                    itemTvTuikuaning.visibility = View.GONE
                } else {
                    tvTuikuan.visibility = View.GONE
                    itemTvTuikuaning.visibility = View.GONE
                }

            }

            // Review controls apply only to status 4. When afterSaleStatus is 1, hasComment 0
            // shows the go-review button and any other value shows the view-review button. Any
            // other afterSaleStatus shows neither.
            itemLookPingjia.visibility = View.GONE
            if (order_status == 4) {
                //已完成
                tvGoPingjia.visibility = View.VISIBLE
                if (item.afterSaleStatus == 1) {
                    //评价
                    if (item.hasComment == 0) {

                        tvGoPingjia.visibility = View.VISIBLE
                        itemLookPingjia.visibility = View.GONE
                    } else {

                        tvGoPingjia.visibility = View.GONE
                        itemLookPingjia.visibility = View.VISIBLE
                    }
                } else {

                    tvGoPingjia.visibility = View.GONE
                }
            } else {
                tvGoPingjia.visibility = View.GONE
            }
            // Tapping the row body hands the row item to GoodsDetailClickListener.
            helper.setOnClickListener(R.id.ll_goods_detail, GoodsDetailClickListener(this, item))
        }
    }

    /**
     * Confirming sends the cancel request. Dismissing does nothing, so no request is sent.
     */
    private fun showCancelDialog(orderId: String) {
        MyBaseDialog(this).setMessageOneText("确认取消此订单?").setMessageTwoText("")


                .setOnDialogClickListener(object : MyBaseDialog.OnDialogClickListener{
                    override fun onClick() {
                        orderCancel(orderId)
                    }

                    override fun onCancle() {

                    }
                }).show()
    }
    /**
     * Cancels the order on the server. The answer is handled on the main thread, and the
     * subscription joins mCompositeSubscription.
     */
    private fun orderCancel(order_id: String) {
        showProgressDialog()
        mCompositeSubscription!!.add(
                retrofitService!!
                        .orderCancel(CommonTools.getHeardsMap(), order_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(com.callemex.dxt.activity.order.details.OrderCancelObserver(this))
        )

    }

    /**
     * On success it sends the detail and type requests again, so the closed state and the hidden
     * buttons come from the server. On failure it only shows a toast.
     */
    internal inner class OrderCancelObserver constructor(var activity: PeiSongOrderDetailActivity) : Observer<BaseBeanM> {

        override fun onCompleted() {}

        override fun onError(e: Throwable) {
            activity.closeDialog()
            ToastUtils.showShort("服务异常，请退出重试")

        }

        override fun onNext(baseBeanM: BaseBeanM) {
            activity.closeDialog()
            if (baseBeanM.isSuccess) {
                getData(orderId)
                queryOrderType(orderId)
            } else {
                ToastUtils.showShort(baseBeanM.message, 0)
            }

        }
    }
    /**
     * Asks for confirmation before sending the receipt request. Dismissing the dialog sends
     * nothing.
     */
    private fun queRenShouHuo(orderId: String) {
        MyBaseDialog(this).setMessageOneText("是否确认已收到货?").setMessageTwoText("")

                .setOnDialogClickListener(object : MyBaseDialog.OnDialogClickListener{
                    override fun onClick() {
                        confirmGetGoods(orderId)
                    }

                    override fun onCancle() {
                    }
                }).show()

    }

    /**
     * The three values go into a body map under the keys com, num and phone, built by
     * CommonTools.getBodyMapForParams, next to the usual header map.
     */
    private fun queryWuLiuDetail(com: String, num: String, phone: String) {
        showProgressDialog()
        val map: MutableMap<String, Any> = HashMap()
        map["com"] = com
        map["num"] = num
        map["phone"] = phone
        mCompositeSubscription!!.add(
                retrofitService!!
                        .queryWuLiuDetail(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(WuLiuDetailObserver(this))
        )
    }

    /**
     * The order id is passed on so the answer handler can reload this same order.
     */
    private fun confirmGetGoods(orderId: String) {
        showProgressDialog()
        mCompositeSubscription!!.add(
                retrofitService!!
                        .confirmGetGoods(CommonTools.getHeardsMap(), orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(com.callemex.dxt.activity.order.details.ConfirmGetGoodsObserver(this,orderId))
        )
    }

    /**
     * Uses its own orderId field to send the detail and type requests again after a successful
     * confirmation.
     */
    internal inner class ConfirmGetGoodsObserver constructor(var activity: PeiSongOrderDetailActivity, var orderId: String) : Observer<BaseBeanM> {

        override fun onCompleted() {}

        override fun onError(e: Throwable) {
            activity.closeDialog()
            ToastUtils.showShort("服务异常，请退出重试")

        }

        override fun onNext(baseBeanM: BaseBeanM) {
            activity.closeDialog()
            if (baseBeanM.isSuccess) {
                getData(orderId)
                queryOrderType(orderId)
            } else {
                ToastUtils.showShort(baseBeanM.message, 0)
            }

        }
    }

    /**
     * Asks which kind of order this is. That answer sets the refund and tag state before the goods
     * list is requested.
     */
    private fun queryOrderType(orderId: String) {
        showProgressDialog()
        mCompositeSubscription!!.add(
                retrofitService!!
                        .queryOrderType(CommonTools.getHeardsMap(), orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(QueryOrderTypeObserver(this, orderId))
        )

    }

    /**
     * Handles the type answer. A successful answer with a null result only closes the dialog and
     * changes no state.
     */
    internal inner class OrderTypeObserver constructor(var activity: PeiSongOrderDetailActivity, var orderId: String) : Observer<GoodsOrderTypeBean> {

        override fun onCompleted() {}

        override fun onError(e: Throwable) {
            activity.closeDialog()
            ToastUtils.showShort("服务异常，请退出重试")

        }

        override fun onNext(goodsOrderTypeBean: GoodsOrderTypeBean) {
            activity.closeDialog()
            if (goodsOrderTypeBean.isSuccess) {
                if (goodsOrderTypeBean.result != null) {
                    // Example: for orderModel 5, isRefund becomes 0 and orderModel keeps its old
                    // value. For orderModel 1, isRefund comes from the server and orderModel
                    // becomes "1".
                    order_type_refund = goodsOrderTypeBean.result.orderModel
                    if (order_type_refund != 1) {
                        isRefund = 0
                    } else {
                        isRefund = goodsOrderTypeBean.result.isRefund
                        orderModel = "${goodsOrderTypeBean.result.orderModel}"
                    }

                    // The goods request goes out before order_status is updated. Its answer is
                    // delivered on the main thread only after this method returns, so the rows
                    // still bind with the new order_status and isRefund.
                    getGoodsData(orderId)
                    order_status = goodsOrderTypeBean.result.orderStatus
                    // For statuses 2 to 4 with order_type_refund 5, isRefund is forced to 0 and
                    // the description text is overwritten. If the detail answer arrives later,
                    // updateUi writes over this text again.
                    if (order_status == 4 || order_status == 3 || order_status == 2) {
                        if (order_type_refund == 5) {
                            isRefund = 0
                            findViewById<TextView>(R.id.tv_status_disctrib).text = "拼团成功后才能发货哦，请耐心等待"


                        }


                    } else if (order_status == 1) {

                        // An unpaid order with order_type_refund 5 also gets its group info
                        // queried, and that answer fills the group panel.
                        if (order_type_refund == 5) {
                            isRefund = 0
                            findViewById<TextView>(R.id.tv_status_disctrib).text = "点此邀请好友参与拼团吧"
                            queryPinTuanOrderInfo(orderId)
                        }
                    }


                }

            } else {
                ToastUtils.showShort(goodsOrderTypeBean.message, 0)
            }

        }
    }

    /**
     * Loads the goods rows of the order. Its answer replaces mDataList, so repeated calls do not
     * duplicate rows.
     */
    fun getGoodsData(orderId: String) {
        showProgressDialog()
        mCompositeSubscription!!.add(
                retrofitService!!
                        .goodsListOfOrder(CommonTools.getHeardsMap(), orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(GetGoodsDataObserver(this))
        )

    }

    /**
     * On success it replaces the whole list and redraws the adapter. Failure toasts use the msg
     * field, not message.
     */
    internal inner class GoodsDataObserver constructor(var activity: PeiSongOrderDetailActivity) : Observer<GoodsOrderBean> {

        override fun onCompleted() {
        }

        override fun onError(e: Throwable) {
            activity.closeDialog()
            ToastUtils.showShort("服务异常，请退出重试")

        }

        override fun onNext(goodsOrderBean: GoodsOrderBean) {
            activity.closeDialog()
            if (goodsOrderBean.isSuccess) {
                mDataList.clear()
                mDataList.addAll(goodsOrderBean.result)
                findViewById<RecyclerView>(R.id.recycler_view_goods).adapter?.notifyDataSetChanged()
            } else {
                ToastUtils.showShort(goodsOrderBean.msg, 0)
            }

        }
    }
    /**
     * Sends "1" together with the order id. It is called from the type answer and again when the
     * group countdown reaches zero.
     */
    fun queryPinTuanOrderInfo(orderId: String) {
        showProgressDialog()
        mCompositeSubscription!!.add(
            retrofitService!!.queryPinTuanOrderInfo(CommonTools.getHeardsMap(), "1",orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(com.callemex.dxt.activity.order.details.QueryPinTuanOrderInfoObserver(this))
        )
    }

    /**
     * Handles a group-info answer: it closes the dialog, passes a successful result to
     * updataGroupUI and shows the server message otherwise.
     */
    private inner class PinTuanOrderInfoObserver constructor(private val pinTuanOrderInfoActivity: PeiSongOrderDetailActivity) :
        Observer<PinTuanOrderInfoM> {

        override fun onCompleted() {
        }

        override fun onError(e: Throwable) {
            pinTuanOrderInfoActivity.closeDialog()
            ToastUtils.showShort("服务异常，请退出重试")

        }

        override fun onNext(orderInfoM: PinTuanOrderInfoM) {
            pinTuanOrderInfoActivity.closeDialog()
            if (orderInfoM.isSuccess) {
                Log.d("Http", "拼团信息==" + orderInfoM.result.toString())
                updataGroupUI(orderInfoM.result)
            } else {
                ToastUtils.showShort(orderInfoM.message)
            }

        }
    }

    /**
     * Shows the group panel. Its text and buttons depend on result.status. After the when, the
     * digits in the final text are recolored, and a new non-wrapping flex adapter is set for the
     * members, so memberArr must not be null.
     */
    fun updataGroupUI(result: PinTuanOrderInfoM.ResultBean) {
        findViewById<LinearLayout>(R.id.llGroup).visibility = View.VISIBLE

        when (result.status) {
            // Example: actualNumber 3 and realNumber 1 give a shortfall of 2 people in the text.
            1 -> {
                //拼团中
                findViewById<TextView>(R.id.tvGroupRenShu).text = "拼团中，还差" + (result.actualNumber - result.realNumber) + "人成团"
                findViewById<TextView>(R.id.tvYaoQing).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvGroupTime).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvYaoQing).text = "邀请好友"
                val endTime = TimeUtils.string2Millis(result.groupEndTime)
                // Boxed long shared with the task, which rewrites it each second. It holds the
                // remaining milliseconds until the end time.
                val mTime = Ref.LongRef()
                mTime.element = endTime - System.currentTimeMillis()

                // Each status-1 response replaces the activity's Timer with a new one and schedules
                // a task on it, starting at once and repeating every second. An end time that has
                // already passed starts no countdown, so a re-query that still answers status 1
                // does not ask again at once.
                timerGroup?.cancel()
                timerGroup = null
                if (mTime.element > 0){
                    timerGroup = Timer()
                    timerGroup!!.schedule(UpdataGroupTask(this,mTime, endTime), 0, 1000)
                }
            }
            // Status 2 shows the total member count and hides the invite button and the timer
            // text.
            2 -> {
                findViewById<TextView>(R.id.tvGroupRenShu).text = "拼团成功，共" + result.actualNumber + "人"
                findViewById<TextView>(R.id.tvYaoQing).visibility = View.GONE
                findViewById<TextView>(R.id.tvGroupTime).visibility = View.GONE
            }
            else -> {
                findViewById<TextView>(R.id.tvGroupRenShu).text = "拼团失败"
                findViewById<TextView>(R.id.tvYaoQing).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvYaoQing).text = "重新开团"
                findViewById<TextView>(R.id.tvGroupTime).visibility = View.GONE

            }
        }

        // Runs after every branch, so the recolor uses whichever text the branch set.
        findViewById<TextView>(R.id.tvGroupRenShu).text = MyTextUtils.setNumColor(
            findViewById<TextView>(
                R.id.tvGroupRenShu
            ).text.toString(), resources.getColor(R.color.color_ff4e1e)
        )

        var manager = FlexboxLayoutManager(this)
        manager.flexWrap = FlexWrap.NOWRAP
        findViewById<RecyclerView>(R.id.recyclerViewGroup).layoutManager = manager
        findViewById<RecyclerView>(R.id.recyclerViewGroup).adapter = MyAdapter(result.memberArr!!)
    }

    /**
     * Binds one avatar per member. customerAvatar must not be null, and the leader badge is
     * visible only when isLeader() returns 1.
     */
    inner class MyAdapter : BaseQuickAdapter<PinTuanOrderInfoM.ResultBean.MemberArrBean, BaseViewHolder> {

        constructor(data: MutableList<PinTuanOrderInfoM.ResultBean.MemberArrBean>) : super(
            R.layout.item_pintuan_image,
            data
        )

        override fun convert(helper: BaseViewHolder, item: PinTuanOrderInfoM.ResultBean.MemberArrBean) {
            CommonTools.showGlideImage(this@PeiSongOrderDetailActivity, item.customerAvatar!!, helper.getView<ImageView>(R.id.ivGoodsPic))
            helper.setVisible(R.id.isYuanZhang, item.isLeader()==1)
        }
    }
    /**
     * Runs on the Timer thread and sends every view change through runOnUiThread. At zero it shows
     * 00:00:00, queries the group info again and cancels whatever timerGroup holds when that
     * runnable runs.
     */
    private inner class UpdataGroupTask(
        private val orderDetailActivity: PeiSongOrderDetailActivity,
        private val mTime: Ref.LongRef,
        private val endTime: Long
    ) : TimerTask() {

        override fun run() {
            if (mTime.element <= 0) {
                orderDetailActivity.runOnUiThread(Runnable {
                    findViewById<TextView>(R.id.tvGroupTime).text = "00:00:00"
                    queryPinTuanOrderInfo(orderId)
                    timerGroup!!.cancel()
                })
                return
            } else {
                // The remaining milliseconds are split into hours, minutes and seconds and shown
                // as an HH:mm:ss string; hours may exceed 24.
                val left = mTime.element / 1000
                orderDetailActivity.runOnUiThread(Runnable { findViewById<TextView>(R.id.tvGroupTime).text = String.format("%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60) })

                // The new value is computed after it is shown. So the first tick shows the value
                // from updataGroupUI, and each later tick shows the time read one second before.
                mTime.element = endTime - System.currentTimeMillis()

            }

        }
    }



    /**
     * Cancels both timers, so no ticks or posted view updates come after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        timerGroup?.cancel()
        timer?.cancel()
    }
}
