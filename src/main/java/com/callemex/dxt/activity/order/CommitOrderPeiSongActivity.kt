/*
 * Shows a delivery order for confirmation and submits it. The order bean comes from the launching
 * Intent, and the screen lists the shop, the goods, freight, red packet, bean deduction and
 * coupon. Invoice, address and coupon are picked in child activities, whose results come back
 * through onActivityResult. A new address or coupon calls orderConfirm, which fetches a fresh bean
 * from the server, then runs initUI and changeMoney. At startup queryAddress looks up a default
 * address, and submitOrder sends the final map and opens payment on success. changeMoney reads
 * amounts back out of TextViews, so initUI must have filled them first.
 */
package com.callemex.dxt.activity.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.dxt.R
import com.callemex.dxt.activity.order.pay.PayConfirmActivity
import com.callemex.dxt.activity.user.MyAddressActivity
import com.callemex.dxt.activity.youhuiquan.SelectYouHuiQuanActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.base.getMCompositeSubscription
import com.callemex.dxt.base.getRetrofitService
import com.callemex.dxt.bean.AddressListBean
import com.callemex.dxt.bean.CommitOrderReultBean
import com.callemex.dxt.bean.FaPiaoM
import com.callemex.dxt.bean.IntentOrderConfirmBean
import com.callemex.dxt.bean.YouHuiQuanListBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.view.clickDelay
import kotlinx.android.synthetic.main.activity_commit_order_peisong.*
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.IOException
import java.io.Serializable
import java.math.BigDecimal

class CommitOrderPeiSongActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra key that openMain uses to store the order bean.
         */
        val POSITION = "order_confirm"
        /**
         * Passes the bean as a Serializable extra and starts this screen from the given context.
         */
        fun openMain(context: Context, level: IntentOrderConfirmBean.ResultBean) {
            val intent = Intent(context, CommitOrderPeiSongActivity::class.java)
            intent.putExtra(POSITION, level as Serializable?)
            context.startActivity(intent)
        }
    }

    /**
     * Replaced as a whole after each successful orderConfirm, so later reads (totals, submit map)
     * use the server's latest quote.
     */
    var orderBean: IntentOrderConfirmBean.ResultBean? = null
    var faPiaoM: FaPiaoM? = null
    var addressBean: AddressListBean.ResultBean? = null
    var orderType: String = "1"//订单类型  1配送
    /**
     * Kept in step with the llDiDou toggle by its click handler and sent unchanged as didouType on
     * submit.
     */
    var didouType = "1"//是否抵豆  1是  2否
    /**
     * Set from the invoice screen's result; only "2" makes submit serialize faPiaoM into
     * invoiceStr.
     */
    var needInvoice = "1"//是否开发票  1否，2是
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commit_order_peisong)
        setStatusBar(resources.getColor(R.color.color_touming), true, false)
        // The bean is read under CommitOrderDaoDianActivity's key constant; initUI dereferences it
        // with !!, so a missing extra throws here.
        orderBean = intent.getSerializableExtra(CommitOrderDaoDianActivity.POSITION) as IntentOrderConfirmBean.ResultBean?
        initUI(orderBean!!)
        ivBack.clickDelay { finish() }
        // Request code 0 opens the invoice screen; an invoice already chosen is passed along so it
        // can be shown again.
        llFaPiao.clickDelay {
            if (faPiaoM == null) {
                startActivityForResult(Intent(this, FaPiaoActivity::class.java), 0)
            } else {
                startActivityForResult(Intent(this, FaPiaoActivity::class.java).putExtra("faPiaoM", faPiaoM as Serializable), 0)
            }
        }
        llHongBao.clickDelay {
            // The red-packet choice is read only by changeMoney; it changes the displayed totals,
            // and the submit map has no field for it.
            llHongBao.isSelected = !llHongBao.isSelected
            changeMoney()
        }
        llDiDou.clickDelay {
            llDiDou.isSelected = !llDiDou.isSelected
            didouType = if (llDiDou.isSelected) "1" else "2"
            changeMoney()
        }
        // Fires the llDiDou click handler once at startup. Each tap flips the selection, so from
        // an unselected start it becomes selected, didouType stays "1" and changeMoney computes
        // the first totals.
        llDiDou.performClick()
        // Both address rows open the address list with request code 1; whichever row is visible
        // depends on whether an address is set.
        llShouHuoAddressOne.clickDelay {
            startActivityForResult(
                    Intent(this, MyAddressActivity::class.java)
                            .putExtra("ComeFrom_CommitOrder", true), 1)
        }
        llShouHuoAddressTwo.clickDelay {
            startActivityForResult(
                    Intent(this, MyAddressActivity::class.java)
                            .putExtra("ComeFrom_CommitOrder", true), 1)
        }
        // Request code 2 opens the coupon picker, passing type, productModel and targetId as
        // strings so it can filter coupons for this product.
        tvYouHuiQuan.clickDelay {
            startActivityForResult(Intent(this, SelectYouHuiQuanActivity::class.java)
                    .putExtra("type", orderBean!!.type.toString())
                    .putExtra("productModel", orderBean!!.productModel.toString())
                    .putExtra("targetId", orderBean!!.targetId.toString())
                    , 2)
        }
        tvCommit.clickDelay {
            // Submitting needs an address, either the default one found by queryAddress or one
            // picked by the user.
            if (addressBean == null) {
                ToastUtils.showShort("请选择收货地址")
                return@clickDelay
            }
            val remark: String = etOrderRemark.text.toString().trim()
            val map = HashMap<String, Any>()
            map["orderType"] = orderType  //订单类型  1配送
            map["addressId"] = addressBean!!.id
            map["type"] = orderBean!!.type
            map["targetId"] = orderBean!!.targetId!!
            map["needInvoice"] = needInvoice   //是否开发票  1否，2是
            // The invoice is sent as Gson JSON only when an invoice was requested; otherwise
            // invoiceStr is the empty string.
            if (needInvoice == "2") {
                map["invoiceStr"] = Gson().toJson(faPiaoM)//发票
            } else {
                map["invoiceStr"] = ""//发票
            }
            map["didouType"] = didouType//是否抵豆  1是  2否
            map["freight"] = orderBean!!.freight
            // actualAmount is the product amount minus beans / 10. For example, "100.00" with 250
            // beans gives 250 / 10f = 25.0, so 100.00 - 25.0 = 75.00. Freight, coupon and red
            // packet are not part of this figure, unlike tvTotalPay.
            if (didouType.equals("1")) {//是
                map["actualAmount"] = BigDecimal(orderBean!!.totalProductAmountStr).subtract(BigDecimal((orderBean!!.totalProductDidou / 10f).toString())).toString()//实付款
            } else {//否
                map["actualAmount"] = BigDecimal(orderBean!!.totalProductAmountStr).toString()//实付款
            }
            // Always sent as an empty string from this screen.
            map["customerMobile"] = ""//顾客手机号
            map["count"] = orderBean!!.count
            map["couponId"] = orderBean!!.couponId
            map["remark"] = remark
            map["productModel"] = orderBean!!.productModel!!
            map["isLeader"] = orderBean!!.isLeader
            map["groupNo"] = orderBean!!.groupNo
            submitOrder(map)
        }

        queryAddress()
    }

    /**
     * Computes the payable total as products + freight − (selected red packet and beans + coupon +
     * basicsMoney). For example, products 100.00, freight 5.00, basicsMoney 5.00, red packet 3.0,
     * 250 beans and coupon 10.00, with both toggles on, give a discount of 3.0 + 25.0 + 10.00 +
     * 5.00 = 43.00 and a total of 105.00 − 43.00 = 62.00.
     */
    private fun changeMoney() {
        // Zero, used as the deduction when neither toggle is selected.
        var youHuiQuanYou = BigDecimal(0)
        val productAmountStr = BigDecimal(orderBean!!.totalProductAmountStr)
        // The red packet and the bean deduction each count when selected, and both are added when
        // both are selected. With neither selected, zero is deducted here.
        val youHuiJinE = if (llHongBao.isSelected && llDiDou.isSelected) {
            //同时使用
            BigDecimal(orderBean!!.redAmount.toString()).add(BigDecimal((orderBean!!.totalProductDidou / 10f).toString()))
        } else if (llHongBao.isSelected && !llDiDou.isSelected) {
            //只选择红包
            BigDecimal(orderBean!!.redAmount.toString())
        } else if (!llHongBao.isSelected && llDiDou.isSelected) {
            //只选择迪豆
            BigDecimal((orderBean!!.totalProductDidou / 10f).toString())
        } else {
            //不选择
            youHuiQuanYou
        }
        // substring(1) strips the leading "￥" that initUI writes. Text in any other shape makes
        // BigDecimal throw NumberFormatException.
        val totalProductAmountStr = productAmountStr.add(BigDecimal(tvPeisongMoney.text.toString().substring(1)))
        val youhuijineStr = youHuiJinE.add(BigDecimal(orderBean!!.totalCouponAmountStr))
        // The struck-through basicsMoney counts as a discount; when it is hidden its text is still
        // "￥0.00" and adds nothing.
        val youhuijineStr1 = youhuijineStr.add(BigDecimal(tvPeisongMoney1.text.toString().substring(1)))
        tvYouHuiMoney.text = "已优惠 ￥ " + youhuijineStr1
        // No lower bound is applied, so discounts larger than the amount would display a negative
        // total.
        tvTotalPay.text = totalProductAmountStr.subtract(youhuijineStr1).toString()
    }

    /**
     * Runs at creation and after every successful orderConfirm, replacing the goods adapter each
     * time. shopInfo, companyLogo and productArr must be non-null.
     */
    private fun initUI(orderBean: IntentOrderConfirmBean.ResultBean) {
        CommonTools.showGlideImage(this, orderBean.shopInfo!!.companyLogo!!, ivShopPicTwo)
        tvShopNameTwo.text = orderBean.shopInfo!!.shopName
        tvShopAddressTwo.text = orderBean.shopInfo!!.address
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = GoodsAdapter(orderBean.productArr!!)
        tvAllGoodsPrice.text = "￥" + orderBean.totalProductAmountStr
        tvPeisongMoney.text = "￥" + orderBean.freight
        tvPeisongMoney1.text = "￥" + orderBean.basicsMoney
        //设置删除线
        tvPeisongMoney1.paintFlags = tvPeisongMoney1.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        tvPeisongMoneyYouHui.text = "门店配送优惠：满" + orderBean.maxMoney + "元免配送费"
        // Exact string comparison: only "0.00" hides the free-delivery banner, while "0" or "0.0"
        // would still show it.
        if (orderBean.maxMoney.equals("0.00")) {
            llPeiSongFeiYouHui.visibility = View.GONE
        } else {
            llPeiSongFeiYouHui.visibility = View.VISIBLE
        }
        if (orderBean.basicsMoney.equals("0.00")) {
            tvPeisongMoney1.visibility = View.GONE
        } else {
            tvPeisongMoney1.visibility = View.VISIBLE
        }

        tvHongBao.text = "-￥" + orderBean.redAmount
        tvDiDouBiLi.text = orderBean.totalProductDidou.toString() + "迪豆抵扣"
        // Beans convert to money at 10 beans per unit, so 250 beans show as "-￥25.0".
        tvDiDouMoney.text = "-￥" + orderBean.totalProductDidou / 10f
        // An empty couponId means no coupon is applied, so the row shows the prompt instead of an
        // amount.
        if (orderBean.couponId.length > 0) {
            tvYouHuiQuan.text = "-￥" + orderBean.totalCouponAmountStr
        } else {
            tvYouHuiQuan.text = "选择优惠券"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every request code reads extras from data, so a result without data is ignored even when
        // it is RESULT_OK.
        if (data == null) {
            return
        }

        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                0//选择发票
                -> {
                    needInvoice = data.getStringExtra("needInvoice")
                    if (needInvoice == "2") {
                        // When "1" comes back, the previous faPiaoM is kept but not sent, because
                        // submit checks needInvoice.
                        faPiaoM = data.getSerializableExtra("faPiaoM") as FaPiaoM
                        tvFaPiao.text = faPiaoM!!.title
                    } else {
                        tvFaPiao.text = "不需要发票"
                    }

                }
                1 -> {
                    addressBean = data.getSerializableExtra("address") as AddressListBean.ResultBean
                    llShouHuoAddressOne.visibility = View.GONE
                    llShouHuoAddressTwo.visibility = View.VISIBLE
                    tvMyAddress.text = addressBean!!.detail.toString() + addressBean!!.supplement
                    tvMyName.text = addressBean!!.name
                    tvMyPhone.text = addressBean!!.mobile
                    // Requotes with the current coupon so that freight and totals reflect the
                    // newly chosen address.
                    orderConfirm(orderBean!!.couponId)
                }
                2//选择优惠券
                -> {
                    val youHuiQuanM = data.getSerializableExtra("youhuiquan") as YouHuiQuanListBean.ResultBean
                    // The chosen coupon only takes effect through the requote; the refreshed
                    // bean's couponId is what submit later sends.
                    orderConfirm(youHuiQuanM.couponId)
                }
            }
        }
    }

    //提交订单
    private fun submitOrder(map: HashMap<String, Any>) {
        // The dialog is closed in either onCompleted or onError.
        showProgressDialog()
        getMCompositeSubscription()!!.add(
                getRetrofitService()!!.submitOrder(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(map))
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
                                // The body can be read only once, so the string is kept and reused
                                // for the parse below.
                                val data = responseBody.string()
                                // parsingReturnData decides success. Only then is the result
                                // parsed, PayConfirmActivity opened with "1", and this screen
                                // finished so back does not return to it.
                                CommonTools.parsingReturnData(data, parsingReturnListener = object : CommonTools.Companion.OnParsingReturnListener {
                                    override fun onParsingSuccess() {
                                        val commitOrderBean = JsonUtils.parse(data, CommitOrderReultBean::class.java)
                                        PayConfirmActivity.openMain(this@CommitOrderPeiSongActivity, commitOrderBean.result, "1")
                                        this@CommitOrderPeiSongActivity.finish()
                                    }
                                })
                            }
                        }))
    }

    //获取默认地址数据
    private fun queryAddress() {
        // Runs without a progress dialog, so the address card fills in when the response arrives.
        getMCompositeSubscription()!!.add(getRetrofitService()!!.queryAddress(CommonTools.getHeardsMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onNext(responseBody: ResponseBody) {
                        try {
                            val data = responseBody.string()
                            try {
                                val jsonObject = JSONObject(data)
                                val code = jsonObject.getString("code")
                                // Codes 200 and 201 both count as success, as in orderConfirm.
                                if (code == "200" || code == "201") {
                                    val addressListBean = JsonUtils.parse(data, AddressListBean::class.java) as AddressListBean
                                    val resultBeans = addressListBean.result
                                    var isHaveDefault = false
                                    // The loop does not break, so if several entries have
                                    // isDefault == 1, the last one wins.
                                    for (i in 0 until resultBeans.size) {
                                        if (resultBeans[i].isDefault == 1) {
                                            addressBean = resultBeans[i]
                                            isHaveDefault = true
                                        }
                                    }
                                    if (isHaveDefault) {
                                        llShouHuoAddressOne.visibility = View.GONE
                                        llShouHuoAddressTwo.visibility = View.VISIBLE
                                        tvMyAddress.text = addressBean!!.detail.toString() + addressBean!!.supplement
                                        tvMyName.text = addressBean!!.name
                                        tvMyPhone.text = addressBean!!.mobile
                                        // Requotes now that an address id can be included.
                                        orderConfirm(orderBean!!.couponId)
                                    } else {
                                        // Without a default address the user must pick one before
                                        // submit's guard lets the order through.
                                        addressBean = null
                                        llShouHuoAddressOne.visibility = View.VISIBLE
                                        llShouHuoAddressTwo.visibility = View.GONE
                                    }
                                } else {
                                    // Other codes show the server's msg text as a toast.
                                    ToastUtils.showShort(jsonObject.getString("msg"))
                                }
                            } catch (e: JSONException) {
                                // Malformed JSON is only logged; the address card keeps its
                                // current state.
                                e.printStackTrace()
                            }

                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                    }
                }))
    }

    /**
     * Builds the requote map from the current bean, with numeric fields as strings, and adds
     * addressId only once an address is known. A 200/201 reply replaces orderBean and redraws;
     * other codes are silently ignored.
     */
    private fun orderConfirm(couponId: String) {
        val map = HashMap<String, Any>()
        map["type"] = orderBean!!.type.toString()
        map["targetId"] = orderBean!!.targetId!!
        map["count"] = orderBean!!.count.toString()
        map["couponId"] = couponId
        map["productModel"] = orderBean!!.productModel!!
        map["isLeader"] = orderBean!!.isLeader
        map["groupNo"] = orderBean!!.groupNo
        map["orderType"] = orderType
        if (addressBean != null) {
            map["addressId"] = addressBean!!.id.toString()
        }

        showProgressDialog()
        getMCompositeSubscription()!!.add(getRetrofitService()!!.orderConfirm(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(map))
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
                        try {
                            val data = responseBody.string()
                            try {
                                val jsonObject = JSONObject(data)
                                val code = jsonObject.getString("code")
                                if (code == "200" || code == "201") {
                                    val intentOrderConfirmBean = JsonUtils.parse(data, IntentOrderConfirmBean::class.java)
                                    orderBean = intentOrderConfirmBean.result
                                    // initUI must run before changeMoney, because changeMoney
                                    // parses the freight texts that initUI writes.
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
     * Inner class so it can use the activity as the Glide context; each item needs a non-null
     * coverImage.
     */
    inner class GoodsAdapter(data: List<IntentOrderConfirmBean.ResultBean.ProductArrBean>)
        : BaseQuickAdapter<IntentOrderConfirmBean.ResultBean.ProductArrBean, BaseViewHolder>(R.layout.item_commit_order_goods, data) {

        override fun convert(helper: BaseViewHolder, item: IntentOrderConfirmBean.ResultBean.ProductArrBean) {
            CommonTools.showGlideImage(this@CommitOrderPeiSongActivity, item.coverImage!!, helper.getView<View>(R.id.ivGoodsPic) as ImageView)
            // The count is shown with an "x" prefix, e.g. "x2".
            helper.setText(R.id.tvGoodsName, item.productName)
                    .setText(R.id.tvGoodsPrice, item.priceStr)
                    .setText(R.id.tvGoodsNum, "x" + item.count)
        }
    }
}
