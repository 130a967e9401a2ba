/*
 * Shows one return-goods-and-refund request: it reloads the request detail on every resume, lays
 * out the screen for the request's status, and runs a countdown to that status's deadline. The id
 * given to openMain travels in the intent under ORDER_ID and is reused for the detail, cancel,
 * in-store return and express-entry calls. Each network call shows a progress dialog, runs on the
 * io scheduler and is observed on the main thread. The nested observers close the dialog and then
 * reload, finish or open another screen. initUi and getGoodsData write shared fields (timer,
 * shopId, shopPhone, mDataList, goodsBean) that click handlers read later, so buttons that depend
 * on them have no effect until those results arrive.
 */
package com.callemex.dxt.activity.order.tuikuan

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.R
import com.callemex.dxt.activity.ContactKefuActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.DeliverBean
import com.callemex.dxt.bean.GoodsOrderBean
import com.callemex.dxt.bean.RefundGoodsAndMoneyBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.util.MyTimeUtils
import com.callemex.dxt.view.clickDelay
import kotlinx.android.synthetic.main.activity_tui_kuan_detail.*

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/*
* 退货退款
* */
class RefundGoodsAndMoneyDetailActivity : BaseActivity() {
    /**
     * The single running countdown. initUi and onDestroy cancel it and set it to null, so repeated
     * reloads never leave two timers writing to the same label.
     */
    private var timer: CountDownTimer? = null
    /**
     * Empty until initUi copies it from a detail result. Handlers check for empty before using
     * this or shopPhone.
     */
    var shopId = ""
    var shopPhone = ""
    /**
     * Rows shown by the goods list. GetGoodsDataObserver replaces this reference instead of
     * filling the old list, so the adapter has to be rebuilt after each load.
     */
    var mDataList = ArrayList<GoodsOrderBean.ResultBean>()
    var goodsBean: GoodsOrderBean.ResultBean? = null

