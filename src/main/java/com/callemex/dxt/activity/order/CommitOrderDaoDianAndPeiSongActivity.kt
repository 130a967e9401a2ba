/*
 * Runs the order-confirmation screen where the buyer picks home delivery or in-store pickup,
 * chooses address, coupon, invoice and didou deduction, sees the payable total and submits the
 * order. The order bean arrives in the launching intent, and initUI renders it into the shop
 * header, map, goods list and price labels. changeMoney then recomputes the total from that bean
 * and the mode fields. Picking an address or coupon, or loading the default address, calls
 * orderConfirm, whose reply replaces orderBean and re-runs initUI and changeMoney. The submit
 * button checks inputs for the active mode and posts a map built from the same fields.
 */
package com.callemex.dxt.activity.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.PersistableBundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.activity.user.MyAddressActivity
import com.callemex.dxt.activity.youhuiquan.SelectYouHuiQuanActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.AddressListBean
import com.callemex.dxt.bean.FaPiaoM
import com.callemex.dxt.bean.IntentOrderConfirmBean
import com.callemex.dxt.bean.YouHuiQuanListBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.util.MyTextUtils
import com.callemex.dxt.view.clickDelay

import java.io.IOException
import java.io.Serializable
import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_commit_order_daodian_and_peisong.*

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import com.callemex.dxt.activity.order.GetUserInfoObserver as UserInfoObserver
import com.callemex.dxt.activity.order.OnCreateDatePickAction as DaoDianTimeClick

/**
 * 两个按钮。一个是配送到家，
 * 一个是到店自提
 */
class CommitOrderDaoDianAndPeiSongActivity : BaseActivity() {

