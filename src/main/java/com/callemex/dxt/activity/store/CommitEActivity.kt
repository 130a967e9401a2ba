/*
 * Shows an order's goods and payment details so staff can confirm and submit a report on it.
 * openMain starts the screen with an option code and a serialized order, and for option 4 also a
 * pay list. onCreate uses the option to fill the goods list and show or hide panels. The commit
 * button collects request fields into params; option 4 then opens the scanner, while options 0 and
 * else show CommitEDialog, whose callback submits at dialog_type 2. MainToken.POSITION, shared
 * with the scanner, tells onResume whether to look up the scanned MainToken.serial for the goods
 * row at position.
 */
package com.callemex.dxt.activity.store

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.view.DividerItemDecoration
import com.callemex.dxt.R
import com.callemex.dxt.activity.CommonScanActivity
import com.callemex.dxt.adapter.AdapterUtli2
import com.callemex.dxt.base.IMBaseActivity
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.OrderDetBean
import com.callemex.dxt.bean.PayInfo
import com.callemex.dxt.bean.StoreTypeBean
import com.callemex.dxt.dialag.CommitEDialog
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken
import com.callemex.dxt.utli.MoneyUtils
import com.callemex.dxt.utli.PhoneUtils

/**
 * 提报信息确认
 * option :  2 查询分享单 ,3 查询订单 ，4 查询到店收银订单
 */
class CommitEActivity : IMBaseActivity() {

