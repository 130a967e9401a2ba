/*
 * Shows the confirmation screen for an in-store (到店) order and submits it. openMain passes in an
 * order bean, and onCreate reads it back, draws the shop, map, products and prices through initUI,
 * and wires the click handlers. Each red packet or didou toggle recomputes the shown discount and
 * payable amount in changeMoney. A chosen coupon is sent through orderConfirm, which replaces
 * orderBean with the server's recalculated bean and redraws the screen. Submitting checks the
 * form, builds the request map and calls submitOrder, which opens PayConfirmActivity and closes
 * this screen on success; mapView receives the activity's create, resume, pause, save and destroy
 * callbacks.
 */
package com.callemex.dxt.activity.order

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.activity.youhuiquan.SelectYouHuiQuanActivity
import com.callemex.dxt.activity.order.pay.PayConfirmActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.CommitOrderReultBean
import com.callemex.dxt.bean.FaPiaoM
import com.callemex.dxt.bean.IntentOrderConfirmBean
import com.callemex.dxt.bean.UserInfoBean
import com.callemex.dxt.bean.YouHuiQuanListBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.util.MyTextUtils
import com.callemex.dxt.view.clickDelay

import java.io.IOException
import java.io.Serializable
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

import kotlinx.android.synthetic.main.activity_commit_order_daodian.*

import okhttp3.ResponseBody

import org.jaaksi.pickerview.picker.MixedTimePicker
import org.json.JSONException
import org.json.JSONObject

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 提交订单到店消费
 */
class CommitOrderDaoDianActivity : BaseActivity() {

    //上个页面传过来的订单确认信息
    var orderBean: IntentOrderConfirmBean.ResultBean? = null

    //发票信息
    var faPiaoM: FaPiaoM? = null

    //订单类型
    var orderType = "2"

    //是否抵扣迪豆（1：是   2：否）
    var didouType = "1"

    //是否需要发票（1：不需要  2：需要）
    var needInvoice = "1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commit_order_daodian)
        // mapView must be created here, before initUI below reaches mapView.map through initMap to
        // place the shop marker.
        mapView.onCreate(savedInstanceState)
        rl_user_name.visibility = View.VISIBLE
        setStatusBar(resources.getColor(R.color.color_touming), true, false)

        //初始化数据
        orderBean = intent.getSerializableExtra(POSITION) as IntentOrderConfirmBean.ResultBean?
        initUI(orderBean!!)

        //点击返回按钮
        ivBack.clickDelay {
            finish()
        }

        //店家信息
        llShopInfo.visibility = View.GONE

        //配送费
        llPeiSongFei.visibility = View.GONE

        //配送费优惠
        llPeiSongFeiYouHui.visibility = View.GONE

        //点击发票
        llFaPiao.clickDelay {
            // When an invoice was already chosen, it is sent back so the invoice screen starts
            // from it; either way the answer comes back under request code 0 in onActivityResult.
            if (faPiaoM == null)
                startActivityForResult(Intent(this, FaPiaoActivity::class.java), 0)
            else
                startActivityForResult(Intent(this, FaPiaoActivity::class.java).putExtra("faPiaoM", faPiaoM as Serializable), 0)
        }

