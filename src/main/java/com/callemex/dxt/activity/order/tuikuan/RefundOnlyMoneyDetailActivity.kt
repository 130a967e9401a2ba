/*
 * Shows the detail of a money-only refund. Each onResume sends two independent requests, one for
 * the refund record and one for the refunded goods, and their responses fill the status area, a
 * countdown, the shop map and the goods list. initUI turns the refund record into per-status text
 * and visibility and restarts the single CountDownTimer held in timer. getGoodsData refills
 * mDataList, which GoodsAdapter renders, and keeps the first item in goodsBean for the resubmit
 * button. The map view gets every lifecycle callback forwarded, and cancelRefund, reached through
 * a confirmation dialog, closes the screen one second after the server accepts.
 */
package com.callemex.dxt.activity.order.tuikuan

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.PersistableBundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.R
import com.callemex.dxt.activity.ContactKefuActivity
import com.callemex.dxt.activity.order.FuShuPinListActivity
import com.callemex.dxt.activity.order.GiftListActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.GoodsOrderBean
import com.callemex.dxt.bean.RefundOnlyMoneyBean
import com.callemex.dxt.dialog.MyBaseDialog
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.util.MyTimeUtils
import com.callemex.dxt.view.clickDelay

import java.math.BigDecimal
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_refund_dao_dian.*

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * @描述： 仅退款详情
 */
class RefundOnlyMoneyDetailActivity : BaseActivity() {

    /**
     * openMain puts the ORDER_ID extra that onResume and the cancel dialog read back, so starting
     * the screen this way is what makes that extra present.
     */
    companion object {
        const val ORDER_ID = "orderId"
        fun openMain(context: Context, orderId: String) {
            val intent = Intent(context, RefundOnlyMoneyDetailActivity::class.java)
            intent.putExtra(ORDER_ID, orderId)
            context.startActivity(intent)
        }
    }

    /**
     * The one countdown that writes tvShengYuTime; initUI and onDestroy cancel it and reset it to
     * null, so an old timer never keeps writing beside a new one.
     */
    private var timer: CountDownTimer? = null

    /**
     * Copied from the refund record in initUI and empty until that response arrives, which is why
     * the contact click checks it before parsing.
     */
    var shopId = ""

    var goodsBean: GoodsOrderBean.ResultBean? = null

