/*
 * Shows one store order in detail: a goods list, a price and status section and a customer
 * section, all filled from an order passed in by a companion openMain call. onCreate builds
 * everything once from the intent extra. onResume rebuilds it from the server when the shared flag
 * App.share equals 111, and closes the screen when it equals 45. The order's numeric status codes
 * (order_status, pay_status, report_status, delivery_type, delivery_status, verify_status) decide
 * which action rows appear: QR payment, other payment, report submission and express tracking.
 * Calling the customer takes three steps: the CALL_PHONE permission check,
 * onRequestPermissionsResult, and a confirmation dialog in callTel.
 */
package com.callemex.dxt.activity.order

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.view.CTextView
import com.callemex.ccyui.view.MyScrollView
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.activity.CommonScanActivity
import com.callemex.dxt.activity.store.CommitEActivity
import com.callemex.dxt.activity.store.PayQRActivity
import com.callemex.dxt.activity.store.StorePayActivity
import com.callemex.dxt.activity.web.WebActivity
import com.callemex.dxt.adapter.AdapterUtli2
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.IntOrderBean
import com.callemex.dxt.bean.OrderDetBean
import com.callemex.dxt.dialag.MsgDialog
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.jpush.MyReceiver
import com.callemex.dxt.utli.MainToken
import com.callemex.ccy.retail.utils.ToastUtils

class StoreOrderDetActivity : BaseActivity() {

    /**
     * Request code shared by call() and onRequestPermissionsResult; both must use the same value
     * or a granted permission never leads to a call.
     */
    private val MY_PERMISSIONS_REQUEST_CALL_PHONE = 1 //设置权限请求码

    /**
     * Created in onCreate. initGoods, openQr and onResume dereference it with !!, so none of them
     * may run before onCreate.
     */
    var cPresenter: CPresenter? = null
    /**
     * Goods list adapter, rebuilt on every initGoods call from one of two AdapterUtli2 factories
     * chosen by isDeliver.
     */
    var adapter: BaseQuickAdapter<OrderDetBean.DataBean.OrderBean.GoodsBeanX, BaseViewHolder>? = null
    var intAdapter: BaseQuickAdapter<IntOrderBean.DataBean.GetOrderGoodsBean, BaseViewHolder>? = null
    /**
     * Coupon list adapter, rebuilt on every initBuyView call.
     */
    var giftAdapter: BaseQuickAdapter<OrderDetBean.DataBean.OrderBean.ExtractBean, BaseViewHolder>? = null

    /**
     * 0 订单详情  2 拼团订单详情
     */
    var option: Int = 0
    var dialog_option: Int = 0

    /**
     * Recomputed in initGoods: true only when order_status is not 20, pay_status is 20 and
     * delivery_type is not 20.
     */
    var isDeliver = false
    /**
     * Starts as an empty instance and is replaced by the intent extra in onCreate and by the
     * server copy in onResume. initGoods reads its status fields and onResume uses its order_id,
     * so it must be assigned before either runs.
     */
    var orderBean = OrderDetBean.DataBean.OrderBean()
    var intOrderBean = IntOrderBean.DataBean()
    var store_type: String = "0"

    /**
     * Plain value holder. The five-argument constructor maps goods_id to order_goods_id, phone to
     * mobile and phone_code to phone_imei. It leaves productid and memoList empty, and the
     * no-argument constructor leaves every field empty.
     */
    class GoodsCard {
        var name: String = ""
        var order_goods_id: String = ""
        var mobile: String = ""
        var phone_imei: String = ""
        var phone_modle: String = ""
        var productid: String = ""
        var memoList: String = ""

        constructor()

        constructor(name: String, goods_id: String, phone: String, phone_code: String, phone_modle: String) {
            this.name = name
            this.order_goods_id = goods_id
            this.mobile = phone
            this.phone_imei = phone_code
            this.phone_modle = phone_modle

        }
    }

    companion object {
        /**
         * Intent extra key: POSITION holds the option code and POSITION + "1" holds the order
         * object that onCreate reads back.
         */
        val POSITION = "StoreOrderDetActivity"
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. onCreate reads the
         * order back with getSerializableExtra and casts it to OrderDetBean.DataBean.OrderBean.
         */
        fun openMain(context: Context, order: OrderDetBean.DataBean.OrderBean, option: Int) {
            val mainIntent = Intent(context, StoreOrderDetActivity::class.java)
            mainIntent.putExtra(POSITION, option)
            mainIntent.putExtra(POSITION + "1", order)
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(mainIntent)
        }

        /**
         * Same launch as the other overload, storing an IntOrderBean.DataBean under the same two
         * keys.
         */
        fun openMain(context: Context, order: IntOrderBean.DataBean, option: Int) {
            val mainIntent = Intent(context, StoreOrderDetActivity::class.java)
            mainIntent.putExtra(POSITION, option)
            mainIntent.putExtra(POSITION + "1", order)
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(mainIntent)
        }
    }

