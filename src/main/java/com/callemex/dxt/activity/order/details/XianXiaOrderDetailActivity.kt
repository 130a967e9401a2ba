/*
 * Shows an offline order's details in three linked requests: payment methods once in onCreate,
 * then the order detail on every onResume, whose success chains the goods-list request. The detail
 * response fills the header, shop card, map and price and time rows through updateUi, and stores
 * order_status, order_type and isRefund. GoodsAdapter reads these fields while binding each goods
 * row, to decide which badge, refund, review and after-sale views show. Because the goods list is
 * requested only after those fields are set, rows always bind against the freshly loaded status.
 */
package com.callemex.dxt.activity.order.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.MyApp
import com.callemex.dxt.R
import com.callemex.dxt.activity.GoodsDetialWebActivity
import com.callemex.dxt.activity.order.FuShuPinListActivity
import com.callemex.dxt.activity.order.GiftListActivity
import com.callemex.dxt.activity.order.GoodsCommentActivity
import com.callemex.dxt.activity.order.GoodsCommentListActivity
import com.callemex.dxt.activity.order.tuikuan.ApplyRefundTypeActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.GoodsOrderBean
import com.callemex.dxt.bean.OrderPayMothedListM
import com.callemex.dxt.bean.XianXiaOrderDetailM
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.view.clickDelay
import com.blankj.utilcode.util.ToastUtils

import kotlinx.android.synthetic.main.activity_xian_xia__order_detail.*

import java.math.BigDecimal

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 线下订单详情页
 */