    /**
     * Created in onCreate; every network call in the class goes through it with !!, so none may
     * run before onCreate.
     */
    var cPresenter: CPresenter? = null
    /**
     * Guards the fallback commit branch against repeated taps; the submit callback resets it
     * whether the request succeeded or not.
     */
    var isCommit = false
    /**
     * Goods list, built by initGoods or initGoods2; the commit loops read each row's goods_card2
     * from its data.
     */
    var adapter: BaseQuickAdapter<OrderDetBean.DataBean.OrderBean.GoodsBeanX, BaseViewHolder>? = null
    var payAdapter: BaseQuickAdapter<PayInfo, BaseViewHolder>? = null
    /**
     * Index of the goods row whose scan button was last tapped; goodsCode writes the lookup result
     * into that row.
     */
    var position = 0
    var option = 0    // 启动方法 参数 决定
    /**
     * Dialog step: 1 means the amount is confirmed first, after which the callback switches to 2
     * and shows a second prompt; 2 sends the report.
     */
    var dialog_type = 0     //弹窗点击的次数
    /**
     * Set to "sharing_order" for option 2 and "order" for options 0, 3 and 4.
     */
    var type = "order"    // 启动方法 参数 决定
    var msgDialog: CommitEDialog? = null
    /**
     * Filled asynchronously by getStoreType in onCreate, so it keeps "0" if commit is tapped
     * before that reply arrives; only option 4 sends it.
     */
    var store_type = "0"//门店类型
    /**
     * Only option 4 fills this, from the extra under POSITION + "2".
     */
    var payInfo: ArrayList<PayInfo> = ArrayList()
    /**
     * The empty default is replaced by the serialized extra in each handled option; it stays empty
     * if reading the extra throws.
     */
    var orderBean: OrderDetBean.DataBean.OrderBean = OrderDetBean.DataBean.OrderBean()
    /**
     * Makes the property's JVM getter getParams_2 instead of getParams, so it cannot clash with
     * another getParams signature on the class.
     */
    @get:JvmName("getParams_2")
    var params = HashMap<String,String>()
    companion object {
        // Extra key: the bare key holds the option, suffix "1" the order and suffix "2" the pay
        // list.
        val POSITION = "CommitEActivity"
        // FLAG_ACTIVITY_NEW_TASK lets callers start the screen from a context that is not an
        // activity.
        fun openMain(context: Context, order: OrderDetBean.DataBean.OrderBean, option: Int) {
            val intent = Intent(context, CommitEActivity::class.java)
            intent.putExtra(POSITION, option)
            intent.putExtra(POSITION + "1", order)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
        // Same as the first overload, but it also passes the pay list that option 4 reads.
        fun openMain(context: Context, order: OrderDetBean.DataBean.OrderBean, payInfo:ArrayList<PayInfo>    , option: Int) {
            val intent = Intent(context, CommitEActivity::class.java)
            intent.putExtra(POSITION, option)
            intent.putExtra(POSITION + "1", order)
            intent.putExtra(POSITION + "2", payInfo)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commit_e)
        // A missing extra gives 0, which selects the manual goods-order branch.
        option = intent.getIntExtra(POSITION, 0)  //启动参数

        findViewById<TextView>(R.id.top_title).text = "提报信息"
        // Reset so onResume does not act on a POSITION left over from an earlier scan.
        MainToken.POSITION = 0
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        cPresenter = CPresenter(this)
        findViewById<RecyclerView>(R.id.review).addItemDecoration(
                DividerItemDecoration(
                        this, DividerItemDecoration.HORIZONTAL, 10, R.color.bean
                )
        )
        // A failed cast or absent extra is only logged, and the screen keeps its default state.
        try {
            when (option) {
                2 -> {
                    type = "sharing_order"
                    orderBean = intent.getSerializableExtra(POSITION + "1") as OrderDetBean.DataBean.OrderBean
                    initGoods(orderBean.goods)
                }
                3 -> {
                    // Option 3 is view-only: it hides the commit and remark panels, shows the
                    // summary panel and uses the goods adapter without a scan listener.
                    findViewById<LinearLayout>(R.id.commit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.tibao).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linear).visibility = View.VISIBLE
                    type = "order"
                    orderBean = intent.getSerializableExtra(POSITION + "1") as OrderDetBean.DataBean.OrderBean
                    initGoods2(orderBean.goods)
                    findViewById<TextView>(R.id.money).text= "¥" +orderBean.pay_price

                    // pay_info is a JSON string here, so the String overload of initPayInfo parses
                    // it; without it a fixed collection label is shown instead.
                    if(orderBean.order_operator.pay_info!=null){
                        initPayInfo(orderBean.order_operator.pay_info)
                    }else{
                        findViewById<TextView>(R.id.pay_type).text= "示例商城代收:"
                    }
                    findViewById<TextView>(R.id.describe).text= orderBean.order_operator.describe +"\n"+orderBean.order_operator.create_time
                }
                4 -> {    //到店收银订单
                    type = "order"
                    orderBean = intent.getSerializableExtra(POSITION + "1") as OrderDetBean.DataBean.OrderBean
                    // The pay list is needed only in this branch and comes from the second
                    // openMain overload.
                    payInfo = intent.getSerializableExtra(POSITION + "2") as ArrayList<PayInfo>
                    initGoods(orderBean.goods)
                    //支付信息
                    findViewById<LinearLayout>(R.id.store_pay).visibility = View.VISIBLE  //支付信息
                    findViewById<LinearLayout>(R.id.tibao).visibility = View.VISIBLE     //  提报说明 或者备注
                    findViewById<LinearLayout>(R.id.d_pay).visibility = View.GONE    //  手动支付方式
                    findViewById<LinearLayout>(R.id.phone_area).visibility = View.VISIBLE


                    // Prefills the phone from the order, and falls back to the user's mobile only
                    // when the order's value is exactly "".
                    findViewById<EditText>(R.id.user_phone).setText(orderBean.mobile)

                    if (orderBean.mobile == "") {
                        findViewById<EditText>(R.id.user_phone).setText(orderBean.user.mobile)
                    }

                    // Rows scroll with the page instead of inside the list.
                    findViewById<RecyclerView>(R.id.pay_recy).layoutManager = object : LinearLayoutManager(this) {
                        override fun canScrollVertically() = false //禁止滑动
                    }
                    initPayInfo(payInfo)
                }
                0 -> {      //商品订单
                    type = "order"
                    orderBean = intent.getSerializableExtra(POSITION + "1") as OrderDetBean.DataBean.OrderBean
                    initGoods(orderBean.goods)
                    // Option 0 shows the manual payment panel with the order's total_price, which
                    // the commit click later checks as the amount.
                    findViewById<LinearLayout>(R.id.d_pay).visibility = View.VISIBLE //手动支付方式
                    findViewById<LinearLayout>(R.id.tibao).visibility = View.VISIBLE     //  提报说明 或者备注
                    findViewById<TextView>(R.id.d_money).text = "¥" + orderBean.total_price

                    findViewById<EditText>(R.id.user_phone).setText(orderBean.mobile)

                    if (orderBean.mobile == "") {
                        findViewById<EditText>(R.id.user_phone).setText(orderBean.user.mobile)
                    }
                    findViewById<LinearLayout>(R.id.phone_area).visibility = View.VISIBLE

                }
            }
        } catch (e: Exception) {
            Logger.e("CommitEActivity", "Exception == $e")
        }
        // The store type is fetched only when the first goods item belongs to MainToken.DXP_ID, so
        // other orders keep store_type "0".
        if (orderBean.goods[0].enterprise_id == MainToken.DXP_ID) {
            cPresenter!!.getStoreType(MainToken.store_id!!, object : BaseView<StoreTypeBean> {
                override fun result(bean: StoreTypeBean) {
                    if (bean.code == 200) {
                        store_type = bean.data["store_type"]!!    //1是首次合作，0是已合作
                    }
                }

                override fun error() {}
            })
        }

        // Runs on the dialog's confirm action; what it does depends on the dialog_type set by the
        // commit click.
        msgDialog = CommitEDialog(this) {
            when (dialog_type) {
                // First confirmation, of the amount: it reopens the same dialog with the
                // intent-money question and advances to step 2.
                1 -> {
                    msgDialog!!.Dismiss()
                    dialog_type = 2
                    msgDialog!!.Show("意向金是否为0")
                }
                2 -> {
                    // order_id and enterprise_id are added only now, on top of whatever the commit
                    // click already put into params.
                    params["order_id"] = orderBean.order_id
                    params["enterprise_id"] = orderBean.enterprise_id + ""
                    cPresenter!!.commitMessage(params) {
                        if (it.code == 200) {
                            // Options 4 and 0 for DXP_ID goods get a fixed success text; every
                            // other case uses the server's msg, or a default text when that is
                            // null or empty.
                            if((option == 4 || option == 0) &&orderBean.goods[0].enterprise_id == MainToken.DXP_ID){
                                CommitOkActivity.openMain(this@CommitEActivity, "1", "提报成功")
                            }else{
                                if (it.msg != null && it.msg != "") {
                                    CommitOkActivity.openMain(this@CommitEActivity, "1", it.msg + "")
                                } else {
                                    CommitOkActivity.openMain(this@CommitEActivity, "1", "您已提报成功，请您尽快找到对应门店提交审批入职。")
                                }
                            }
                            // The screen closes only on code 200; otherwise the server message is
                            // shown and the user can retry.
                            finish()
                        } else {
                            ToastUtils.toast(it.msg)
                        }
                        isCommit = false
                    }
                }
            }
        }

        // What the commit button does depends on the launch option.
        findViewById<LinearLayout>(R.id.commit).setOnClickListener {
            when (option) {
                0 -> { //手动输入提报
                    // Amount check: MoneyUtils.formatPrice must accept the shown d_money text, and
                    // the toast states the rule as the amount being greater than 0.
                    if (!MoneyUtils.formatPrice(findViewById<TextView>(R.id.d_money).text.toString())) {
                        ToastUtils.toast("金额要大于0")
                        return@setOnClickListener
                    }
                    if (!PhoneUtils.isValid(findViewById<EditText>(R.id.user_phone).text.toString())) {
                        ToastUtils.toast("手机号格式不正确，请重新输入")
                        return@setOnClickListener
                    }

                    // The double-tap check runs only after validation passes, so invalid input
                    // still shows its toast on every tap.
                    if (PhoneUtils.isFastDoubleClick()) return@setOnClickListener
                    params["type"] =2.toString()
                    params["mobile"] = findViewById<EditText>(R.id.user_phone).text.toString()
                    var is_phone_code = 0
                    val order_goods = ArrayList<HashMap<String, Any>>()
                    var json_password = ""
                    var json_code = ""
                    // Builds one JSON object per goods row and parses it into a map for the goods
                    // field.
                    for (i in 0 until adapter!!.data.size) {   //每个商品码
                        val good = adapter!!.getItem(i)!!
                        // One row without a phone code is enough to set is_phone_code to 1; for
                        // example, rows with codes "A" and "" give 1.
                        if (good.goods_card2!!.phone_code == "") {   //如果商品码为空，手机提报

                            is_phone_code = 1
                        }
                        // A row whose phone_code differs from the latest scanned MainToken.serial
                        // needs a pickup password, and the first row without one cancels the whole
                        // submission.
                        if (good.goods_card2!!.phone_code != MainToken.serial) {
                            if (good.goods_card2!!.phone_password == "") {
                                ToastUtils.toast("示例商家提报需要加入提货码")
                                return@setOnClickListener
                            }
                        }
                        // Values are joined into the JSON text as they are; goods_id and phone_id
                        // go in unquoted, so Gson reads them back as Double (12 becomes 12.0).
                        var json = "{\"goods_id\":" + good.goods_id + "," +
                                "\"phone_code\":\"" + good.goods_card2!!.phone_code + "\"," +
                                "\"phone_id\":" + good.goods_card2!!.phone_id + "," +
                                "\"goods_code\":\"" + good.goods_card2!!.goods_code + "\","

                        // When several rows carry passwords the last one wins, and in this branch
                        // both phone_password and phone_code take that password.
                        if (good.goods_card2!!.phone_password != "") {
                            json_password = good.goods_card2!!.phone_password
                            json_code = good.goods_card2!!.phone_password
                        }
                        json += "\"phone_password\":\"" + good.goods_card2!!.phone_password + "\"}"
                        order_goods.add(Gson().fromJson(json, HashMap::class.java) as HashMap<String, Any>)
                    }
                    params["is_phone_code"] = is_phone_code.toString()
                    // The list's toString output, for example [{goods_id=12.0, ...}], is what gets
                    // sent, not JSON text.
                    params["goods"] = order_goods.toString()
                    params["is_phone_password"] ="0"
                    params["phone_password"]=json_password
                    params["phone_code"]=json_code
                    // For a sharing order the amount step is skipped; otherwise the dialog first
                    // shows the d_money text at step 1.
                    if (type == "sharing_order") {
                        dialog_type = 2
                        msgDialog!!.Show("意向金是否为0")
                    } else {
                        dialog_type = 1
                        msgDialog!!.Show(findViewById<TextView>(R.id.d_money).text.toString())
                    }
                }
                // Shop-checkout orders skip the amount check, send type 1 with store_type and each
                // row's amount, and open the scanner instead of the dialog.
                4 -> {  //到店消费订单 先提交
                    if (!PhoneUtils.isValid(findViewById<EditText>(R.id.user_phone).text.toString())) {
                        ToastUtils.toast("手机号格式不正确，请重新输入")
                        return@setOnClickListener
                    }
                    params["type"] =1.toString()
                    params["mobile"]=findViewById<EditText>(R.id.user_phone).text.toString()
                    params["store_type"] = store_type + ""
                    var is_phone_code = 0
                    val order_goods = ArrayList<HashMap<String, Any>>()
                    var json_password = ""
                    var json_code = ""
                    for (i in 0 until adapter!!.data.size) {
                        val good = adapter!!.getItem(i)!!
                        if (good.goods_card2!!.phone_code == "") {   //如果商品码为空，手机提报

                            is_phone_code = 1
                        }
                        // Same password rule as option 0, with a toast that asks for the pickup
                        // password.
                        if (good.goods_card2!!.phone_code != MainToken.serial) {
                            if (good.goods_card2!!.phone_password == "") {
                                ToastUtils.toast("示例商家提报需要加入提货密码")
                                return@setOnClickListener
                            }
                        }
                        var json = "{\"goods_id\":" + good.goods_id + "," +
                                "\"phone_code\":\"" + good.goods_card2!!.phone_code + "\"," +
                                "\"phone_id\":" + good.goods_card2!!.phone_id + "," +
                                "\"amount\":" + good.goods_card2!!.amount + "," +
                                "\"goods_code\":\"" + good.goods_card2!!.goods_code + "\","
                        // Only json_password is filled here, so phone_code is sent as "".
                        if (good.goods_card2!!.phone_password != "") {
                            json_password =good.goods_card2!!.phone_password
                        }
                        json += "\"phone_password\":\"" + good.goods_card2!!.phone_password + "\"}"
                        order_goods.add(Gson().fromJson(json, HashMap::class.java) as HashMap<String, Any>)
                    }
                    params["is_phone_code"] = is_phone_code.toString()
                    params["goods"]= order_goods.toString()
                    params["phone_password"] =json_password
                    params["phone_code"]=json_code
                    // Marks the scanner launch as coming from checkout, so onResume does not treat
                    // the return as a row scan (that needs 6).
                    MainToken.POSITION =11
                    openQr()
                }
                2 -> { //分享提报
                    msgDialog!!.Show("意向金是否为0")
                }
                else -> {
                    // This branch alone uses isCommit to block a second submission while one is in
                    // flight.
                    if (isCommit) return@setOnClickListener
                    isCommit = true
                    dialog_type = 2
                    msgDialog!!.Show("")  // 试营业弹窗
                }
            }
        }
    }