    /**
     * Handles only MY_PERMISSIONS_REQUEST_CALL_PHONE, so the camera request code 222 sent by
     * openQr produces no reaction here. On a grant it dials orderBean.user.mobile, not the number
     * that was passed to call().
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        //判断权限请求
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            if (grantResults.isNotEmpty() && grantResults[0] === PackageManager.PERMISSION_GRANTED) {//具有权限
                //直接调用打电话方法
                val user = orderBean.user
                callTel(user.mobile)
            } else if (grantResults.isNotEmpty() && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                // No rationale to show after a denial means the user refused for good, so this
                // opens the app's system settings page.
                //跳转到系统设置权限页面
                Toast.makeText(this, "请授权！", Toast.LENGTH_LONG).show()
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" URI with this app's package name makes the settings screen open on
                // this app's own details page.
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
            } else {
                // Reached when the result array is empty, as after a cancelled request, or when
                // the rationale can still be shown.
                Toast.makeText(this, "授权失败！", Toast.LENGTH_LONG).show()
            }
        }
    }


    /**
     * Order of steps matters: option and cPresenter are set before the when block, because
     * initGoods dereferences cPresenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_order_det)
        findViewById<ImageView>(R.id.back).setOnClickListener({ finish() })
        option = intent.getIntExtra(POSITION, 0)
        cPresenter = CPresenter(this)

        findViewById<LinearLayout>(R.id.customer).visibility = View.VISIBLE
        // Resets the shared flag so a leftover 111 or 45 does not make onResume reload or finish
        // right after creation.
        App.share = 0
        // The title bar starts fully transparent and the scroll listener below fades it in.
        findViewById<TextView>(R.id.tabColor).background.alpha = 0
        // Alpha grows linearly with scroll offset y. While iv_di is unmeasured (height 0), the
        // fade spans 140 px: y = 70 gives 70/140 × 255 = 127. Otherwise it spans height − 150: for
        // height 550 and y = 200, 200/400 × 255 = 127. Past the span alpha is 255.
        findViewById<MyScrollView>(R.id.scrollView).setListenter { y ->
            //修改标题栏颜色
            if (findViewById<ImageView>(R.id.iv_di).measuredHeight == 0) {
                if (y < 140) {
                    val d1: Double = 140.toDouble()
                    val d2: Double = y.toDouble()
                    val d3: Double = d2 / d1
                    val d = 255.toDouble()
                    val alp: Double = d * d3
                    findViewById<TextView>(R.id.tabColor).background.alpha = alp.toInt()
                } else {
                    findViewById<TextView>(R.id.tabColor).background.alpha = 255
                }

            } else {
                if (y < findViewById<ImageView>(R.id.iv_di).measuredHeight - 150) {
                    val d1: Double = (findViewById<ImageView>(R.id.iv_di).measuredHeight - 150).toDouble()
                    val d2: Double = y.toDouble()
                    val d3: Double = d2 / d1
                    val d = 255.toDouble()
                    val alp: Double = d * d3
                    findViewById<TextView>(R.id.tabColor).background.alpha = alp.toInt()
                } else {
                    findViewById<TextView>(R.id.tabColor).background.alpha = 255
                }

            }
            // Applied last, so any offset under 10 forces full transparency whichever branch ran
            // above.
            if (y < 10) {
                findViewById<TextView>(R.id.tabColor).background.alpha = 0
            }
        }

        // Only option codes 0 and 2 fill the screen; any other value leaves the title and sections
        // unfilled. Option 0 also fills the customer section, and a failure there is only logged.
        // Option 2 has no try block.
        when (option) {
            0 -> {
                findViewById<TextView>(R.id.top_title).text = "订单详情"


                try {

                    orderBean = intent.getSerializableExtra(POSITION + "1") as OrderDetBean.DataBean.OrderBean

                    initGoods(orderBean!!.goods)

                    initBuyView(orderBean!!)
                    initUser(orderBean!!.user)
                    findViewById<TextView>(R.id.customerTel).text = orderBean.mobile
                    // The order's own mobile is preferred; an empty one falls back to the user's
                    // mobile.
                    if (orderBean.mobile.equals("")) {
                        findViewById<TextView>(R.id.customerTel).text = orderBean.user.mobile
                    }

                } catch (s: Exception) {
                    Logger.e("OrderFragment", "Exception ==  " + s + " ")
                }

            }
            2 -> {
                findViewById<TextView>(R.id.top_title).text = "拼团订单详情"
                orderBean = intent.getSerializableExtra(POSITION + "1") as OrderDetBean.DataBean.OrderBean
                initGoods(orderBean!!.goods)
                initBuyView(orderBean!!)
            }
        }
    }

    /**
     * The remark comes from the orderBean field rather than from the user parameter. The call
     * button passes user.mobile to call().
     */
    private fun initUser(user: OrderDetBean.DataBean.OrderBean.ExtractShopBean) {
        findViewById<TextView>(R.id.customerName).text = user.nickName
        findViewById<TextView>(R.id.customerTalk).text = orderBean.buyer_remark
        findViewById<ImageView>(R.id.callTel).setOnClickListener {
            call(user.mobile)
        }
    }