class XianXiaOrderDetailActivity : BaseActivity() {
    /**
     * Read from the ORDER_ID extra in onCreate, then passed to all three requests and to the
     * refund, gift and attachment screens opened from a row.
     */
    var orderId: String = ""
    /**
     * Only GoodsAdapter reads it, to choose the row badge: "2", "3" and "4" show a badge, and any
     * other value, including this initial empty string, hides it.
     */
    var orderModel: String = ""//订单商品模式：商品种类 1.普通 2.秒杀,3预售,4团购
    /**
     * Holds -1 until a detail response arrives; getData then copies orderStatus here before any
     * goods row is bound.
     */
    var order_status = -1
    var order_type = 1
    var phone: String = ""
    /**
     * The row refund views treat 0 as refundable; any other value hides both refund labels and
     * makes the refund button show a toast. getData sets it to 1 on every successful load.
     */
    var isRefund = -1
    /**
     * Backing list of OrderPayAdapter, cleared and refilled from each payment-method response.
     */
    val mPayMothedListM = ArrayList<OrderPayMothedListM.ResultBean>()
    /**
     * GoodsAdapter holds this same list, so getGoodsData refills it in place and notifies instead
     * of building a new adapter.
     */
    private var mDataList = ArrayList<GoodsOrderBean.ResultBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xian_xia__order_detail)
        setStatusBar(resources.getColor(R.color.color_touming), true, false)

        // The map view must get the activity's lifecycle calls; the others are forwarded in
        // onPause, onResume, both onSaveInstanceState overloads and onDestroy.
        mapView.onCreate(savedInstanceState)
        ivBack.setOnClickListener { finish() }

        // The extra is required: getStringExtra gives null when it is missing, and assigning null
        // to the non-null orderId throws. openMain always supplies it.
        val stringExtra = intent.getStringExtra(ORDER_ID)
        orderId = stringExtra
        // The delivery-fee row is hidden, and the pickup-name and contact rows are shown, before
        // any data arrives.
        llPeiSongFei.visibility = View.GONE
        llTihuoName.visibility = View.VISIBLE
        llConnectPhone.visibility = View.VISIBLE

        //设置列表数据样式
        recycler_view_goods.layoutManager = LinearLayoutManager(this)
        recycler_view_goods.adapter = GoodsAdapter(mDataList)
        clickDelay(iv_call_shop) {
            // phone stays empty until updateUi copies shopMobile, so taps before the detail loads
            // do nothing.
            if (phone != null && phone != "") {
                callPhone(phone)
            }
        }

        //获取支付方式
        getOrderPayMothed(orderId)
    }

    private fun getData(orderId: String) {
        // onCompleted or onError cancels the dialog opened here; getGoodsData opens its own.
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.xianXiaOrderDetail(CommonTools.getHeardsMap(), orderId)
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

                    override fun onNext(data: ResponseBody) {
                        // The body can be read only once, so the string is kept and handed to both
                        // parsingReturnData and JsonUtils.
                        val str = data.string()
                        // Everything below runs only from onParsingSuccess, so a rejected response
                        // changes no state and never requests the goods list.
                        CommonTools.parsingReturnData(str, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val parse = JsonUtils.parse(str, XianXiaOrderDetailM::class.java)
                                val result = parse.result
                                // Both !! throw if the response has no result or no orderType.
                                order_status = result!!.orderStatus
                                order_type = result.orderType!!
                                isRefund = 1
                                updateUi(result)
                                // The request is chained here so goods rows bind after
                                // order_status, order_type and isRefund are set.
                                getGoodsData(this@XianXiaOrderDetailActivity.orderId)
                            }
                        })
                    }
                })
        )
    }

    private fun getOrderPayMothed(orderId: String) {
        mCompositeSubscription!!.add(retrofitService!!.getOrderPayMothed(CommonTools.getHeardsMap(), orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onNext(body: ResponseBody) {
                        val data = body.string()
                        CommonTools.parsingReturnData(data, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                // result!! throws if the response has no list; each success also
                                // installs a new layout manager and adapter.
                                val result = JsonUtils.parse(data, OrderPayMothedListM::class.java).result
                                mPayMothedListM.clear()
                                mPayMothedListM.addAll(result!!)
                                recyclerViewPay.layoutManager = LinearLayoutManager(this@XianXiaOrderDetailActivity)
                                recyclerViewPay.adapter = OrderPayAdapter(mPayMothedListM)
                            }
                        })
                    }
                })
        )
    }

    /**
     * Fills the header, shop card, map and price and time rows from the detail. companyLogo, lat,
     * lng and shopMobile are read with !!, so a missing one throws before the rest of the screen
     * is filled.
     */
    fun updateUi(peiBean: XianXiaOrderDetailM.ResultBean) {
        //商家logo
        val companyLogo = peiBean.companyLogo!!
        CommonTools.showGlideRoundedImage(this, companyLogo, ivShopPic)
        val lat = peiBean.lat!!
        val lng = peiBean.lng!!
        // Each call adds a marker, and updateUi runs on every successful reload.
        initMap(lat, lng)

        // Only status 4 changes the status texts; any other status keeps the layout's texts.
        if (peiBean.orderStatus == 4) {
            tv_order_status.text = "已完成"
            tv_status_disctrib.text = "您的商品订单已经完成了哦"
        }

        tvShopName.text = "${peiBean.shopName}"
        tvShopAddress.text = "${peiBean.shopAddress}"
        tvConnectPhone.text = "${peiBean.merchantName}"
        tvTiHuoName.text = "${peiBean.customerName}"
        phone = peiBean.shopMobile!!
        tvAllGoodsPrice.text = "￥${peiBean.actualProductAmountStr}"


        tvFuShuPinPrice.text = "￥${peiBean.attachAmountStr}"
        // BigDecimal.compareTo ignores scale, so "0" and "0.00" both give 0 and leave the row as
        // laid out, while "3.50" gives 1 and shows it. A non-numeric string throws
        // NumberFormatException.
        val compareTo = BigDecimal(peiBean.attachAmountStr).compareTo(BigDecimal("0.00"))
        if (compareTo > 0) {
            llFuShuPinPrice.visibility = View.VISIBLE
        }
        tvHongBao.text = "-￥${peiBean.redAmountStr}"
        tvDiDouMoney.text = "-￥${peiBean.didouAmountStr}"
        // Only a string form of exactly "0" shows 未使用; any other value shows the formatted coupon
        // amount as a deduction.
        if (peiBean.couponAmount.toString() == "0") {
            tvYouHuiQuan.text = "未使用"
        } else {
            tvYouHuiQuan.text = "-￥${peiBean.couponAmountStr}"
        }
        order_number.text = peiBean.orderNo.toString()
        tvOrderPay.text = "${peiBean.realPayAmountStr}"
        tv_xia_dan_time.text = "${peiBean.orderTime}"
        // The pay-time row shows only for statuses 2 and 4, and a null payTime gives empty text
        // rather than "null".
        if (peiBean.orderStatus == 2 || peiBean.orderStatus == 4) {
            ll_pay_time.visibility = View.VISIBLE
            if (peiBean.payTime == null) {
                tv_pay_time.text = ""
            } else {
                tv_pay_time.text = peiBean.payTime.toString()
            }
        } else {
            ll_pay_time.visibility = View.GONE
        }
        ll_close_time.visibility = View.GONE
        //订单完成时间
        if (peiBean.complateTime != null && peiBean.complateTime != "") {
            tv_complete_time.text = "${peiBean.complateTime}"
        }
    }

    //获取详情列表数据
    fun getGoodsData(orderId: String) {
        // Uses its own progress dialog, cancelled in onCompleted or onError, like getData.
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.goodsListOfOrder(CommonTools.getHeardsMap(), orderId)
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

                    override fun onNext(body: ResponseBody) {
                        val data = body.string()
                        CommonTools.parsingReturnData(data, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val goodsOrderBean = JsonUtils.parse(data, GoodsOrderBean::class.java)
                                // The list is cleared first so that repeated onResume reloads do
                                // not append duplicates.
                                mDataList.clear()
                                mDataList.addAll(goodsOrderBean.result)
                                recycler_view_goods.adapter!!.notifyDataSetChanged()
                            }
                        })
                    }
                })
        )
    }

    //显示地图所在位置
    private fun initMap(latitude: String, longitude: String) {
        // Goes through BigDecimal, so a non-numeric string throws; "30.5" becomes the double 30.5.
        var latitude = BigDecimal(latitude).toDouble()
        var longitude = BigDecimal(longitude).toDouble()
        val latLng = LatLng(latitude, longitude)
        // Sets zoom level 15, then adds the marker, then centres the camera on the same point,
        // keeping that zoom.
        mapView.map.moveCamera(CameraUpdateFactory.zoomTo(15f))
        mapView.map.addMarker(MarkerOptions().position(latLng)
                .title("").snippet("DefaultMarker"))
        //位置改变
        mapView.map.moveCamera(CameraUpdateFactory.changeLatLng(latLng))

    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
        getData(orderId)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        mapView.onSaveInstanceState(outState)
    }

    /**
     * Both overloads forward to the map view, so its state is saved whichever one the platform
     * calls.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    companion object {
        val ORDER_ID = "order_id"
        /**
         * Builds the only intent shape onCreate accepts: this activity with order_id under
         * ORDER_ID.
         */
        fun openMain(context: Context, order_id: String) {
            val intent = Intent(context, XianXiaOrderDetailActivity::class.java)
            intent.putExtra(ORDER_ID, order_id)
            context.startActivity(intent)
        }
    }

    //支付方法
    inner class OrderPayAdapter(data: List<OrderPayMothedListM.ResultBean>)
        : BaseQuickAdapter<OrderPayMothedListM.ResultBean, BaseViewHolder>(R.layout.item_order_paymothed, data) {
        override fun convert(helper: BaseViewHolder, item: OrderPayMothedListM.ResultBean) {

            // Each row shows the method name and its amount, with "￥" prepended to amountStr.
            helper.setText(R.id.itemPayName, item.name)
                    .setText(R.id.itemPayMothed, "￥" + item.amountStr)
        }
    }

    //商品列表展示
    inner class GoodsAdapter(data: List<GoodsOrderBean.ResultBean>)
        : BaseQuickAdapter<GoodsOrderBean.ResultBean, BaseViewHolder>(R.layout.item_order_tuikuan_goods, data) {
        /**
         * Runs on every bind, so every visibility is set in both branches and every listener is
         * reattached, keeping recycled views from showing a previous row's state.
         */
        override fun convert(helper: BaseViewHolder, item: GoodsOrderBean.ResultBean) {

            CommonTools.showGlideImage(this@XianXiaOrderDetailActivity, item.carouselImage, helper.getView<ImageView>(R.id.item_child_goods_icon))
            helper.setText(R.id.tv_goods_title, item.productName)
                    .setText(R.id.tv_sku_norms, item.attrStr)
                    .setText(R.id.tv_goods_price, "￥" + item.currentPriceStr)
                    .setText(R.id.tv_goods_count, "x " + item.num)

            var tvGoodsModle = helper.getView<TextView>(R.id.tvGoodsModle)
            when (orderModel) {
                "2" -> {
                    tvGoodsModle.text = "秒杀"
                    tvGoodsModle.visibility = View.VISIBLE

                }
                "3" -> {
                    tvGoodsModle.text = "预售"
                    tvGoodsModle.visibility = View.VISIBLE

                }
                "4" -> {
                    tvGoodsModle.text = "团购"
                    tvGoodsModle.visibility = View.VISIBLE
                }
                else -> tvGoodsModle.visibility = View.GONE
            }
            var ll_shouhou_goods = helper.getView<LinearLayout>(R.id.ll_shouhou_goods)
            var tv_tuikuan = helper.getView<TextView>(R.id.tv_tuikuan)
            var tv_tuikuaning = helper.getView<TextView>(R.id.item_tv_tuikuaning)
            var tv_go_pingjia = helper.getView<TextView>(R.id.tv_go_pingjia)
            var item_look_pingjia = helper.getView<TextView>(R.id.item_look_pingjia)

            // In this adapter, setGone(id, true) makes the view visible and false makes it gone,
            // so the gift and attachment labels follow isHasGift and isHasAttach.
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

            //赠品点击事件
            helper.setOnClickListener(R.id.tv_has_gift) {
                // shopSpuNo!! throws on tap if the row has no spu number.
                GiftListActivity.openMain(this@XianXiaOrderDetailActivity, item.shopSpuNo!!, "2", orderId)
            }
                    .setOnClickListener(R.id.tv_has_attach) {
                        // The attachment screen gets this order's id and the row's type, spu and
                        // sku numbers in one map.
                        val map = HashMap<String, Any?>()
                        map.put("orderId", orderId)
                        map.put("type", item.type)
                        map.put("shopSpuNo", item.shopSpuNo)
                        map.put("shopSkuNo", item.shopSkuNo)
                        FuShuPinListActivity.openMain(this@XianXiaOrderDetailActivity, "", map)
                    }

            // The click is ignored if orderId is empty. While isRefund is 1 it only shows a toast,
            // otherwise it opens the refund flow with this row and the order's status and type.
            clickDelay(tv_tuikuan) {
                if (orderId != null && orderId != "") {
                    if (isRefund == 1) {
                        ToastUtils.showShort("暂不能退款")
                        return@clickDelay
                    }
                    ApplyRefundTypeActivity.openMain(this@XianXiaOrderDetailActivity, orderId, order_status, item, order_type)
                }
            }
            //判断是否显示退款
            if (order_status == 4 || order_status == 2) {
                if (isRefund == 0) {        //可退款
                    tv_tuikuan.visibility = View.VISIBLE
                    //判断售后状态
                    if (item.afterSaleStatus == 1) {
                        tv_tuikuan.visibility = View.VISIBLE
                        tv_tuikuaning.visibility = View.GONE
                    } else if (item.afterSaleStatus == 2) {
                        tv_tuikuan.visibility = View.GONE
                        tv_tuikuaning.visibility = View.VISIBLE
                    } else {
                        tv_tuikuan.visibility = View.GONE
                        tv_tuikuaning.visibility = View.GONE
                    }


                } else {    //不可以退款
                    tv_tuikuan.visibility = View.GONE
                    tv_tuikuaning.visibility = View.GONE
                }
            } else {
                if (isRefund == 0) {         //可以退款
                    tv_tuikuan.visibility = View.VISIBLE
                    tv_tuikuaning.visibility = View.GONE
                } else {            //不可以退款
                    tv_tuikuan.visibility = View.GONE
                    tv_tuikuaning.visibility = View.GONE
                }
            }

            clickDelay(tv_go_pingjia) {
                GoodsCommentActivity.openMain(
                        this@XianXiaOrderDetailActivity,
                        item.orderProductId,
                        item.productName,
                        item.carouselImage,
                        item.attrStr)
            }

            clickDelay(item_look_pingjia) {
                //查看评价
                GoodsCommentListActivity.openMain(
                        this@XianXiaOrderDetailActivity, item.shopSpuNo)
            }


            // Review links appear only for status 4 with afterSaleStatus 1: hasComment 0 shows
            // write-review, anything else shows view-reviews, e.g. status 4, afterSale 1,
            // hasComment 1 shows only view-reviews.
            if (order_status == 4) {        //完成
                //afterSaleStatus 1的时候显示，其他不显示
                if (item.afterSaleStatus == 1) {
                    if (item.hasComment == 0) {   //0：未评价 1已评价
                        tv_go_pingjia.visibility = View.VISIBLE
                        item_look_pingjia.visibility = View.GONE
                    } else {
                        tv_go_pingjia.visibility = View.GONE
                        item_look_pingjia.visibility = View.VISIBLE
                    }
                } else {
                    tv_go_pingjia.visibility = View.GONE
                    item_look_pingjia.visibility = View.GONE
                }
            } else {            //其他状态不显示
                item_look_pingjia.visibility = View.GONE
                tv_go_pingjia.visibility = View.GONE
            }
            // The after-sale area is hidden for statuses 0 and 1 and shown for every other status,
            // including the initial -1.
            if (order_status == 0 || order_status == 1) {
                ll_shouhou_goods.visibility = View.GONE
            } else {
                ll_shouhou_goods.visibility = View.VISIBLE
            }

            helper.setOnClickListener(R.id.ll_goods_detail) {
                // fastClick guards against repeated taps opening the detail page twice; the page
                // gets only the row's spu number.
                if (fastClick()) {
                    return@setOnClickListener
                }
                val intent = Intent(MyApp.context!!, GoodsDetialWebActivity::class.java)
                intent.putExtra("spuNo", item.shopSpuNo)
                goToActivity(intent, false)
            }
        }
    }

}