    /**
     * Delivery mode: "1" is home delivery and "2" is in-store pickup; the two mode tabs set it,
     * and it picks which inputs are required and which map keys are sent.
     */
    var orderType = "1"
    /**
     * Set by the didou toggle: "1" while llDiDou is selected, "2" otherwise; submit subtracts the
     * didou value from actualAmount only for "1".
     */
    var didouType = "1"
    /**
     * The chosen delivery address; it is filled from the default address or the address picker,
     * and submit refuses a delivery order while it is null.
     */
    var addressBean: AddressListBean.ResultBean? = null
    /**
     * Replaced by the invoice screen's result; only "2" makes submit serialise faPiaoM into
     * invoiceStr.
     */
    var needInvoice = "1"
    /**
     * Last invoice details returned with needInvoice "2"; they are passed back to the invoice
     * screen so it can reopen with them.
     */
    var faPiaoM: FaPiaoM? = null
    /**
     * The priced order bean; it starts as the intent extra and is replaced by every successful
     * orderConfirm reply, so later reads see the server's latest prices.
     */
    var orderBean: IntentOrderConfirmBean.ResultBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commit_order_daodian_and_peisong)

        // The map view must receive onCreate with the saved state before its map is used in
        // initMap.
        mapView.onCreate(savedInstanceState)

        setStatusBar(resources.getColor(R.color.color_touming), true, false)

        // This bean is force-unwrapped right after, so a launch without this extra fails at once.
        orderBean = intent.getSerializableExtra(CommitOrderDaoDianActivity.POSITION) as IntentOrderConfirmBean.ResultBean?

        initUI(orderBean!!)

        //返回
        clickDelay(ivBack) {
            finish()
        }

        //发票信息
        clickDelay(llFaPiao) {
            if (faPiaoM == null) {
                // Request code 0 marks the invoice result in onActivityResult; earlier invoice
                // details are passed back so the form can show them.
                startActivityForResult(Intent(this@CommitOrderDaoDianAndPeiSongActivity, FaPiaoActivity::class.java), 0)
            } else {
                startActivityForResult(Intent(this@CommitOrderDaoDianAndPeiSongActivity, FaPiaoActivity::class.java)
                        .putExtra("faPiaoM", faPiaoM), 0)
            }
        }

        //配送
        clickDelay(tvPeiSong) {
            // Switching to delivery shows the address, freight and shop blocks and hides the
            // pickup phone and name inputs.
            orderType = "1"
            llPeiSong.visibility = View.VISIBLE                         //配送到家 品类等
            llPeiSongFei.visibility = View.VISIBLE                      //配送费
            llDaoDian.visibility = View.GONE                            //配送到家 到店自提
            llShopInfo.visibility = View.VISIBLE                        //配送到家 门店信息
            llKeHuPhone.visibility = View.GONE                          //到店自提 客户号码
            tvPeisongMoney1.visibility = View.GONE                      //配送费原价

            rl_user_name.visibility = View.GONE                         //到店自提 提货人姓名
            llPeiSongType.setBackgroundResource(R.mipmap.icon_bg_commit_order_left)
            // Re-runs the total so the freight and struck-through base fee are counted for
            // delivery.
            changeMoney()
        }

        //到店自提时间选择
        clickDelay(tv_user_daodian_time, DaoDianTimeClick(this))

        //到店
        clickDelay(tvDaoDian) {
            //手机号码
            if (Constans.phone == "") {
                // With no cached phone the user info is fetched, and the pickup phone field is
                // left for the observer to fill.
                getUserInfo()
            } else {
                etKeHuPhone.setText(Constans.phone)
            }

            // Pickup hides the freight and shop-discount rows, so changeMoney adds no freight in
            // this mode.
            orderType = "2"
            llPeiSong.visibility = View.GONE                            //配送到家 品类等
            llPeiSongFei.visibility = View.GONE                         //配送费
            llPeiSongFeiYouHui.visibility = View.GONE                   //门店优惠
            llDaoDian.visibility = View.VISIBLE                         //配送到家 到店自提
            llShopInfo.visibility = View.GONE                           //配送到家 门店信息
            llKeHuPhone.visibility = View.VISIBLE                       //到店自提 客户号码

            rl_user_name.visibility = View.VISIBLE                      //到店自提 提货人姓名
            llPeiSongType.setBackgroundResource(R.mipmap.icon_bg_commit_order_right)
            changeMoney()
        }

        //抵豆
        clickDelay(llDiDou) {
            // Each tap flips the selection; changeMoney reads this same isSelected flag to decide
            // whether the didou value is deducted.
            llDiDou.isSelected = !llDiDou.isSelected
            didouType = if (llDiDou.isSelected) {
                "1"
            } else {
                "2"
            }
            changeMoney()
        }

        //收货地址
        clickDelay(llShouHuoAddressOne) {
            // Both address rows open the same picker with request code 1; which row is visible
            // depends on whether an address is set.
            startActivityForResult(Intent(this@CommitOrderDaoDianAndPeiSongActivity, MyAddressActivity::class.java)
                    .putExtra("ComeFrom_CommitOrder", true), 1)
        }
        clickDelay(llShouHuoAddressTwo) {
            startActivityForResult(Intent(this@CommitOrderDaoDianAndPeiSongActivity, MyAddressActivity::class.java)
                    .putExtra("ComeFrom_CommitOrder", true), 1)
        }

        //配送
        tvPeiSong.performClick()
        //抵豆
        llDiDou.performClick()

        //选择优惠券
        clickDelay(tvYouHuiQuan) {
            //跳去选择
            startActivityForResult(Intent(this@CommitOrderDaoDianAndPeiSongActivity, SelectYouHuiQuanActivity::class.java)
                    .putExtra("type", orderBean!!.type.toString())
                    .putExtra("productModel", orderBean!!.productModel.toString())
                    .putExtra("targetId", orderBean!!.targetId.toString()), 2)
        }

        //提交
        clickDelay(tvCommit) {
            val etUserPhone = etKeHuPhone.text.toString().trim()
            val orderRemark = etOrderRemark.text.toString().trim()

            //配送时间
            val userDaoDianTime = tv_user_daodian_time.text.toString()

            // The time label still shows its placeholder text until a time is chosen, and only
            // pickup orders need it.
            if (userDaoDianTime == "请选择" && orderType == "2") {
                ToastUtils.showShort("请选择到店时间")
                return@clickDelay
            }

            //手机号码
            if (TextUtils.isEmpty(etUserPhone) && orderType == "2") {
                ToastUtils.showShort("请输入用户手机号")
                return@clickDelay
            }

            //提货人
            if (MyTextUtils.isEtEmpty(edit_user_name) && orderType == "2") {
                ToastUtils.showShort("请输入提货人姓名")
                return@clickDelay
            }

            //收货地址
            if (addressBean == null && orderType == "1") {
                ToastUtils.showShort("请选择收货地址")
                return@clickDelay
            }

            //完善订单
            val map = HashMap<String, Any>()
            map["orderType"] = orderType
            // Delivery sends the address id with an empty consignee; pickup sends an empty address
            // id and the pickup person's name.
            if (orderType == "1") {
                map["addressId"] = addressBean!!.id
                map["consignee"] = ""
            } else {
                map["addressId"] = ""
                map["consignee"] = edit_user_name.text.toString().trim()
            }
            // bookTime is sent only for pickup, the mode whose time picker was checked above.
            if (orderType == "2") {
                map["bookTime"] = userDaoDianTime
            }
            map["type"] = orderBean!!.type
            map["targetId"] = orderBean!!.targetId!!
            map["needInvoice"] = needInvoice        //是否需要发票(1代表 否，2代表 是)
            // Only when an invoice is wanted is the invoice object turned into a JSON string;
            // otherwise an empty string is sent.
            if (needInvoice == "2") {
                val toJson = Gson().toJson(faPiaoM)     //发票信息
                map["invoiceStr"] = toJson.toString()
            } else {
                map["invoiceStr"] = ""
            }
            map["didouType"] = didouType                  //是否抵豆(1表示使用，2表示不使用)
            map["freight"] = orderBean!!.freight          //运费
            if (didouType == "1") {
                // The didou value is the didou count divided by ten; with totalProductAmountStr
                // "100.00" and 50 didou this sends 100.00 − 5.0 = 95.00.
                val bigDecimal = BigDecimal(orderBean!!.totalProductAmountStr)
                val bigDecimal1 = BigDecimal((orderBean!!.totalProductDidou / 10.0f).toString())
                val bigDecimal2 = bigDecimal.subtract(bigDecimal1)
                map["actualAmount"] = bigDecimal2.toString() //实际付款金额
            } else {
                val string  = BigDecimal(orderBean!!.totalProductAmountStr).toString()
                map["actualAmount"] = string //实际付款金额
            }
            map["customerMobile"] = etUserPhone         //买家联系号码
            map["count"] = orderBean!!.count
            map["couponId"] = orderBean!!.couponId
            map["remark"] = orderRemark.toString()    //备注
            map["productModel"] = orderBean!!.productModel!!
            map["isLeader"] = orderBean!!.isLeader
            map["groupNo"] = orderBean!!.groupNo
            // The request fields come from the latest orderBean, so a coupon chosen later is sent
            // only after orderConfirm has replaced the bean.
            submitOrder(map)
        }

        // Runs after the performClick calls above, so the first totals come from the intent bean
        // until the default address triggers orderConfirm.
        queryAddress()

    }

    /**
     * Builds the payable total and the discount label from orderBean and the current selections.
     * It reads the freight and base-fee labels back as numbers, so initUI must have set them with
     * their one-character currency prefix first.
     */
    private fun changeMoney() {
        var bigDecimal1 = BigDecimal(0)
        var bigDecimal = BigDecimal(orderBean!!.totalProductAmountStr)
        // The red packet and the didou value are each deducted when selected.
        if (llHongBao.isSelected && llDiDou.isSelected) {
            // Whatever selection state llHongBao holds decides whether redAmount joins the didou
            // value in the deduction.
            bigDecimal1 = BigDecimal(orderBean!!.redAmount.toString()).add(BigDecimal((orderBean!!.totalProductDidou / 10.0f).toString()))
        } else if (llHongBao.isSelected && !llDiDou.isSelected) {
            bigDecimal1 = BigDecimal(orderBean!!.redAmount.toString())
        } else if (!llHongBao.isSelected && llDiDou.isSelected) {
            bigDecimal1 = BigDecimal((orderBean!!.totalProductDidou / 10.0f).toString())
        } else {
        }

        //优惠金额
        val bigDecimal2 = if (orderType == "1") {
            // substring(1) drops the leading "￥" that initUI put on the freight label; delivery
            // adds that freight to the goods amount.
            val musicFree = tvPeisongMoney.text.toString()
            val substring = musicFree.substring(1)
            bigDecimal = bigDecimal.add(BigDecimal(substring))
            // For delivery the discount also counts the coupon amount and the struck-through base
            // fee, the last sum being the branch value.
            val youhuiMoney = bigDecimal1.add(BigDecimal(orderBean!!.totalCouponAmountStr))
            var musicFree1 = tvPeisongMoney1.text.toString()
            val substring1 = musicFree1.substring(1)
            // Example: goods 100.00, freight 8.00, didou 50, coupon 10.00, base fee 3.00 gives
            // 108.00 to pay before discount, 5.0 + 10.00 + 3.00 = 18.00 discount and 90.00 due.
            youhuiMoney.add(BigDecimal(substring1))
        } else {
            bigDecimal1.add(BigDecimal(orderBean!!.totalCouponAmountStr))
        }
        // In pickup mode the discount is only the deductions plus the coupon, and no freight is
        // added to the goods amount.
        tvYouHuiMoney.text = "已优惠 ￥ $bigDecimal2"
        tvTotalPay.text = bigDecimal.subtract(bigDecimal2).toString()
    }

    /**
     * Renders every part of a bean; orderConfirm calls it again with each new bean, so all labels
     * that changeMoney parses are reset here.
     */
    private fun initUI(bean: IntentOrderConfirmBean.ResultBean) {
        val shopInfo = bean.shopInfo

        CommonTools.showGlideImage(this@CommitOrderDaoDianAndPeiSongActivity, shopInfo!!.companyLogo!!, ivShopPic)
        CommonTools.showGlideImage(this@CommitOrderDaoDianAndPeiSongActivity, shopInfo!!.companyLogo!!, ivShopPicTwo)

        tvShopName.text = shopInfo!!.shopName
        tvShopAddress.text = shopInfo.address

        tvShopNameTwo.text = shopInfo!!.shopName
        tvShopAddressTwo.text = shopInfo.address

        // The shop's coordinates arrive as strings and are force-unwrapped, so a shop without them
        // fails here.
        initMap(shopInfo.lat!!, shopInfo.lng!!)

        recyclerView.layoutManager = LinearLayoutManager(this@CommitOrderDaoDianAndPeiSongActivity)
        recyclerView.adapter = GoodsAdapter(bean.productArr!!)

        tvAllGoodsPrice.text = "￥" + bean.totalProductAmountStr
        tvPeisongMoney.text = "￥" + bean.freight
        tvPeisongMoney1.text = "￥" + bean.basicsMoney
        tvPeisongMoney1.paintFlags = tvPeisongMoney1.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        tvPeisongMoneyYouHui.text = "门店配送优惠：满${bean.maxMoney}元免配送费"

        // The free-freight hint and the struck-through base fee are hidden when their amount is
        // exactly the string "0.00".
        if (bean.maxMoney == "0.00") {
            llPeiSongFeiYouHui.visibility = View.GONE
        } else {
            llPeiSongFeiYouHui.visibility = View.VISIBLE
        }

        if (bean.basicsMoney == "0.00") {
            tvPeisongMoney1.visibility = View.GONE
        } else {
            tvPeisongMoney1.visibility = View.VISIBLE
        }

        tvHongBao.text = "-￥" + bean.redAmount
        tvDiDouBiLi.text = bean.totalProductDidou.toString() + "迪豆抵扣"
        tvDiDouMoney.text = "-￥" + bean.totalProductDidou / 10.0f

        // With a coupon id in the bean the coupon row shows its amount; an empty id shows the
        // prompt instead.
        if (bean.couponId.isNotEmpty()) {
            tvYouHuiQuan.text = "-￥${bean.totalCouponAmountStr}"
        } else {
            tvYouHuiQuan.text = "选择优惠券"
        }

    }

    /**
     * 初始化高德地图
     */
    private fun initMap(latitude: String, longitude: String) {
        // Coordinates are parsed with BigDecimal, so a non-numeric string throws
        // NumberFormatException here.
        val markLat = BigDecimal(latitude).toDouble()
        val markLng = BigDecimal(longitude).toDouble()

        val markerPosition = LatLng(markLat, markLng)//标记
        val aMap = mapView.map
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15f))
        aMap.addMarker(MarkerOptions()
                .position(markerPosition)
                .title("")
                .snippet("DefaultMarker"))
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(markerPosition))

    }

    /**
     * Each lifecycle callback is passed on to the map view, as the AMap MapView needs to manage
     * its rendering and resources.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        super.onSaveInstanceState(outState, outPersistentState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A picker closed without a result Intent leaves every field unchanged.
        data ?: return

        //选择发票
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            // The invoice screen always returns needInvoice; only "2" brings an invoice object to
            // keep and show its title.
            needInvoice = data.getStringExtra("needInvoice")
            if (needInvoice == "2") {
                faPiaoM = data.getSerializableExtra("faPiaoM") as FaPiaoM
                tvFaPiao.text = faPiaoM!!.title
            } else {
                tvFaPiao.text = "不需要发票"
            }
        }

        //收货地址
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // A picked address replaces the default one and swaps the empty address row for the
            // filled one.
            addressBean = data.getSerializableExtra("address") as AddressListBean.ResultBean

            llShouHuoAddressOne.visibility = View.GONE
            llShouHuoAddressTwo.visibility = View.VISIBLE
            tvMyAddress.text = "${addressBean!!.detail}${addressBean!!.supplement}"
            tvMyName.text = addressBean!!.name
            tvMyPhone.text = addressBean!!.mobile

            // The new address can change freight, so prices are re-requested with the current
            // coupon id.
            orderConfirm(orderBean!!.couponId)
        }

        //优惠券
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            // A chosen coupon is not stored here; it only reaches orderBean through the
            // orderConfirm reply.
            val youhuiquan = data.getSerializableExtra("youhuiquan") as YouHuiQuanListBean.ResultBean
            orderConfirm(youhuiquan.couponId)
        }

    }

    /**
     * 提交订单
     */
    private fun submitOrder(map: HashMap<String, Any>) {
        // The submit reply, including closing this dialog, is left to SubmitOrderObserver.
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.submitOrder(CommonTools.getHeardsMap(),
                CommonTools.getBodyMapForParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SubmitOrderObserver(this)))

    }

    /**
     * 查询收货地址
     */
    private fun queryAddress() {
        // Loads the user's addresses once at start-up to preselect the default one for delivery.
        mCompositeSubscription!!.add(retrofitService!!.queryAddress(CommonTools.getHeardsMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onNext(data: ResponseBody) {
                        try {
                            val string = data.string()
                            try {
                                val jsonObject = JSONObject(string)
                                val code = jsonObject.getString("code")
                                // The server signals success with code "200" or "201"; any other
                                // code only shows its message.
                                if (code != "200" && code != "201") {
                                    ToastUtils.showShort(jsonObject.getString("msg"))
                                } else {
                                    val addressBeanx = JsonUtils.parse(string, AddressListBean::class.java) as AddressListBean
                                    val result = addressBeanx.result
                                    var hasDefault = false
                                    // Every entry is checked, so when several are marked default
                                    // the last one is kept.
                                    for (i in 0 until result!!.size) {
                                        if (result[i].isDefault == 1) {
                                            addressBean = result[i]
                                            hasDefault = true
                                        }
                                    }

                                    // Only with a default address are prices re-requested; without
                                    // one the current totals stay.
                                    if (hasDefault) {
                                        llShouHuoAddressOne.visibility = View.GONE
                                        llShouHuoAddressTwo.visibility = View.VISIBLE

                                        tvMyAddress.text = "${addressBean!!.detail}${addressBean!!.supplement}"
                                        tvMyName.text = addressBean!!.name
                                        tvMyPhone.text = addressBean!!.mobile

                                        //显示价格
                                        orderConfirm(orderBean!!.couponId)
                                    } else {
                                        // Clears any earlier address so submit's null check asks
                                        // the user to pick one.
                                        addressBean = null

                                        llShouHuoAddressOne.visibility = View.VISIBLE
                                        llShouHuoAddressTwo.visibility = View.GONE
                                    }
                                }

                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                    }
                }))

    }

    /**
     * 获取个人信息
     */
    private fun getUserInfo() {
        mCompositeSubscription!!.add(retrofitService!!.getUserInfo(CommonTools.getHeardsMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UserInfoObserver(this)))
    }

    /**
     * 订单确认
     */
    private fun orderConfirm(couponId: String) {
        // Sends the order fields, the given coupon id and the current mode to get server-computed
        // prices for this setup.
        val map = HashMap<String, Any>()
        map["type"] = orderBean!!.type.toString()
        map["targetId"] = orderBean!!.targetId!!
        map["count"] = orderBean!!.count.toString()
        map["couponId"] = couponId              //优惠券
        map["productModel"] = orderBean!!.productModel!!
        map["isLeader"] = orderBean!!.isLeader
        map["groupNo"] = orderBean!!.groupNo
        map["orderType"] = orderType            //收货方式(1配送到家 2到店自提)
        // The address id is sent only for delivery with an address chosen; pickup quotes go
        // without it.
        if (addressBean != null && orderType == "1") {
            map["addressId"] = addressBean!!.id.toString()   //收货地址id
        }

        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.orderConfirm(CommonTools.getHeardsMap(),
                CommonTools.getBodyMapForParams(map))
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

                    // A non-success code leaves the old bean and labels in place with no message.
                    override fun onNext(data: ResponseBody) {
                        try {
                            val string = data.string()
                            try {
                                val jsonObject = JSONObject(string)
                                val code = jsonObject.getString("code")
                                if (code == "200" || code == "201") {
                                    val orderConfirmBean = JsonUtils.parse(string, IntentOrderConfirmBean::class.java) as IntentOrderConfirmBean
                                    // The reply replaces the whole order bean, so later submits
                                    // and coupon picks use its ids and amounts.
                                    orderBean = orderConfirmBean.result

                                    initUI(orderBean!!)
                                    changeMoney()
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }))

    }

    /**
     * Lists the order's products, one row per bean entry, with cover image, name, price and count.
     */
    inner class GoodsAdapter(data: List<IntentOrderConfirmBean.ResultBean.ProductArrBean>) :
            BaseQuickAdapter<IntentOrderConfirmBean.ResultBean.ProductArrBean, BaseViewHolder>(
                    R.layout.item_commit_order_goods, data) {
        // The screen, for the row click handlers kept in their own classes.
        val activity: CommitOrderDaoDianAndPeiSongActivity
            get() = this@CommitOrderDaoDianAndPeiSongActivity
        override fun convert(helper: BaseViewHolder, item: IntentOrderConfirmBean.ResultBean.ProductArrBean) {
            CommonTools.showGlideImage(this@CommitOrderDaoDianAndPeiSongActivity, item.coverImage!!, helper.getView(R.id.ivGoodsPic))

            val hasGift = item.hasGift

            helper.setText(R.id.tvGoodsName, item.productName)
                    .setText(R.id.tvGoodsPrice, item.priceStr)
                    .setText(R.id.tvGoodsNum, "x" + item.count)

            // BaseViewHolder.setGone shows the gift label when passed true and hides it when
            // passed false; a null hasGift throws here.
            if (hasGift!!) {
                helper.setGone(R.id.tv_has_gift, true)
            } else {
                helper.setGone(R.id.tv_has_gift, false)
            }

            // A new listener gets this adapter and the row's item on each bind, so the click acts
            // on that row's product.
            helper.setOnClickListener(R.id.tv_has_gift, GoodsAdapterConvertOnClickListener(this, item))
        }
    }

    companion object {

        /**
         * Intent extra key under which openMain stores the order bean.
         */
        val POSITION = "order_confirm"

        /**
         * Starts this screen with the bean stored as a Serializable extra; onCreate reads it back
         * and force-unwraps it.
         */
        fun openMain(context: Context, level: IntentOrderConfirmBean.ResultBean) {
            val intent = Intent(context, CommitOrderDaoDianAndPeiSongActivity::class.java)
            intent.putExtra(POSITION, level as Serializable)
            context.startActivity(intent)
        }
    }

}