    override fun onDestroy() {
        // Clears the static MyReceiver.listener before the activity is destroyed.
        MyReceiver.listener = null
        super.onDestroy()
    }

    /**
     * The adapter choice reads orderBean's status fields, not the goods parameter. Example:
     * order_status 10, pay_status 20, delivery_type 10 gives isDeliver true, so getOrderGoods is
     * used with the presenter and an empty openQR callback.
     */
    fun initGoods(goods: List<OrderDetBean.DataBean.OrderBean.GoodsBeanX>) {
        isDeliver = (orderBean.order_status.value != 20) &&
                (orderBean.pay_status.value == 20) &&
                (orderBean.delivery_type.getValue() != 20)
        if (isDeliver) {

            adapter =
                    AdapterUtli2.getOrderGoods(cPresenter!!, object : AdapterUtli2.EOpenQRListener {
                        override fun openQR(position: Int) {
                        }
                    }
                    )
        } else {
            adapter = AdapterUtli2.getOrderGoods2()
                    }
        findViewById<RecyclerView>(R.id.recy).isFocusable = false
        // Vertical scrolling is disabled so the list lays out at full height and moves with the
        // enclosing scroll view.
        findViewById<RecyclerView>(R.id.recy).layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.recy).adapter = adapter
        adapter!!.setNewData(goods)
    }

    /**
     * Shows the address only when region is non-null; the text joins province, city, region and
     * detail with no separators.
     */
    private fun initArea(aBean: OrderDetBean.DataBean.OrderBean.AddressBean) {
        if (aBean.region != null) {
            findViewById<LinearLayout>(R.id.goArea).visibility = View.VISIBLE
            findViewById<CTextView>(R.id.name).text = aBean.name

            findViewById<CTextView>(R.id.tel).text = aBean.phone

            findViewById<CTextView>(R.id.area).text = aBean.region.province +
                    aBean.region.city + aBean.region.region + aBean.detail
        }
    }

    /**
     * Fills the price rows with a ¥ prefix. The item count is goods.size, the number of goods
     * entries. After that, the status codes choose which action rows are visible.
     */
    fun initBuyView(good: OrderDetBean.DataBean.OrderBean) {
        Logger.e("ggggggggg", "good!!.title == ")
        findViewById<CTextView>(R.id.goods_money).text = "¥" + good.total_price
        findViewById<CTextView>(R.id.you_money).text = "- ¥" + good.coupon_price
        findViewById<CTextView>(R.id.pay_money).text = "¥" + good.pay_price
        findViewById<TextView>(R.id.state).text = good.state_text
        findViewById<TextView>(R.id.orderState).text = good.state_text
        findViewById<TextView>(R.id.txt).text = "共" + good.goods.size + "件商品，合计："
        findViewById<TextView>(R.id.order_sn).text = "订单号:" + good.order_no
        findViewById<TextView>(R.id.time).text = good.create_time
        findViewById<TextView>(R.id.money).text = "¥" + good.total_price
        findViewById<CTextView>(R.id.fee_money).text = "+ ¥" + good.express_price
        //优惠券列表
        giftAdapter = AdapterUtli2.getOrderCou()
        findViewById<RecyclerView>(R.id.couponRecy).adapter = giftAdapter
        findViewById<RecyclerView>(R.id.couponRecy).layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        // A null gift list leaves the coupon adapter empty.
        if (good.gift != null)
            giftAdapter?.setNewData(good.gift)

        // Both time rows start hidden; the branches below show only the ones that apply.
        findViewById<LinearLayout>(R.id.time_pay).visibility = View.GONE
        findViewById<LinearLayout>(R.id.time_tibao).visibility = View.GONE

        // order_status 20 hides all payment actions. For other statuses, pay_status 10 shows the
        // QR and other-payment buttons, and any other pay_status shows the pay time instead.
        if (good.order_status.value != 20) {
            if (good.pay_status.value != 10) {
                findViewById<LinearLayout>(R.id.time_pay).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.payType).visibility = View.GONE

                findViewById<TextView>(R.id.pay_time).text = good.pay_time
            } else {
                findViewById<LinearLayout>(R.id.payType).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.payCode).setOnClickListener {
                    PayQRActivity.openMain(this, good)
                }
                findViewById<LinearLayout>(R.id.payOther).setOnClickListener {
                    // Passes option + 3, so option 0 becomes 3 and option 2 becomes 5.
                    StorePayActivity.openMain(this, good, option + 3)
                }
            }


            // order_status 30 first hides payCode, payOther and commit, then report_status selects
            // the rows to show. 10 shows commit as pending report, 20 turns payOther into a
            // view-report button, and 30 shows commit relabeled for resubmission. Any other value
            // leaves all three hidden.
            if (good.order_status.value == 30) {

                findViewById<LinearLayout>(R.id.payType).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.payCode).visibility = View.GONE
                findViewById<LinearLayout>(R.id.payOther).visibility = View.GONE
                findViewById<LinearLayout>(R.id.commit).visibility = View.GONE
                when (good.report_status.value) {
                    10 -> {
                        findViewById<TextView>(R.id.state).text = "待提报"
                        findViewById<TextView>(R.id.orderState).text = "待提报"
                        findViewById<LinearLayout>(R.id.commit).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.commit).setOnClickListener {
                            // Clears the shared flag before opening the report screen.
                            App.share = 0
                            CommitEActivity.openMain(this, good, 0)
                        }
                    }
                    20 -> {
                        // If any step here throws, for example reading order_operator.create_time,
                        // the exception is only logged and the remaining setup in this block is
                        // skipped.
                        try {
                            findViewById<TextView>(R.id.state).text = "已完成"
                            findViewById<TextView>(R.id.orderState).text = "已完成"
                            findViewById<LinearLayout>(R.id.payOther).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.time_tibao).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tibao_time).text = good.order_operator.create_time
                            findViewById<LinearLayout>(R.id.payOther).setBackgroundColor(resources.getColor(R.color.red2))
                            findViewById<TextView>(R.id.payOther_tv).text = "查看提报信息"
                            findViewById<LinearLayout>(R.id.payOther).setOnClickListener {
                                CommitEActivity.openMain(this, good, 3)
                            }
                        } catch (e: Exception) {
                            Logger.e("OrderFragment", "payOther Exception ==  " + e + " ")
                        }
                    }
                    30 -> {
                        findViewById<TextView>(R.id.commit_tv).text = "重新提报"
                        findViewById<LinearLayout>(R.id.commit).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.commit).setOnClickListener {
                            CommitEActivity.openMain(this, good, 0)
                        }
                    }
                }

            } else if (good.order_status.value == 21) {
                // Shows the commit button, whose click listener is empty. payOther gets a new
                // color and label but stays hidden.
                findViewById<LinearLayout>(R.id.payType).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.commit).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.payCode).visibility = View.GONE
                findViewById<LinearLayout>(R.id.payOther).visibility = View.GONE
                findViewById<LinearLayout>(R.id.payOther).setBackgroundColor(resources.getColor(R.color.red2))
                findViewById<TextView>(R.id.payOther_tv).text = "同意取消订单"
                findViewById<LinearLayout>(R.id.commit).setOnClickListener {
                }
            }

        } else {
            findViewById<LinearLayout>(R.id.payType).visibility = View.GONE
        }

        // delivery_type 10 always shows the address row, even when address is null. Once
        // delivery_status is 20, the express row appears if either express field is non-empty or
        // verify_status is not 20. Example: both fields empty and verify_status 20 show the
        // in-store verification completed text instead.
        if (good.delivery_type.value == 10) {
            findViewById<LinearLayout>(R.id.goArea).visibility = View.VISIBLE
            if (good.address != null)
                initArea(good.address!!)
            if (good.delivery_status.value == 20) {
                if (!good.express_company.equals("") || !good.express_no.equals("")|| good.verify_status.value != 20 ) {
                    findViewById<LinearLayout>(R.id.express).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.express_info).text =
                            "物流公司：" + good.express_company + " \n物流单号：" + good.express_no
                    findViewById<LinearLayout>(R.id.express).setOnClickListener {
                        // Opens WebActivity with the express number, company and mode value 1.
                        WebActivity.openMain(this, good.express_no, good.express_company, 1)
                    }
                } else {
                    findViewById<TextView>(R.id.state).text = "已完成，到店核销"
                    findViewById<TextView>(R.id.orderState).text = "已完成，到店核销"
                }

            }
        } else {
            // Any delivery_type other than 10 hides the express row.
            findViewById<LinearLayout>(R.id.express).visibility = View.GONE
        }
    }

    /**
     * On API levels above LOLLIPOP_MR1, a missing CAMERA permission is requested with code 222 and
     * the scanner is not started. Otherwise the loading dialog is shown and the scanner opens;
     * onResume dismisses that dialog on return.
     */
    fun openQr() {
        //判断权限请求
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !== PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        arrayOf<String>(Manifest.permission.CAMERA), 222)


            } else {
                cPresenter!!.mLoadingDialog.show()
                startActivity(Intent(this, CommonScanActivity::class.java))

            }
        } else {
            cPresenter!!.mLoadingDialog.show()
            startActivity(Intent(this, CommonScanActivity::class.java))

        }
    }


    /**
     * Dismisses any loading dialog left by openQr. A flag of 111 is changed to 31 before the
     * request, so one signal causes one reload. The reload fetches the order by orderBean.order_id
     * and the store id; a null store id throws through the !!. Options 0 and 3 also refresh the
     * customer section, and option 2 refreshes only goods and prices.
     */
    override fun onResume() {
        super.onResume()

        if (cPresenter != null)
            cPresenter!!.mLoadingDialog.dismiss()
        if (App.share == 111) {
            App.share = 31
            cPresenter!!.getStoreOrderDet(orderBean.order_id, MainToken.getStore_id()!!, "order", object : BaseView<OrderDetBean> {
                override fun result(bean: OrderDetBean) {
                    if (bean.getCode() == 200) {
                        when (option) {
                            0, 3 -> {
                                try {
                                    Logger.e("OrderFragment", "Exception ==  " + "222")
                                    orderBean = bean.data.order!!
                                    initGoods(orderBean!!.goods)
                                    initBuyView(orderBean!!)
                                    initUser(orderBean!!.user)
                                } catch (s: Exception) {
                                    Logger.e("OrderFragment", "Exception ==  " + s + " ")
                                }
                            }
                            2 -> {
                                orderBean = bean.data.order!!
                                initGoods(orderBean!!.goods)
                                initBuyView(orderBean!!)
                            }

                        }

                    } else {
                        // A non-200 reply only shows the server message; the error callback does
                        // nothing, so the screen keeps its old data.
                        ToastUtils.toast(bean.getMsg())
                    }
                }

                override fun error() {
                }

            })
        }
        // Checked after the reload branch, so a value of 45 set by another screen closes this one
        // on return.
        if (App.share == 45) {
            finish()
        }
    }

    /**
     * 打电话
     */
    fun call(tel: String) {
        //判断权限请求
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) !== PackageManager.PERMISSION_GRANTED) {
            //申请权限，字符串数组内是一个或多个要申请的权限，1是申请权限结果的返回参数，在onRequestPermissionsResult可以得知申请结果
            ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.CALL_PHONE), MY_PERMISSIONS_REQUEST_CALL_PHONE)
        } else {
            // With the permission already granted, the call goes straight to the confirmation
            // dialog. Otherwise it continues in onRequestPermissionsResult.
            callTel(tel)
        }
    }

    /**
     * The call is dialed only when the user confirms in the dialog. go() re-checks CALL_PHONE and
     * silently returns if it has been revoked, and dismissing the dialog does nothing.
     */
    private fun callTel(tel: String) {
        val dialog = MsgDialog(this, object : MsgDialog.OnClick {
            override fun go() {
                val intent = Intent()
                intent.action = Intent.ACTION_CALL
                intent.data = Uri.parse("tel:$tel")
                if (ActivityCompat.checkSelfPermission(this@StoreOrderDetActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return
                }
                startActivity(intent)
            }

            override fun dismiss() {
            }

        })
        dialog.show()
        // Title and message are set after show() on the dialog instance that is already displayed.
        dialog.setTitle("提示")
        dialog.setTxt("是否拨打" + tel)
    }
}