        //到店时间
        tv_user_daodian_time.clickDelay {
            // Time picker for the visit time, allowing dates from now up to now plus a fixed span
            // in milliseconds; the chosen time is written into the same TextView that the submit
            // handler later reads as bookTime.
            val pickerView = MixedTimePicker.Builder(this, 3,
                    object : MixedTimePicker.OnTimeSelectListener {
                        @SuppressLint("SetTextI18n")
                        override fun onTimeSelect(picker: MixedTimePicker?, date: Date?) {
                            // The "yyyy-MM-dd HH:mm" text is sent to the server as bookTime
                            // unchanged, so this format is the one submitOrder uses.
                            tv_user_daodian_time.text = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()))
                        }
                    })
                    .setContainsEndDate(false)
                    .setTimeMinuteOffset(30)
                    .setRangDate(System.currentTimeMillis(), System.currentTimeMillis() + (1577976666000L - 1517771651000L))
                    .create()
            // The dialog and its title bar are taken from the built picker and set up before
            // show(), so a tap outside closes it with no time chosen.
            val pickerDialog = pickerView.pickerDialog
            pickerDialog.setCanceledOnTouchOutside(true)
            val sasTopBar = pickerView.topBar
            val title = sasTopBar.titleView
            title.text = "请选择时间"
            pickerDialog.show()
        }

        //点击红包按钮
        llHongBao.clickDelay {
            // Only the view's selected state records the red packet choice; changeMoney reads it
            // from there, and no separate field holds it.
            llHongBao.isSelected = !llHongBao.isSelected
            changeMoney()
        }

        //点击迪豆按钮
        llDiDou.clickDelay {
            llDiDou.isSelected = !llDiDou.isSelected
            // didouType follows the toggle so the submitted map and its actualAmount match what
            // the screen shows.
            didouType = if (llDiDou.isSelected) "1" else "2"
            changeMoney()
        }

        //迪豆抵扣默认选中
        llDiDou.performClick()

        //优惠券选择
        tvYouHuiQuan.clickDelay {
            // The coupon list is filtered by the order's type, productModel and targetId; the
            // picked coupon returns under request code 1.
            startActivityForResult(
                    Intent(this, SelectYouHuiQuanActivity::class.java).putExtra("type", orderBean!!.type.toString())
                            .putExtra("productModel", orderBean!!.productModel.toString()).putExtra("targetId", orderBean!!.targetId.toString()), 1)
        }

        //提交订单
        tvCommit.clickDelay {
            // Checks run in order (visit time, then phone, then pickup name), and only the first
            // one that fails shows a toast; the order goes out only when all three pass.
            val kehuphone = etKeHuPhone.text.toString().trim()
            val bookTime = tv_user_daodian_time.text.toString()
            val remark = etOrderRemark.text.toString().trim()
            when {
                // A time counts as chosen once the text differs from the "请选择" placeholder; the
                // picker replaces that text.
                bookTime == "请选择" -> ToastUtils.showShort("请选择到店时间")

                TextUtils.isEmpty(kehuphone) -> ToastUtils.showShort("请输入用户手机号")
                MyTextUtils.isEtEmpty(edit_user_name) -> ToastUtils.showShort("请输入提货人姓名")

                else -> {
                    //提交订单
                    val hashMap = HashMap<String, Any>()
                    hashMap["bookTime"] = bookTime
                    hashMap["orderType"] = orderType
                    hashMap["consignee"] = edit_user_name.text.toString().trim()
                    // An in-store order has no delivery address, so addressId is sent as an empty
                    // string.
                    hashMap["addressId"] = ""
                    hashMap["type"] = orderBean!!.type
                    hashMap["targetId"] = orderBean!!.targetId!!
                    hashMap["needInvoice"] = needInvoice
                    // The invoice is serialized as JSON only when needInvoice is "2", the value
                    // onActivityResult stores when the invoice screen asks for one.
                    hashMap["invoiceStr"] = if (needInvoice == "2") Gson().toJson(faPiaoM) else ""//Gson转String
                    hashMap["didouType"] = didouType
                    hashMap["freight"] = orderBean!!.freight //运费
                    // Only the didou deduction is taken off here; the red packet and coupon are
                    // not subtracted in this value. Example: total "50.00" with 35 didou gives
                    // 50.00 - 3.5 = "46.50"; without didou it stays "50.00".
                    hashMap["actualAmount"] = if (didouType == "1")//如果使用迪豆
                        BigDecimal(orderBean!!.totalProductAmountStr).subtract(BigDecimal((orderBean!!.totalProductDidou / 10f).toString())).toString()
                    else
                        BigDecimal(orderBean!!.totalProductAmountStr).toString()
                    hashMap["customerMobile"] = kehuphone
                    hashMap["count"] = orderBean!!.count
                    // couponId comes from orderBean, which orderConfirm replaces after a coupon is
                    // picked, so the bean the server recalculated is the one submitted.
                    hashMap["couponId"] = orderBean!!.couponId
                    hashMap["remark"] = remark
                    hashMap["productModel"] = orderBean!!.productModel!!
                    hashMap["isLeader"] = orderBean!!.isLeader
                    hashMap["groupNo"] = orderBean!!.groupNo
                    submitOrder(hashMap)
                }
            }
        }
    }

    /**
     * 优惠、红包的价格改变时，需要更新价格
     */
    private fun changeMoney() {
        // The red packet and the didou each lower the price when selected. Example: total "50.00",
        // 35 didou, coupon "5.00" shows 已优惠 ￥ 8.50 and a payable amount of 41.50.
        var jiangjia = BigDecimal(0)
        // The discount is built in jiangjia from whichever of the red packet and didou are
        // selected, both or neither. The coupon amount is then added for the "已优惠" label and
        // subtracted along with jiangjia from the total for the payable label.
        val moneyAll = BigDecimal(orderBean!!.totalProductAmountStr) //商品总价

        // Didou count is converted at ten didou per yuan, through float division and its string
        // form, e.g. 35 becomes 3.5.
        if (llHongBao.isSelected && llDiDou.isSelected) {
            //如果红包和迪豆都使用
            jiangjia = BigDecimal(orderBean!!.redAmount.toString()).add(BigDecimal((orderBean!!.totalProductDidou / 10f).toString()))
        } else {
            if (llHongBao.isSelected && !llDiDou.isSelected) {
                //如果红包使用迪豆未使用
                jiangjia = BigDecimal(orderBean!!.redAmount.toString())
            } else {
                if (!llHongBao.isSelected && llDiDou.isSelected) {
                    //如果红包未使用迪豆使用
                    jiangjia = BigDecimal((orderBean!!.totalProductDidou / 10f).toString())
                } else {
                    //如果红包未使用迪豆也未使用
                }
            }
        }

        //显示已优惠多少钱
        tvYouHuiMoney.text = "已优惠 ￥ ${(jiangjia + BigDecimal(orderBean!!.totalCouponAmountStr)).toString()}"

        //显示实付金额
        tvTotalPay.text = (moneyAll.subtract(jiangjia)).subtract(
                BigDecimal(orderBean!!.totalCouponAmountStr)).toString()
    }

    /**
     * UI显示内容
     */
    private fun initUI(data: IntentOrderConfirmBean.ResultBean) {
        // Uses !! on shopInfo, its logo and its coordinates, so a bean missing any of them throws
        // here.
        CommonTools.showGlideImage(this, data.shopInfo!!.companyLogo!!, ivShopPic)
        tvShopName.text = data.shopInfo!!.shopName
        tvShopAddress.text = data.shopInfo!!.address
        // lat and lng are strings parsed with BigDecimal in initMap, so each must hold a plain
        // number.
        initMap(data.shopInfo!!.lat!!, data.shopInfo!!.lng!!)
        llShopInfo.visibility = View.GONE
        llKeHuPhone.visibility = View.VISIBLE
        recyclerView.layoutManager = LinearLayoutManager(this)
        // A new adapter is set each time initUI runs, which includes every successful
        // orderConfirm, so the list always shows the latest productArr.
        recyclerView.adapter = GoodsAdapter(data.productArr!!)
        tvAllGoodsPrice.text = "￥${data.totalProductAmountStr}"
        tvPeisongMoney.text = "￥${data.freight}"
        tvHongBao.text = "-￥${data.redAmount}"
        tvDiDouBiLi.text = "${data.totalProductDidou}迪豆抵扣"
        // Matches the didou-to-money conversion in changeMoney, so the label and the deduction
        // agree.
        tvDiDouMoney.text = "-￥${data.totalProductDidou / 10f}"

        //获取客户电话并填上
        if (Constans.phone == "") {
            // With no cached phone, getUserInfo fetches it asynchronously and fills etKeHuPhone
            // later, so the field can be empty for a moment.
            getUserInfo()
        } else {
            etKeHuPhone.setText(Constans.phone)
        }

        //优惠券的金额
        when {
            // An empty couponId means no coupon is applied, and the row falls back to the prompt
            // text.
            data.couponId.isNotEmpty() -> tvYouHuiQuan.text = "-￥${data.totalCouponAmountStr}"
            else -> tvYouHuiQuan.text = "选择优惠券"
        }
    }

    /**
     * The first argument is used as the latitude of LatLng, and initUI passes shopInfo.lat here.
     */
    private fun initMap(jingdu: String, weidu: String) {
        val latLng = LatLng(
                BigDecimal(jingdu).toDouble(),
                BigDecimal(weidu).toDouble())
        // Zoom is set first and the camera is centred on the marker afterwards, so the shop ends
        // up in the middle at level 15.
        mapView.map.moveCamera(CameraUpdateFactory.zoomTo(15f))
        mapView.map.addMarker(MarkerOptions().position(latLng).title("").snippet("DefaultMarker"))
        mapView.map.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
    }

    /**
     * These overrides hand each activity callback on to mapView right after the base call, keeping
     * the map in step with the activity.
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

    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        super.onSaveInstanceState(outState, outPersistentState)
        mapView.onSaveInstanceState(outState)
    }

    /**
     * Both onSaveInstanceState overloads save the map state into the same Bundle.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with no Intent or without RESULT_OK are ignored, so a cancelled invoice or
        // coupon screen leaves the current choice in place.
        if (null != data) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 0) {
                    //是否开发票
                    needInvoice = data.getStringExtra("needInvoice")
                    if (needInvoice == "2") {
                        faPiaoM = data.getSerializableExtra("faPiaoM") as FaPiaoM
                        tvFaPiao.text = faPiaoM!!.title
                    } else tvFaPiao.text = "不需要发票"
                }
                if (requestCode == 1) {
                    //优惠券
                    val info = data.getSerializableExtra("youhuiquan") as YouHuiQuanListBean.ResultBean
                    // Picking a coupon does not change prices locally; orderConfirm asks the
                    // server again and redraws from its reply.
                    orderConfirm(info.couponId)
                }
            }
        }
    }

    /**
     * 提交订单
     */
    private fun submitOrder(map: HashMap<String, Any>) {
        // The progress dialog is dismissed in onCompleted or onError, whichever ends the stream.
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.submitOrder(
                CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(map)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(data: ResponseBody) {
                        val json = data.string()
                        CommonTools.parsingReturnData(json, object : CommonTools.Companion.OnParsingReturnListener {
                            // Runs only when CommonTools.parsingReturnData reports success. The
                            // parsed result is handed to the payment screen with "2", and this
                            // screen is finished so Back does not return to a submitted order.
                            override fun onParsingSuccess() {
                                val bean = JsonUtils.parse(json, CommitOrderReultBean::class.java)
                                PayConfirmActivity.openMain(this@CommitOrderDaoDianActivity, bean.result, "2")
                                finish()
                            }
                        })
                    }
                }))
    }

    /*
     * 获取用户信息
     */
    private fun getUserInfo() {
        // No progress dialog is shown here; a failure only prints the stack trace and leaves the
        // phone field for the user to type.
        mCompositeSubscription!!.add(retrofitService!!.getUserInfo(CommonTools.getHeardsMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onNext(data: ResponseBody) {
                        val json = data.string()
                        CommonTools.parsingReturnData(json, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val bean = Gson().fromJson(json, UserInfoBean::class.java)
                                // Caching the mobile in Constans.phone lets later initUI calls
                                // fill the field without asking again.
                                Constans.phone = bean.result!!.mobile
                                etKeHuPhone.setText(Constans.phone)
                            }

                        })
                    }

                }))
    }

    /**
     * 订单确认
     *
     * @param couponId 优惠券id
     */
    private fun orderConfirm(couponId: String) {
        // Sends the same order identity used at submit time plus the new couponId, so the server
        // can reprice the order with that coupon.
        val map = HashMap<String, Any>()
        map["type"] = orderBean!!.type.toString()
        map["targetId"] = orderBean!!.targetId!!
        map["count"] = orderBean!!.count.toString()
        map["couponId"] = couponId
        map["productModel"] = orderBean!!.productModel!!
        map["isLeader"] = orderBean!!.isLeader
        map["groupNo"] = orderBean!!.groupNo
        map["orderType"] = orderType
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.orderConfirm(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(map))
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
                        try {
                            val json = data.string()
                            try {
                                val code = JSONObject(json).getString("code")
                                // Codes "200" and "201" are both treated as success; other codes
                                // leave the screen unchanged, and the dialog still closes in
                                // onCompleted.
                                if (code == "200" || code == "201") {
                                    val bean = JsonUtils.parse(json, IntentOrderConfirmBean::class.java)
                                    // The new bean replaces orderBean before initUI and
                                    // changeMoney run. The red packet and didou views keep their
                                    // selected states, so the toggles the user already set are
                                    // applied to the new amounts.
                                    orderBean = bean.result
                                    initUI(orderBean!!)
                                    changeMoney()
                                }
                            } catch (e1: JSONException) {
                                e1.printStackTrace()
                            }

                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                    }
                }))
    }

    /**
     * 商品适配器
     */
    inner class GoodsAdapter(data: List<IntentOrderConfirmBean.ResultBean.ProductArrBean>) :
            BaseQuickAdapter<IntentOrderConfirmBean.ResultBean.ProductArrBean, BaseViewHolder>(R.layout.item_commit_order_goods, data) {
        /**
         * Binds one product row with its cover image, name, price text and an "x"-prefixed count;
         * coverImage uses !!, so a product without one throws.
         */
        override fun convert(helper: BaseViewHolder, item: IntentOrderConfirmBean.ResultBean.ProductArrBean) {
            //显示商品图片
            CommonTools.showGlideImage(this@CommitOrderDaoDianActivity, item.coverImage!!, helper.getView(R.id.ivGoodsPic))
            helper.setText(R.id.tvGoodsName, item.productName)
                    .setText(R.id.tvGoodsPrice, item.priceStr)
                    .setText(R.id.tvGoodsNum, "x${item.count}")
        }
    }

    companion object {
        val POSITION = "order_confirm"
        /**
         * The bean is passed as a Serializable under POSITION, the key onCreate reads back;
         * starting this screen any other way leaves orderBean null, and the !! in onCreate throws.
         */
        fun openMain(context: Context, level: IntentOrderConfirmBean.ResultBean) {
            context.startActivity(Intent(context, CommitOrderDaoDianActivity::class.java).putExtra(POSITION, level as Serializable))
        }
    }
}