    /**
     * This list object is handed to GoodsAdapter in initView; getGoodsData clears and refills it
     * in place and then notifies the adapter.
     */
    private var mDataList = ArrayList<GoodsOrderBean.ResultBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refund_dao_dian)
        // The map view must get onCreate with the saved state before initMap touches mapView.map.
        mapView.onCreate(savedInstanceState)
        initView()
    }

    // 重新绘制加载地图
    override fun onResume() {
        super.onResume()
        mapView.onResume()
        // Both requests run on every resume, not only on the first, so coming back from another
        // screen reloads the refund and the goods; the same extra is sent as the refund id here
        // and as the order id below.
        cashRefundDetail(intent.getStringExtra(ORDER_ID))
        getGoodsData(intent.getStringExtra(ORDER_ID))
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Forwarding the bundle lets the map view restore its own state when onCreate passes it
        // back.
        mapView.onSaveInstanceState(outState)
    }

    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        super.onSaveInstanceState(outState, outPersistentState)
        // The persistable overload hands only the plain bundle to the map view, the same as the
        // single-argument overload.
        mapView.onSaveInstanceState(outState)
    }

    // 销毁地图
    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
        // Cancelling here stops onTick from setting text on views of a destroyed activity.
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    // 暂停地图的绘制
    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    private fun initView() {
        ivBack.clickDelay {
            finish()
        }
        tv_cancel_tuikuan.clickDelay {
            MyBaseDialog(this)
                .setMessageOneText("您正在操作取消退款操作，取消后售后将会关闭")
                .setMessageTwoText("确定要取消吗？")
                .setOnDialogClickListener(object : MyBaseDialog.OnDialogClickListener {
                    override fun onClick() {
                        cancelRefund(intent.getStringExtra(ORDER_ID))
                    }

                    override fun onCancle() {

                    }
                })
                .show()
        }
        llLianXiGuKe.clickDelay {
            // Integer.valueOf throws NumberFormatException unless shopId holds digits, so the id
            // from the server must be numeric.
            if (shopId.isNotEmpty()) {
                ContactKefuActivity.openMain(this, Integer.valueOf(shopId), false)
            } else {
                ToastUtils.showShort("店铺id为空")
            }
        }
        tv_apply_kefu.clickDelay {
            val intent = Intent(
                "android.intent.action.DIAL",
                Uri.parse("tel:4000000000")
            )
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        tv_daodian_jin_dian.clickDelay {
        }

        // The adapter is bound once here to mDataList, which is still empty; later data comes
        // through notifyDataSetChanged.
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = GoodsAdapter(mDataList)
    }

    /**
     * 仅退款详情
     */
    private fun cashRefundDetail(refundId: String) {
        // The progress dialog is closed in onCompleted or onError. The request runs on the io
        // scheduler, and its callbacks come back on the main thread so they may touch views.
        showProgressDialog()
        mCompositeSubscription!!.add(
            retrofitService!!.cashRefundDetail(CommonTools.getHeardsMap(), refundId)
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

                    override fun onNext(responseBody: ResponseBody) {
                        // The body can be read only once, so the raw text is kept and handed to
                        // both the status check and the JSON parser.
                        val returnData = responseBody.string()
                        CommonTools.parsingReturnData(returnData, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                // The bean is parsed and shown only inside onParsingSuccess, so a
                                // reply that fails that check leaves the screen as it was.
                                val bean = JsonUtils.parse(returnData, RefundOnlyMoneyBean::class.java)
                                initUI(bean.result)
                            }
                        })
                    }
                })
                ) //end addSubscription
    }

    /**
     * 显示剩余时间
     */
    private fun getCountDownTime(times: Long?) {
        // times is a millisecond span from getLongShengYuTime and must be non-null, since it is
        // unwrapped with !!. onTick fires about once every 1000 ms until it runs out.
        timer = object : CountDownTimer(times!!, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                //天
                val day = millisUntilFinished / (24 * 60 * 60 * 1000)
                //小时
                val hour = (millisUntilFinished - (day * 24 * 60 * 60 * 1000)) / (60 * 60 * 1000)
                //分钟
                val min = (millisUntilFinished - ((day * 24 * 60 * 60 * 1000) + (hour * 60 * 60 * 1000))) / (60 * 1000)
                //秒
                val s = (millisUntilFinished - ((day * 24 * 60 * 60 * 1000) + (hour * 60 * 60 * 1000) + (min * 60 * 1000))) / 1000
                tvShengYuTime.text = "剩余时间:${day}天${hour}小时${min}分钟${s}秒"
            }

            override fun onFinish() {
                // At the end the label is cleared rather than left showing zero.
                tvShengYuTime.text = ""
            }
        }
        timer!!.start()
    }

    /**
     * 初始化UI
     */
    fun initUI(bean: RefundOnlyMoneyBean.ResultBean) {
        shopId = bean.shopId
        // initUI runs again on each resume, so the earlier timer is stopped first.
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        // Statuses 1 and 2 are the only ones that start a countdown, both to the same deadline
        // built from countDownTime and countMinute.
        if (bean.status == 1) {
            tvOrderStatus.text = "待商家审核"
            ll_shengyu_time.visibility = View.VISIBLE
            tv_cancel_tuikuan.visibility = View.VISIBLE
            ll_refuse_refund.visibility = View.GONE
            tv_time_status.text = ""
            val nowTime = MyTimeUtils.getTime(System.currentTimeMillis())
            val maxTime: String
            // The branch turns on countMinute alone: 30 goes to addDateMinut, 90 goes to
            // addhourDateMinut, and exactly 60 still takes the minute branch.
            maxTime = if (bean.countMinute > 60) {
                //超过一小时,bean.countMinute按小时格式计算
                MyTimeUtils.addhourDateMinut(bean.countDownTime, bean.countMinute)
            } else {
                //没有超过一小时,bean.countMinute按分钟格式计算
                MyTimeUtils.addDateMinut(bean.countDownTime, bean.countMinute)
            }
            LogUtils.d("Http","当前时间：$nowTime")
            LogUtils.d("Http", "到期时间：$maxTime")
            // The remaining span is the distance from the formatted current time to maxTime.
            getCountDownTime(MyTimeUtils.getLongShengYuTime(nowTime, maxTime))
        } else if (bean.status == 2) {
            tvOrderStatus.text = "卖家拒绝退款"
            ll_refuse_refund.visibility = View.VISIBLE
            tv_status_disctrib.visibility = View.VISIBLE
            tv_status_disctrib.text = "商家拒绝您的退款要求，您可以修改退款内容或者申请客服介入。"
            ll_shengyu_time.visibility = View.VISIBLE
            tv_cancel_tuikuan.visibility = View.VISIBLE
            tv_time_status.text = "拒绝时间"
            ll_refuse_li_you.visibility = View.VISIBLE
            tv_refuse_li_you.text = bean.handleRemark

            val nowTime = MyTimeUtils.getTime(System.currentTimeMillis())
            val maxTime: String
            maxTime = if (bean.countMinute > 60) {
                //超过一小时,bean.countMinute按小时格式计算
                MyTimeUtils.addhourDateMinut(bean.countDownTime, bean.countMinute)
            } else {
                //没有超过一小时,bean.countMinute按分钟格式计算
                MyTimeUtils.addDateMinut(bean.countDownTime, bean.countMinute)
            }
            LogUtils.d("Http","当前时间：$nowTime")
            LogUtils.d("Http", "到期时间：$maxTime")
            getCountDownTime(MyTimeUtils.getLongShengYuTime(nowTime, maxTime))
        } else if (bean.status == 3) {
            // Status 3 hides the countdown row, and the timer was already cancelled above, so
            // nothing updates it.
            tvOrderStatus.text = "客服介入"
            tv_cancel_tuikuan.visibility = View.VISIBLE
            ll_shengyu_time.visibility = View.GONE
            ll_refuse_refund.visibility = View.GONE
        } else if (bean.status == 4) {
            tvOrderStatus.text = "退款已完成"
            tv_cancel_tuikuan.visibility = View.GONE
            ll_shengyu_time.visibility = View.GONE
            tv_status_disctrib.visibility = View.GONE
            ll_refuse_refund.visibility = View.GONE
            tv_time_status.text = "完成时间"
        } else if (bean.status == -1) {
            tvOrderStatus.text = "退款中"
            tv_cancel_tuikuan.visibility = View.GONE
            ll_shengyu_time.visibility = View.GONE
            tv_status_disctrib.visibility = View.VISIBLE
            tv_status_disctrib.text = "正在退款中，请等待"
            ll_refuse_refund.visibility = View.GONE
            tv_time_status.text = "同意时间"
        } else {
            // Every status not matched above, including 0 or any unknown value, is shown as
            // cancelled with closedReason as the explanation.
            tvOrderStatus.text = "退款取消"
            tv_cancel_tuikuan.visibility = View.GONE
            tv_status_disctrib.visibility = View.VISIBLE
            tv_status_disctrib.text = bean.closedReason
            ll_shengyu_time.visibility = View.GONE
            ll_refuse_refund.visibility = View.GONE
        }
        tvRefundYuanYin.text = bean.reasonName
        tvRefundType.text = "仅退款"
        tvRefundMoney.text = "￥${bean.refundAmountStr}"
        tvApplyTime.text = bean.applyTime
        tvRefundOrderNumber.text = bean.refundNo
        tvOrderNumber.text = bean.orderNo
        // The handle-time row shows only when handleTime is neither null nor empty; cancelTime
        // below follows the same rule.
        if (bean.handleTime != null && bean.handleTime != "") {
            ll_agree_time.visibility = View.VISIBLE
            tvAgreeRefundTime.text = bean.handleTime.toString()
        } else {
            ll_agree_time.visibility = View.GONE
        }
        if (bean.cancelTime != null && bean.cancelTime != "") {
            ll_close_time.visibility = View.VISIBLE
            tvCloseTime.text = bean.cancelTime
        } else {
            ll_close_time.visibility = View.GONE
        }

        // The listener is set again on each initUI call and captures this response's refundId, so
        // the latest record is the one resubmitted.
        tv_change_tuikuan.clickDelay {
            // goodsBean is set only by getGoodsData, so this click does nothing until that response
            // has arrived.
            goodsBean?.let {
                ApplyRefundAgainActivity.openMain(this, bean.refundId, it)
                finish()
            }
        }

        CommonTools.showGlideImage(this, bean.companyLogo, ivShopPic)
        tvShopName.text = bean.shopName
        tv_shop_address.text = bean.shopAddress

        val latitude = bean.lat
        val longitude = bean.lng
        // lat and lng arrive as strings and are parsed in initMap.
        initMap(latitude, longitude)

        llCallPhone.clickDelay {
            // With no shop number the click does nothing.
            if (bean.shopMobile != null && bean.shopMobile != "") {
                callPhone(bean.shopMobile)
            }
        }
    }

    private fun initMap(latitude: String, longitude: String) {
        val latLng = LatLng(BigDecimal(latitude).toDouble(), BigDecimal(longitude).toDouble())
        // Zoom is set first and the camera is moved onto the marker afterwards, so the view ends
        // centred on the shop at level 15.
        mapView.map.moveCamera(CameraUpdateFactory.zoomTo(15f))

        val options = MarkerOptions().position(latLng).title("").snippet("DefaultMarker")
        mapView.map.addMarker(options)
        mapView.map.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
    }

    // 获取订单商品信息
    private fun getGoodsData(orderId: String) {
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.queryRefundProduct(CommonTools.getHeardsMap(),orderId)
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

                override fun onNext(responseBody: ResponseBody) {
                    val returnData = responseBody.string()
                    CommonTools.parsingReturnData(returnData, object : CommonTools.Companion.OnParsingReturnListener {
                        override fun onParsingSuccess() {
                            val bean = JsonUtils.parse(returnData, GoodsOrderBean::class.java)
                            // Clearing first makes each response replace the list instead of
                            // appending to what an earlier resume loaded.
                            mDataList.clear()
                            mDataList.addAll(bean.result)
                            // Only the first goods item is kept for ApplyRefundAgainActivity.
                            goodsBean = bean.result[0]
                            // The adapter reads mDataList itself, so one notify redraws every row.
                            recyclerView.adapter!!.notifyDataSetChanged()
                        }
                    })
                }
            })
        )
    }

    /**
     * 取消退款
     */
    fun cancelRefund(refundId: String) {
        // Sent only after the user confirms in the dialog from initView; the id is the same
        // ORDER_ID extra used to load the detail.
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.cancelRefund(CommonTools.getHeardsMap(),refundId)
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

                override fun onNext(responseBody: ResponseBody) {
                    val returnData = responseBody.string()
                    CommonTools.parsingReturnData(returnData, object : CommonTools.Companion.OnParsingReturnListener {
                        override fun onParsingSuccess() {
                            // The Handler is made on the main thread, where observeOn delivers
                            // this callback, so finish runs there about one second later; a failed
                            // reply leaves the screen open.
                            val handler = Handler()
                            handler.postDelayed(object : Runnable{
                                override fun run() {
                                    finish()
                                }
                            }, 1000)
                        }
                    })
                }
            })
        )
    }

    /**
     * Declared inner so convert can use the activity as the context for image loading and for
     * opening other screens.
     */
    inner class GoodsAdapter(data: List<GoodsOrderBean.ResultBean>) :
        BaseQuickAdapter<GoodsOrderBean.ResultBean, BaseViewHolder>(
            R.layout.item_order_goods, data) {
        override fun convert(helper: BaseViewHolder, item: GoodsOrderBean.ResultBean) {
            // The image is loaded into the row's icon view on each bind, since rows are recycled.
            CommonTools.showGlideImage(this@RefundOnlyMoneyDetailActivity, item.carouselImage, helper.getView(R.id.item_child_goods_icon))
            helper.setText(R.id.tvProductName, item.productName)
                .setText(R.id.tvAttr, item.attrStr)
                .setText(R.id.tvPrice, "￥" + "${item.currentPriceStr}")
                .setText(R.id.tvNumber, "x " + "${item.num}")


            // In BaseQuickAdapter the second argument of setGone means visible, so true shows the
            // gift label and false removes it from layout.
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
            // Both listeners are set on every bind, even when their label is hidden; the gift
            // click unwraps shopSpuNo with !!, so it needs a non-null value.
            helper.setOnClickListener(R.id.tv_has_gift, object : View.OnClickListener{
                override fun onClick(v: View?) {
                    GiftListActivity.openMain(this@RefundOnlyMoneyDetailActivity, item.shopSpuNo!!, "3", item.refundProductId)
                }
            })
            helper.setOnClickListener(R.id.tv_has_attach, object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // The attachment list is opened with refundProductId and an empty map.
                    FuShuPinListActivity.openMain(this@RefundOnlyMoneyDetailActivity, item.refundProductId, hashMapOf())
                }
            })
        }

    }
}