    companion object {
        const val ORDER_ID = "orderId"
        /**
         * The id stored here is read back on every request this screen makes. The caller passes it
         * as the order id, and this screen sends it as the refund id.
         */
        fun openMain(context: Context, orderId: String) {
            val intent = Intent(context, RefundGoodsAndMoneyDetailActivity::class.java)
            intent.putExtra(ORDER_ID, orderId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tui_kuan_detail)
        initView()
    }

    private fun initView() {
        ivBack.clickDelay { finish() }
        llLianXiGuKe.clickDelay {
            // Until the first detail result reaches initUi, shopId is empty and only the toast
            // shows. After that, the value is parsed as an Int for the chat screen.
            if (shopId.isNotEmpty()) {
                ContactKefuActivity.openMain(this, shopId.toInt(), false)
            } else {
                ToastUtils.showShort("店铺id为空")
            }
        }
        // Only the dialog's confirm action sends cancelRefund. A successful cancel finishes this
        // screen.
        tv_cancel_tuikuan.clickDelay {
            CancelMsgDialog(this, "取消退款", "确定取消退款吗？", "取消", "确定", {
                cancelRefund(intent.getStringExtra(ORDER_ID))
            }).show()
        }
        // Passes shopPhone as it stands, so a tap before the detail loads sends an empty phone.
        tv_express_tui_huo.clickDelay {
            RefundExpressActivity.openMain(this, intent.getStringExtra(ORDER_ID), shopPhone)
        }

        // After confirmation, the in-store return request is sent. Its observer reloads the detail
        // on success, so the status section redraws.
        tv_daodian_tui_huo.clickDelay {
            DaoDianTuiKuanDialog(this, "到店退货", "只需商品送到店铺即可", "取消", "确定",
                    {
                        daoDianTuiKuan(intent.getStringExtra(ORDER_ID))//到店退款
                    }).show()
        }
        // The list starts empty. GetGoodsDataObserver installs a new adapter once goods arrive.
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = GoodsAdapter(mDataList)
    }

    /**
     * Reloading here, and not in onCreate, refreshes the status when the user comes back from the
     * express-entry or re-apply screens.
     */
    override fun onResume() {
        super.onResume()
        cashAndGoodsRefundDetail(intent.getStringExtra(ORDER_ID))
    }
    /*退货详情（含商品）
    * */
    private fun cashAndGoodsRefundDetail(refundId: String) {
        // The dialog is closed by the observer. CashAndGoodsRefundDetailObserver receives this
        // activity so that it can act on the screen.
        showProgressDialog()
        mCompositeSubscription!!.add(
                retrofitService!!.cashAndGoodsRefundDetail(CommonTools.getHeardsMap(), refundId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(CashAndGoodsRefundDetailObserver(this))
        )
    }

    /*
    * 计算剩余时间
    * */

    private fun getCountDownTime(times: Long?) {
        // The label is cleared before the remaining time is checked, so an expired deadline leaves
        // it blank rather than stale.
        tvShengYuTime.text = ""
        // times is the remaining time in milliseconds and ticks come every 1000 ms. A null value
        // throws here, so every caller must supply a result from getLongShengYuTime. A deadline
        // that has already passed starts no countdown.
        if (times!! <= 0) return
        timer = object : CountDownTimer(times, 1000) {

            // Splits the remaining ms into days, hours, minutes and seconds by successive division
            // and remainder. For example, 90061000 ms gives 1 day, leaving 3661000; then 1 hour,
            // leaving 61000; then 1 minute, leaving 1000; then 1 second.
            override fun onTick(millisUntilFinished: Long) {
                var l = millisUntilFinished
                val day = l / (24 * 60 * 60 * 1000)
                l %= (24 * 60 * 60 * 1000)
                val hour = l / (60 * 60 * 1000)
                l %= (60 * 60 * 1000)
                val minute = l / (60 * 1000)
                l %= (60 * 1000)
                val second = l / 1000
                tvShengYuTime.text = "剩余时间:" + day + "天" + hour + "小时" + minute + "分钟" + second + "秒"
            }

            // When the deadline passes, the detail is fetched again. The status may have changed,
            // and initUi then decides whether a new countdown starts.
            override fun onFinish() {
                tvShengYuTime.text = ""
                cashAndGoodsRefundDetail(intent.getStringExtra(ORDER_ID))
            }
        }

        timer!!.start()
    }

    /**
     * Cancelling stops ticks from writing to views of a destroyed screen, and stops onFinish from
     * sending a reload after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    /**
     * Fills every section from one detail result. The status branch picks the labels, visible
     * blocks and deadline, and the rest fills the common fields and rebinds the click handlers.
     */
    internal fun initUi(bean: RefundGoodsAndMoneyBean.ResultBean) {
        // Any earlier countdown is stopped first, because statuses 6, 7, -1 and the fallback start
        // no new one and would otherwise keep ticking an old deadline.
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        // Province, city, region and street are joined with no separator, then the contact name
        // and mobile follow, separated by spaces.
        tv_refund_address.text = bean.address.provinceName + bean.address.cityName + bean.address.regionName + bean.address.streetName + "    " + bean.address.name + "   " + bean.address.mobile
        // Statuses 1 to 5 each start a countdown while time remains. Statuses 6, 7 and -1, and the fallback branch,
        // start none.
        if (bean.status == 1) {//1待审核 2商家拒绝退货
            tvOrderStatus.text = "待商家审核"
            tv_status_disctrib.text = "您已成功发起退款申请，请耐心等待！"
            tv_cancel_tuikuan.visibility = View.VISIBLE
            ll_express_detail.visibility = View.GONE
            ll_refuse_refund.visibility = View.GONE
            ll_express_detail.visibility = View.GONE
            ll_choose_tui_huo_type.visibility = View.GONE
            tv_change_wuliu_msg.visibility = View.GONE
            tv_time_status.text = ""
            // The deadline is countDownTime plus countMinute. The test is strictly greater than
            // 60, so exactly 60 takes the addDateMinut branch. getLongShengYuTime turns the two
            // time strings into the remaining ms for getCountDownTime.
            val currentTime = MyTimeUtils.getTime(System.currentTimeMillis())
            var dueTime = ""
            dueTime = if (bean.countMinute > 60) {//大于60是小时，小于60是分钟
                MyTimeUtils.addhourDateMinut(bean.countDownTime, bean.countMinute)
            } else {
                MyTimeUtils.addDateMinut(bean.countDownTime, bean.countMinute)
            }
            LogUtils.d("Http", "当前时间：$currentTime")
            LogUtils.d("Http", "到期时间：$dueTime")
            getCountDownTime(MyTimeUtils.getLongShengYuTime(currentTime, dueTime))
        } else if (bean.status == 2) {
            tvOrderStatus.text = "商家拒绝退货"
            tv_status_disctrib.text = "商家拒绝您的退货退款要求，您可以修改退款内容或者申请客服介入。"
            tv_cancel_tuikuan.visibility = View.VISIBLE
            ll_refuse_refund.visibility = View.VISIBLE
            tv_change_tuikuan.visibility = View.VISIBLE
            ll_express_detail.visibility = View.GONE
            ll_choose_tui_huo_type.visibility = View.GONE
            tv_change_wuliu_msg.visibility = View.GONE
            tv_time_status.text = "拒绝时间"

            ll_refuse_li_you.visibility = View.VISIBLE
            tv_refuse_li_you.text = bean.handleRemark
            val currentTime = MyTimeUtils.getTime(System.currentTimeMillis())
            var dueTime = ""
            dueTime = if (bean.countMinute > 60) {//大于60是小时，小于60是分钟
                MyTimeUtils.addhourDateMinut(bean.countDownTime, bean.countMinute)
            } else {
                MyTimeUtils.addDateMinut(bean.countDownTime, bean.countMinute)
            }
            LogUtils.d("Http", "当前时间：$currentTime")
            LogUtils.d("Http", "到期时间：$dueTime")
            getCountDownTime(MyTimeUtils.getLongShengYuTime(currentTime, dueTime))
        } else if (bean.status == 3) {
            tvOrderStatus.text = "待退货"
            tv_status_disctrib.text = "商家已同意您退货，请您及时退货。"
            tv_cancel_tuikuan.visibility = View.VISIBLE
            ll_refuse_refund.visibility = View.GONE
            ll_express_detail.visibility = View.GONE
            ll_choose_tui_huo_type.visibility = View.VISIBLE
            tv_change_wuliu_msg.visibility = View.GONE
            tv_time_status.text = "同意退货时间"

            val currentTime = MyTimeUtils.getTime(System.currentTimeMillis())
            var dueTime = ""
            dueTime = if (bean.countMinute > 60) {//大于60是小时，小于60是分钟
                MyTimeUtils.addhourDateMinut(bean.countDownTime, bean.countMinute)
            } else {
                MyTimeUtils.addDateMinut(bean.countDownTime, bean.countMinute)
            }
            LogUtils.d("Http", "当前时间：$currentTime")
            LogUtils.d("Http", "到期时间：$dueTime")
            getCountDownTime(MyTimeUtils.getLongShengYuTime(currentTime, dueTime))
        } else if (bean.status == 4) {
            tvOrderStatus.text = "用户退货中"
            tv_status_disctrib.text = ""
            if (bean.returnType == 2) {
                tv_cancel_tuikuan.visibility = View.VISIBLE
                ll_refuse_refund.visibility = View.GONE
                ll_express_detail.visibility = View.GONE
                ll_choose_tui_huo_type.visibility = View.GONE
                tv_change_wuliu_msg.visibility = View.GONE
            } else {
                tv_cancel_tuikuan.visibility = View.VISIBLE
                ll_refuse_refund.visibility = View.GONE
                ll_express_detail.visibility = View.VISIBLE
                ll_choose_tui_huo_type.visibility = View.GONE
                tv_change_wuliu_msg.visibility = View.GONE
            }
            tv_time_status.text = "同意退货时间"

            val currentTime = MyTimeUtils.getTime(System.currentTimeMillis())
            var dueTime = ""
            dueTime = if (bean.countMinute > 60) {//大于60是小时，小于60是分钟
                MyTimeUtils.addhourDateMinut(bean.countDownTime, bean.countMinute)
            } else {
                MyTimeUtils.addDateMinut(bean.countDownTime, bean.countMinute)
            }
            LogUtils.d("Http", "当前时间：$currentTime")
            LogUtils.d("Http", "到期时间：$dueTime")
            getCountDownTime(MyTimeUtils.getLongShengYuTime(currentTime, dueTime))
        } else if (bean.status == 5) {//商家拒绝退款
            tvOrderStatus.text = "商家拒绝退款"
            tv_status_disctrib.text = "商家拒绝您的退货退款要求，您可以修改退款内容或者申请客服介入。"
            tv_cancel_tuikuan.visibility = View.VISIBLE
            ll_refuse_refund.visibility = View.VISIBLE
            ll_express_detail.visibility = View.VISIBLE
            ll_choose_tui_huo_type.visibility = View.GONE
            tv_change_tuikuan.visibility = View.GONE
            tv_change_wuliu_msg.visibility = View.GONE
            tv_time_status.text = "商家拒绝时间"

            ll_refuse_li_you.visibility = View.VISIBLE
            tv_refuse_li_you.text = bean.confirmRemark

            val currentTime = MyTimeUtils.getTime(System.currentTimeMillis())
            var dueTime = ""
            dueTime = if (bean.countMinute > 60) {//大于60是小时，小于60是分钟
                MyTimeUtils.addhourDateMinut(bean.countDownTime, bean.countMinute)
            } else {
                MyTimeUtils.addDateMinut(bean.countDownTime, bean.countMinute)
            }
            LogUtils.d("Http", "当前时间：$currentTime")
            LogUtils.d("Http", "到期时间：$dueTime")
            getCountDownTime(MyTimeUtils.getLongShengYuTime(currentTime, dueTime))
        } else if (bean.status == 6) {//6客服介入中
            tvOrderStatus.text = "客服介入中"
            tv_status_disctrib.text = ""
            tv_cancel_tuikuan.visibility = View.VISIBLE
            ll_refuse_refund.visibility = View.GONE
            ll_express_detail.visibility = View.VISIBLE
            ll_choose_tui_huo_type.visibility = View.GONE
            tv_change_wuliu_msg.visibility = View.GONE
        } else if (bean.status == 7) {//7同意退款/已完成
            tvOrderStatus.text = "已完成"
            tv_status_disctrib.text = ""
            tv_cancel_tuikuan.visibility = View.GONE
            ll_refuse_refund.visibility = View.GONE

            val deliverBean = bean.deliver
            if (deliverBean.shipperCode == "" || deliverBean.shipperCode == null) {
                ll_express_detail.visibility = View.GONE
            } else {
                ll_express_detail.visibility = View.VISIBLE
            }

            ll_choose_tui_huo_type.visibility = View.GONE
            tv_change_wuliu_msg.visibility = View.GONE
            tv_time_status.text = "商家同意退款时间"
        } else if (bean.status == -1) {//退款中
            tvOrderStatus.text = "退款中"
            tv_status_disctrib.text = ""
            tv_cancel_tuikuan.visibility = View.GONE
            ll_refuse_refund.visibility = View.GONE
            ll_express_detail.visibility = View.VISIBLE
            ll_choose_tui_huo_type.visibility = View.GONE
            tv_change_wuliu_msg.visibility = View.GONE
            tv_time_status.text = "商家同意退款时间"
        } else {//已取消
            tvOrderStatus.text = "退款取消"
            tv_status_disctrib.text = bean.closedReason
            tv_cancel_tuikuan.visibility = View.GONE
            ll_refuse_refund.visibility = View.GONE
            ll_express_detail.visibility = View.GONE
            ll_choose_tui_huo_type.visibility = View.GONE
            tv_change_wuliu_msg.visibility = View.GONE
        }

        // An empty shipperName clears both express fields. Otherwise the name gets the special
        // remark in parentheses when isSpecial is 1: shipperName A with specialRemark B shows
        // "A(B)".
        if (bean.deliver.shipperName == "") {
            tv_kuaidi_type.text = ""
            tv_express_number.text = ""
        } else {
            tv_kuaidi_type.text = bean.deliver.shipperName + if (bean.deliver.isSpecial == 1) "(${bean.deliver.specialRemark})" else ""
            tv_express_number.text = bean.deliver.logisticCode
        }

        tvRefundYuanYin.text = bean.reasonName
        tvRefundType.text = "退货退款"
        tvRefundMoney.text = "￥${bean.refundAmountStr}"
        tvApplyTime.text = bean.applyTime.toString()

        tvRefundOrderNumber.text = bean.refundNo
        tvOrderNumber.text = bean.orderNo
        // A null or empty handleTime hides the agreement row. When the row is shown, statuses 5, 7
        // and -1 show confirmTime instead of handleTime.
        if (bean.handleTime == null || bean.handleTime == "") {
            ll_agree_time.visibility = View.GONE
        } else {
            ll_agree_time.visibility = View.VISIBLE
            if (bean.status == 5 || bean.status == 7 || bean.status == -1) {
                tvAgreeRefundTime.text = bean.confirmTime.toString()//商家拒绝或商家同意退款或退款中
            } else {
                tvAgreeRefundTime.text = bean.handleTime.toString()
            }

        }
        // The close row appears only when cancelTime is non-null and non-empty.
        if (bean.cancelTime == null || bean.cancelTime == "") {
            ll_close_time.visibility = View.GONE
        } else {
            ll_close_time.visibility = View.VISIBLE
            tvCloseTime.text = bean.cancelTime
        }
        // Handlers are rebound on each call, so they capture the latest bean. fastClick drops
        // repeated taps on top of clickDelay. Deliveries with isSpecial 1 only show a toast and
        // never query tracking.
        tv_look_express.clickDelay {
            if (fastClick()) {
                return@clickDelay
            }
            if (bean.deliver.isSpecial == 1) {
                ToastUtils.showShort("发货物流为${bean.deliver.specialRemark}，无法查看物流信息")
            } else {
                queryWuLiuDetail(bean.deliver.shipperCode, bean.deliver.logisticCode, bean.address.mobile)
            }
        }
        tv_change_wuliu_msg.clickDelay {
            // Sends the refund id from the result, not the intent extra used by
            // tv_express_tui_huo.
            RefundExpressActivity.openMain(this, bean.refundId, shopPhone)
        }

        tv_change_tuikuan.clickDelay {
            // goodsBean is set only by getGoodsData, so this click does nothing until that response
            // has arrived. This screen is finished once the re-apply flow opens.
            goodsBean?.let {
                ApplyRefundAgainActivity.openMain(this, bean.refundId, it)
                finish()
            }
        }
        // These are copied after the handlers are bound. The handlers read the fields when tapped,
        // not when bound.
        shopPhone = bean.shopMobile
        shopId = bean.shopId
        tv_apply_kefu.clickDelay {
            // ACTION_DIAL only opens the dialer with the number filled in, so the user still
            // places the call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        llCallPhone.clickDelay {
            // The shop's number is used only when the detail supplied a non-empty one.
            if (shopPhone != null && shopPhone != "") {
                callPhone(shopPhone)
            }

        }

    }

    /**
     * Loads the goods for the request. Its observer fills mDataList and goodsBean.
     */
    internal fun getGoodsData(orderId: String) {
        showProgressDialog()
        mCompositeSubscription!!.add(
                retrofitService!!.queryRefundProduct(CommonTools.getHeardsMap(), orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                GetGoodsDataObserver(this))
        )
    }

    internal class GetGoodsDataObserver(private val activity: RefundGoodsAndMoneyDetailActivity) : Observer<Any> {

        override fun onNext(value: Any) {
            activity.cancelProgressDialog()
            JsonUtils.onResponse(value) { errorCode, errorMessage ->
                if (errorCode == 0) {
                    // The response list is parsed into goods rows.
                    val sizesBeans = JsonUtils.getListBean2(value, GoodsOrderBean.ResultBean::class.java)
                    // The old list is emptied before the reference is swapped, so an adapter still
                    // holding it shows no stale rows.
                    activity.mDataList.clear()
                    activity.mDataList = ArrayList(sizesBeans)
                    // The first goods entry is kept for the change-refund button.
                    activity.goodsBean = activity.mDataList.firstOrNull()
                    // A new adapter is needed because the earlier one still points at the previous
                    // list object.
                    activity.recyclerView.adapter = activity.GoodsAdapter(activity.mDataList)
                } else {
                    DesignToastUtils.showShort(errorMessage)
                }

            }

        }

        /**
         * The dialog is closed on failure too, and error handling is left to JsonUtils with this
         * activity as context.
         */
        override fun onError(e: Throwable) {
            activity.cancelProgressDialog()
            JsonUtils.onSubscribeError(activity, e)
        }

        override fun onCompleted() {

        }
    }


    /**
     * An inner class, so that binding can reach the activity for image loading and pass it to row
     * listeners through the adapter.
     */
    inner class GoodsAdapter(data: List<GoodsOrderBean.ResultBean>) : BaseQuickAdapter<GoodsOrderBean.ResultBean, BaseViewHolder>(R.layout.item_order_goods, data) {
        // The screen, for the row click handlers kept in their own classes.
        val activity: RefundGoodsAndMoneyDetailActivity
            get() = this@RefundGoodsAndMoneyDetailActivity

        override fun convert(helper: BaseViewHolder, item: GoodsOrderBean.ResultBean) {
            // Fills one goods row: image, name, attributes, price and quantity.
            CommonTools.showGlideImage(this@RefundGoodsAndMoneyDetailActivity, item.carouselImage, helper.getView(R.id.item_child_goods_icon))
            helper.setText(R.id.tvGoodsName, item.productName)
                    .setText(R.id.tvGoodsAttribute, item.attrStr)
                    .setText(R.id.tvGoodsPrice, "￥${item.currentPriceStr}")
                    .setText(R.id.tvGoodsNum, "x ${item.num}")

            // In this adapter library, setGone with true shows the view and with false hides it,
            // so the gift tag appears only for items that have gifts.
            if (item.isHasGift) {
                helper.setGone(R.id.tv_has_gift, true)
            } else {
                helper.setGone(R.id.tv_has_gift, false)
            }
            if (item.isHasAttach) {
                helper.setGone(R.id.tv_has_attach, true)
            } else {
                helper.setGone(R.id.tv_has_attach, false)
            }
            // New listeners are made on each bind, so a recycled row always opens the lists for
            // the item it now shows.
            helper.setOnClickListener(R.id.tv_has_gift, OpenGiftListClickListener(this, item))
                    .setOnClickListener(R.id.tv_has_attach, OpenFuShuPinListClickListener(this, item))

        }
    }


    /**
     * Sends the in-store return choice for the given refund id.
     */
    internal fun daoDianTuiKuan(refundId: String) {
        showProgressDialog()
        mCompositeSubscription!!.add(
                retrofitService!!.daoDianTuiKuan(CommonTools.getHeardsMap(), refundId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                DaoDianTuiKuanObserver(this))
        )
    }

    internal class DaoDianTuiKuanObserver(private val activity: RefundGoodsAndMoneyDetailActivity) : Observer<Any> {

        override fun onNext(value: Any) {
            activity.cancelProgressDialog()
            JsonUtils.onResponse(value) { errorCode, errorMessage ->
                if (errorCode == 0) {
                    DesignToastUtils.showShort("修改成功")
                    // After a success, the detail is reloaded so the new status and blocks show
                    // without leaving the screen.
                    activity.cashAndGoodsRefundDetail(activity.intent.getStringExtra(ORDER_ID))
                } else {
                    DesignToastUtils.showShort(errorMessage)
                }

            }

        }

        override fun onError(e: Throwable) {
            activity.cancelProgressDialog()
            JsonUtils.onSubscribeError(activity, e)
        }

        override fun onCompleted() {

        }
    }

    /*
    * 查询物流信息
    * @param phone 手机号
    * */
    private fun queryWuLiuDetail(company: String, num: String, phone: String) {

        // Builds the tracking query from the shipper code, tracking number and receiver mobile,
        // under the keys com, num and phone, and sends it as a body map.
        showProgressDialog()
        val hashMap = HashMap<String, Any>()
        hashMap["com"] = company
        hashMap["num"] = num
        hashMap["phone"] = phone
        mCompositeSubscription!!.add(
                retrofitService!!.queryWuLiuDetail(CommonTools.getHeardsMap(),CommonTools.getBodyMapForParams(hashMap))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(QueryWuLiuDetailObserver(this)))
    }

    class QueryWuLiuDetailObserver(private var activity: RefundGoodsAndMoneyDetailActivity) : Observer<Any> {

        override fun onNext(value: Any) {
            activity.cancelProgressDialog()
            JsonUtils.onResponse(value) { errorCode, errorMessage ->
                if (errorCode == 0) {
                    // The response data is parsed as a delivery result and handed to the express
                    // detail screen under the extra "detailBean".
                    val detailBean = JsonUtils.getDateBean(value, DeliverBean.ResultBean::class.java)
                    val intent = Intent(activity, ExpressDetailActivity::class.java)
                    intent.putExtra("detailBean", detailBean)
                    activity.startActivity(intent)
                } else {
                    DesignToastUtils.showShort(errorMessage)
                }

            }
        }

        override fun onError(e: Throwable) {
            activity.cancelProgressDialog()
            JsonUtils.onSubscribeError(activity, e)
        }

        override fun onCompleted() {

        }
    }

    /*//取消退款
    * */
    internal fun cancelRefund(refundId: String) {
        // Sends the cancel request. The observer finishes this screen on success.
        showProgressDialog()
        mCompositeSubscription!!.add(
                retrofitService!!.cancelRefund(CommonTools.getHeardsMap(), refundId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                CancelRefundObserver(this))
        )
    }

    internal class CancelRefundObserver(private val activity: RefundGoodsAndMoneyDetailActivity) : Observer<Any> {

        override fun onNext(value: Any) {
            activity.cancelProgressDialog()
            JsonUtils.onResponse(value) { errorCode, errorMessage ->
                if (errorCode == 0) {
                    DesignToastUtils.showShort("成功")
                    // A successful cancel closes the screen instead of reloading it.
                    activity.finish()
                } else {
                    DesignToastUtils.showShort(errorMessage)
                }

            }

        }

        override fun onError(e: Throwable) {
            activity.cancelProgressDialog()
            JsonUtils.onSubscribeError(activity, e)
        }

        override fun onCompleted() {

        }
    }


}