    /**
     * Parses the pay_info JSON array into PayInfo objects and binds them to recy_pay for the
     * option 3 layout.
     */
    private fun initPayInfo(payInfo: String) {
        val payList = Gson().fromJson<ArrayList<PayInfo>>(payInfo, object : TypeToken<ArrayList<PayInfo>>() {}.type)
        payAdapter = AdapterUtli2.getPayList()
        findViewById<RecyclerView>(R.id.recy_pay).layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically() = false //禁止滑动
        }
        findViewById<RecyclerView>(R.id.recy_pay).adapter = payAdapter
        payAdapter!!.setNewData(payList)
    }
    /**
     * The list overload binds to a different view, pay_recy, which only the option 4 layout shows.
     */
    private fun initPayInfo(payInfo: ArrayList<PayInfo>) {
        payAdapter = AdapterUtli2.getPayList()
        findViewById<RecyclerView>(R.id.pay_recy).layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically() = false //禁止滑动
        }
        findViewById<RecyclerView>(R.id.pay_recy).adapter = payAdapter
        payAdapter!!.setNewData(payInfo)
        Logger.e("vvvvvvvv","payAdapter== "+ payAdapter!!.itemCount)
    }
    /**
     * The row's scan callback stores the tapped row index and sets POSITION 6 before opening the
     * scanner; onResume then uses both to fill that row.
     */
    private fun initGoods(goods: List<OrderDetBean.DataBean.OrderBean.GoodsBeanX>) {   //商品信息
        adapter = AdapterUtli2.getOrderGoods(cPresenter!!, object : AdapterUtli2.EOpenQRListener {   //商品信息
            override fun openQR(option: Int) {
                position = option
                MainToken.POSITION = 6
                openQr()
            }
        })
        findViewById<RecyclerView>(R.id.review).isFocusable = false
        findViewById<RecyclerView>(R.id.review).layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically() = false //禁止滑动
        }
        findViewById<RecyclerView>(R.id.review).adapter = adapter
        adapter!!.setNewData(goods)
    }

    private fun initGoods2(goods: List<OrderDetBean.DataBean.OrderBean.GoodsBeanX>) {   //商品信息
        // The variant without a scan listener, used for the view-only option 3.
        adapter = AdapterUtli2.getOrderGoods2(cPresenter!!,MainToken.store_id!!)   //商品信息 无手机编号
        findViewById<RecyclerView>(R.id.review).isFocusable = false
        findViewById<RecyclerView>(R.id.review).layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically() = false //禁止滑动
        }
        findViewById<RecyclerView>(R.id.review).adapter = adapter
        adapter!!.setNewData(goods)
    }
    /**
     * 商品码查询
     */
    fun goodsCode(code: String) {
        // Looks the scanned code up for the current store; on success with data, the first
        // result's productId becomes the row's goods_code.
        cPresenter!!.commitPhoneCode(code, MainToken.store_id!!, object : BaseView<CateBean> {
            override fun result(bean: CateBean) {
                if (bean.code == 200) {
                    if (bean.data != null && bean.data!!.size > 0) {
                        adapter!!.data[position].goods_card2!!.goods_code = bean.data!![0].productId
                    } else {
                        ToastUtils.toast("未查询到信息")
                    }
                } else if (bean.msg != "") {
                    ToastUtils.toast(bean.msg)
                }
                // Runs after any result reply, even an empty or failed one, so the row's
                // phone_code equals MainToken.serial, which the commit loops accept without a
                // password. The error callback leaves the row unchanged.
                adapter!!.data[position].goods_card2!!.phone_code = MainToken.serial
                adapter!!.notifyItemChanged(position)
            }

            override fun error() {}
        })
    }

    /**
     * 打开摄像头
     */
    fun openQr() {
        // Runtime camera permission applies only above API 22; if it is not yet granted, this call
        // requests it with code 222 and does not open the scanner.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 222)
            } else {
                startActivity(Intent(this, CommonScanActivity::class.java))
            }
        } else {
            startActivity(Intent(this, CommonScanActivity::class.java))
        }
    }

    /**
     * Returning from the scanner with POSITION 6 runs the lookup for the tapped row, and the reset
     * to 0 keeps a later resume from repeating it.
     */
    override fun onResume() {
        super.onResume()
        if (MainToken.POSITION == 6) {
            goodsCode(MainToken.serial)
        }
        MainToken.POSITION = 0
    }
}
