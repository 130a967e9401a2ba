/*
 * Shows the shopping cart as a list of shops, each with a nested list of its products, and lets
 * the user check products, change quantities, delete items and start checkout for one shop. Every
 * server call follows the same pattern: show the progress dialog, add an RxJava subscription to
 * mCompositeSubscription that runs on the io scheduler and delivers on the main thread, then hide
 * the dialog on completion or error. Both adapters share mDataList. FuJinAdapter binds the shops
 * and builds a GoodsAdapter over each shop's productArr, so check flags toggled in a product row
 * are written straight into mDataList. Successful updates and deletions call getGouWuCheList
 * again, which reloads the cart and carries over check flags by cartId.
 */
package com.callemex.dxt.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView
import com.callemex.dxt.MyApp
import com.callemex.dxt.R
import com.callemex.dxt.activity.order.CommitOrderDaoDianActivity
import com.callemex.dxt.activity.order.CommitOrderDaoDianAndPeiSongActivity
import com.callemex.dxt.activity.order.CommitOrderPeiSongActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.GouWuCheListM
import com.callemex.dxt.bean.IntentOrderConfirmBean
import com.callemex.dxt.dialog.MyBaseDialog
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.view.NoScrollRecyclerView
import com.callemex.dxt.view.SubtractorView
import com.callemex.dxt.view.clickDelay
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import kotlinx.android.synthetic.main.activity_shopping_car.*

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import java.io.IOException
import java.math.BigDecimal

class ShoppingCarActivity : BaseActivity(), View.OnClickListener {

    /**
     * Holds the most recent quantity dialog built by showDialog; each call replaces it, and its
     * own buttons dismiss it.
     */
    var dialog: Dialog? = null
    /**
     * Toggled by the right title view; true shows llCaoZuo and switches the title text, false
     * hides llCaoZuo again.
     */
    private var isBianJi = false
    /**
     * Set to that row's total view on every shop bind, so after a full bind it points at the last
     * bound shop row.
     */
    var tvTotalMoney: TextView? = null
    private var myAdapter: FuJinAdapter? = null
    /**
     * Reassigned on every product bind; showDialog reads and writes whichever stepper was bound
     * last.
     */
    var subtractorView: SubtractorView? = null
    /**
     * Backing list for FuJinAdapter. It is cleared and refilled in place on each reload and never
     * replaced, so the adapter keeps the same reference.
     */
    private var mDataList = ArrayList<GouWuCheListM.ResultBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shopping_car)
        initData()
    }

    private fun initData() {
        iv_back_title.visibility = View.VISIBLE
        iv_back_title.setOnClickListener {
            finish()
        }
        tv_title_title.text = "购物车"
        tv_right_title.text = "编辑"

        recyclerView.layoutManager = LinearLayoutManager(MyApp.context)
        myAdapter = FuJinAdapter(mDataList)
        // The adapter shows this empty view whenever mDataList has no shops.
        myAdapter!!.setEmptyView(CommonTools.getEmptyView(this, R.mipmap.icon_no_gwc))
        recyclerView.adapter = myAdapter

        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout?) {}
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                // Ends the pull animation after a 400 ms delay, separately from the request, which
                // then shows its own progress dialog.
                smartRefreshLayout.finishRefresh(400)
                getGouWuCheList()
            }

        })
        // Only pull-to-refresh is used; load-more is switched off and its callback is empty.
        smartRefreshLayout.setEnableLoadmore(false)

        tv_right_title.setOnClickListener(this)
        llQuanXuan.setOnClickListener(this)
        tvDelete.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the cart also refreshes after returning from a checkout
        // screen.
        getGouWuCheList()
    }

    override fun onClick(v: View?) {
        // Repeated taps are ignored while fastClick() reports true, for all three controls handled
        // here.
        if (fastClick())
            return
        when (v!!.id) {
            R.id.tv_right_title -> {
                isBianJi = !isBianJi
                if (isBianJi) {
                    tv_right_title.text = "完成"
                    llCaoZuo.visibility = View.VISIBLE
                } else {
                    tv_right_title.text = "编辑"
                    llCaoZuo.visibility = View.GONE
                }
            }
            R.id.llQuanXuan -> {
                // Select-all flips its own state and copies it to every product, including those
                // whose allowBuy is false. It then rebinds all shops so totals are recomputed.
                llQuanXuan.isSelected = !llQuanXuan.isSelected
                for (i in 0 until mDataList.size) {
                    val productArr = mDataList[i].productArr!!
                    for (j in 0 until productArr.size) {
                        productArr[j].isCheck = llQuanXuan.isSelected
                    }
                }
                recyclerView.adapter!!.notifyDataSetChanged()
            }
            R.id.tvDelete -> {
                // With select-all on, type 1 is sent with an empty id string; otherwise the
                // checked cartIds are joined and sent with type 2.
                if (llQuanXuan.isSelected) {
                    clearCarShopping(1, "")
                } else {
                    var tempId = ""
                    for (i in 0 until mDataList.size) {
                        val productArr = mDataList[i].productArr!!
                        for (j in 0 until productArr.size) {
                            if (productArr[j].isCheck)
                                // Each id gets a leading comma: checked cartIds 5 and 9 build
                                // ",5,9", and substring(1) below strips the first comma to give
                                // "5,9".
                                tempId += "," + productArr[j].cartId
                        }
                    }
                    // An empty string means nothing was checked, so no request is sent and only
                    // the toast appears.
                    if (tempId != "") {
                        tempId = tempId.substring(1)
                        clearCarShopping(2, tempId)
                    } else {
                        ToastUtils.showShort("请选择要删除的购物车商品")
                    }
                }
            }
            else -> {
            }
        }
    }

    fun getGouWuCheList() {
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.queryCarList(CommonTools.getHeardsMap
            ())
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
                        // The body is read once into dataJson, which the success listener reuses
                        // for Gson parsing.
                        val dataJson = data.string()
                        CommonTools.parsingReturnData(dataJson, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val listM = Gson().fromJson(dataJson, GouWuCheListM::class.java)
                                // The old list is copied before clearing, because the clear would
                                // otherwise lose the previous check flags needed below.
                                val selectList = ArrayList<GouWuCheListM.ResultBean>()
                                selectList.addAll(mDataList)
                                mDataList.clear()
                                mDataList.addAll(listM.result!!)

                                // With no shops, the edit title and llCaoZuo are hidden, but
                                // isBianJi keeps its value.
                                if (mDataList.size > 0) {
                                    tv_right_title.visibility = View.VISIBLE
                                } else {
                                    tv_right_title.visibility = View.GONE
                                    llCaoZuo.visibility = View.GONE
                                }

                                // Keep the selection of products that were checked before the reload
                                if (selectList.isNotEmpty()) {
                                    for (shop in selectList) {
                                        for (product in shop.productArr!!) {
                                            for (shop1 in mDataList) {
                                                for (product1 in shop1.productArr!!) {
                                                    // Matching is by cartId across all shops. A checked
                                                    // product missing from the new result is dropped,
                                                    // and new products keep whatever isCheck Gson
                                                    // produced.
                                                    if (product.isCheck && product1.cartId == product.cartId) {
                                                        product1.isCheck = true
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Rebinding all shops recomputes each shop total from the restored
                                // flags.
                                recyclerView.adapter!!.notifyDataSetChanged()
                            }
                        })
                    }
                })
        )
    }

    /**
     * All five values are sent as strings. Callers in this activity pass operType "1" for
     * increases and "2" for decreases.
     */
    fun updateCar(productType: String, operType: String, count: String, spuNo: String, skuNo: String) {
        val requestMap = HashMap<String, Any>()
        requestMap["productType"] = productType
        requestMap["operType"] = operType
        requestMap["count"] = count
        requestMap["spuNo"] = spuNo
        requestMap["skuNo"] = skuNo
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.updateCar(CommonTools.getHeardsMap
            (), CommonTools.getBodyMapForParams(requestMap))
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
                        val dataJson = data.string()
                        CommonTools.parsingReturnData(dataJson, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                // The cart is reloaded rather than patched, so counts and totals
                                // come back from the server.
                                getGouWuCheList()
                            }
                        })
                    }
                })
        )
    }

    /**
     * Called with type 1 and an empty string to clear everything, or with type 2 and
     * comma-separated cartIds; on success the cart is reloaded.
     */
    fun clearCarShopping(type: Int, cardIdStr: String) {
        val requestMap = HashMap<String, Any>()
        requestMap["type"] = type
        requestMap["cardIdStr"] = cardIdStr
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.clearCarShopping(CommonTools.getHeardsMap
            (), CommonTools.getBodyMapForParams(requestMap))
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
                        val dataJson = data.string()
                        CommonTools.parsingReturnData(dataJson, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                getGouWuCheList()
                            }
                        })
                    }
                })
        )
    }

    /**
     * Requests a checkout preview for the comma-separated cartIds of one shop. On code "200" or
     * "201" it opens one of three order screens, chosen by the shop's deliveryType.
     */
    private fun orderConfirm(targetId: String?) {
        val requestMap = HashMap<String, Any?>()
        requestMap["type"] = "3"
        requestMap["targetId"] = targetId
        // count and couponId are sent as empty strings for this request.
        requestMap["count"] = ""
        requestMap["couponId"] = ""
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.orderConfirm(CommonTools.getHeardsMap
            (), CommonTools.getBodyMapForParams(requestMap))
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
                            val dataJson = data.string()
                            try {
                                val obj = JSONObject(dataJson)
                                val code = obj.getString("code")
                                if (code == "200" || code == "201") {
                                    val bean = JsonUtils.parse(dataJson, IntentOrderConfirmBean::class.java)
                                    // deliveryType 1 opens CommitOrderDaoDianAndPeiSongActivity
                                    // and 2 opens CommitOrderPeiSongActivity. Any other value
                                    // opens CommitOrderDaoDianActivity.
                                    when (bean.result!!.shopInfo!!.deliveryType) {
                                        1 -> {
                                            CommitOrderDaoDianAndPeiSongActivity.openMain(this@ShoppingCarActivity, bean.result!!)
                                        }
                                        2 -> {
                                            CommitOrderPeiSongActivity.openMain(this@ShoppingCarActivity, bean.result!!)
                                        }
                                        else -> {
                                            CommitOrderDaoDianActivity.openMain(this@ShoppingCarActivity, bean.result!!)
                                        }
                                    }
                                }
                                // The server msg is toasted for every response that parses as
                                // JSON, whether or not an order screen was opened.
                                ToastUtils.showShort(obj.getString("msg"))
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                })
        )
    }

    /**
     * Binds one shop row: it computes the total of checked products, shows the delivery-threshold
     * text, wires checkout and nests a product list.
     */
    inner class FuJinAdapter(data: MutableList<GouWuCheListM.ResultBean>) : BaseQuickAdapter<GouWuCheListM.ResultBean, BaseViewHolder>(R.layout
            .item_shopping_car_shop, data) {

        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: GouWuCheListM.ResultBean) {
            CommonTools.showGlideRoundedImage(MyApp.context!!, item.companyLogo!!, helper.getView(R.id.ivShopPic))

            // BigDecimal keeps the sums exact. A checked product with priceStr "12.50" and count 2
            // adds 25.00, and unchecked products add nothing.
            var totalMoney = BigDecimal("0")
            for (j in item.productArr!!.indices) {
                if (item.productArr!![j].isCheck)
                    totalMoney = totalMoney.add(BigDecimal(item.productArr!![j].priceStr).multiply(BigDecimal(item.productArr!![j].count)))
            }
            val tvBaoYou = helper.getView<TextView>(R.id.tvBaoYou)
            tvTotalMoney = helper.getView(R.id.tvTotalMoney)

            helper.setText(R.id.tvShopName, item.shopName)
                    .setText(R.id.tvTotalMoney, totalMoney.toString())
                    .setText(R.id.tvBaoYou, item.startMoneyStr + "元起送，满" + item.maxMoneyStr + "元免配送费")
                    .setOnClickListener(R.id.tvGoJieSuan, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (fastClick())
                                return

                            // Only this shop's checked products are collected, so a checkout
                            // always covers a single shop.
                            var tempId = ""
                            for (j in 0 until item.productArr!!.size) {
                                if (item.productArr!![j].isCheck)
                                    tempId += "," + item.productArr!![j].cartId
                            }
                            if (tempId != "") {
                                // totalMoney is the value captured at bind time. With
                                // startMoneyStr "30.00" and a total of 25.00, compareTo returns -1
                                // and checkout is refused.
                                if (totalMoney.compareTo(BigDecimal(item.startMoneyStr)) < 0) {
                                    ToastUtils.showShort("未满足起送金额！")
                                    return
                                }
                                tempId = tempId.substring(1)
                                orderConfirm(tempId)
                            } else {
                                ToastUtils.showShort("请选择要结算的购物车商品")
                            }
                        }
                    })
            // This is a string comparison: the threshold text is hidden only when both values are
            // exactly "0.00".
            if (item.startMoneyStr == "0.00" && item.maxMoneyStr == "0.00")
                tvBaoYou.visibility = View.GONE
            else
                tvBaoYou.visibility = View.VISIBLE

            val recyclerViewGoods = helper.getView<NoScrollRecyclerView>(R.id.recyclerViewGoods)
            // A new layout manager and GoodsAdapter are created on each bind over the same
            // productArr objects, so flags changed in child rows land in mDataList.
            recyclerViewGoods.layoutManager = LinearLayoutManager(MyApp.context)
            val childAdapter = GoodsAdapter(item.productArr!!)
            recyclerViewGoods.adapter = childAdapter
        }
    }

    inner class GoodsAdapter(data: List<GouWuCheListM.ResultBean.ProductArrBean>) : BaseQuickAdapter<GouWuCheListM.ResultBean.ProductArrBean, BaseViewHolder>
    (R.layout.item_gouwuche_two, data) {

        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: GouWuCheListM.ResultBean.ProductArrBean) {
            val ivGoodsIcon = helper.getView<RoundedImageView>(R.id.ivGoodsIcon)
            val llAll = helper.getView<LinearLayout>(R.id.llAll)
            subtractorView = helper.getView(R.id.subtractorView)

            CommonTools.showGlideRoundedImage(MyApp.context!!, item.coverImage!!, ivGoodsIcon)
            llAll.isSelected = item.isCheck//是否被选
            // Only buyable products toggle. The new flag is written to the item, then every
            // product in mDataList is scanned to decide select-all.
            llAll.clickDelay {
                if (item.allowBuy) {
                    llAll.isSelected = !llAll.isSelected
                    item.isCheck = llAll.isSelected
                    var bao = true
                    for (i in 0 until mDataList.size) {
                        val productArr = mDataList[i].productArr!!
                        for (j in 0 until productArr.size) {
                            if (!productArr[j].isCheck) {
                                // The break leaves only the inner loop, but bao stays false once
                                // any unchecked product is seen. A single unchecked product
                                // anywhere, even a non-buyable one, clears select-all.
                                bao = false
                                break
                            }
                        }
                    }
                    llQuanXuan.isSelected = bao
                    // Rebinding the shop adapter recomputes every shop total and rebuilds every
                    // child adapter.
                    myAdapter!!.notifyDataSetChanged()
                }
            }

            if (item.allowBuy) {//是否可购买
                // Non-buyable rows show tv_shi_xiao and tvClear instead of the stepper, and
                // iv_check turns invisible while keeping its space.
                helper.setGone(R.id.tv_shi_xiao, false)
                helper.setGone(R.id.tvClear, false)
                helper.setGone(R.id.subtractorView, true)
                helper.setVisible(R.id.iv_check, true)
            } else {
                helper.setGone(R.id.tv_shi_xiao, true)
                helper.setGone(R.id.tvClear, true)
                helper.setGone(R.id.subtractorView, false)
                helper.setVisible(R.id.iv_check, false)
            }
            helper.setOnClickListener(R.id.tvClear, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Confirming deletes only this product, sending type 2 with its single cartId.
                    val dialog = MyBaseDialog(MyApp.context!!)
                    dialog.setMessageOneText("确认删除失效宝贝么?")
                            .setMessageTwoText("")
                            .setOnDialogClickListener(object : MyBaseDialog.OnDialogClickListener {
                                override fun onClick() {
                                    clearCarShopping(2, item.cartId.toString())
                                }

                                override fun onCancle() {}
                            }).show()
                }
            })

            helper.setText(R.id.tvGoodsName, item.productName)
                    .setText(R.id.tvGoodsShuoMing, item.attrStr)
                    .setText(R.id.tvGoodsMoney, "￥" + item.priceStr)

            // The stepper is set to the cart count before its listener is attached.
            subtractorView!!.initNumber(item.count)
            subtractorView!!.setListener(object : SubtractorView.SubtractorListener {
                override fun changeNumber(number: Int) {
                    // The new number is compared with the count from the last reload. For count 3,
                    // number 4 gives temp 1 and operType "1", and number 2 gives -1 and operType
                    // "2". An equal number sends nothing.
                    val temp = number - item.count
                    if (temp > 0) {
                        updateCar(item.type.toString(), "1", number.toString(), item.shopSpuNo!!, item.shopSkuNo!!)
                    } else if (temp < 0) {
                        updateCar(item.type.toString(), "2", number.toString(), item.shopSpuNo!!, item.shopSkuNo!!)
                    }
                    val stock = item.stock
                    // The maximum is set from stock only inside the listener, after the first
                    // change.
                    subtractorView!!.setMaxNumber(stock!!.toInt())
                }
            })
            subtractorView!!.seteditTextListener(object : SubtractorView.EditTextListener {
                override fun onClick(view: View?) {
                    // Tapping the number field opens the quantity dialog instead of editing in
                    // place.
                    showDialog(item.type.toString(), item.shopSpuNo!!, item.shopSkuNo!!, item.stock!!.toInt())
                }
            })
        }
    }

    /**
     * Builds a dialog for typing a quantity. On confirm it updates the stepper and sends updateCar
     * with the typed value.
     */
    private fun showDialog(type: String, shopSpuNo: String, shopSkuNo: String, stock: Int) {
        dialog = Dialog(this@ShoppingCarActivity, R.style.dialogFullscreenStyle)
        val inflate = LayoutInflater.from(this@ShoppingCarActivity).inflate(R.layout.dialog_add_car, null, false)
        val edituText = inflate.findViewById<EditText>(R.id.edituText)
        val tvCancel = inflate.findViewById<TextView>(R.id.tvCancel)
        val tvQueRen = inflate.findViewById<TextView>(R.id.tvQueRen)

        edituText.setText("0")

        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setContentView(inflate)
        dialog!!.show()
        dialog!!.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {}
        })
        // The window attributes are changed after show(), centering the dialog at a fixed width of
        // 850 pixels.
        val lp = dialog!!.window.attributes
        lp.gravity = Gravity.CENTER
        lp.width = 850
        dialog!!.window.attributes = lp
        tvQueRen.clickDelay {
            // The literal text "0" and an empty field are rejected. The field starts as "0", so
            // confirming without editing is refused.
            if (edituText.text.toString() == "0" || edituText.text.toString().isEmpty()) {
                ToastUtils.showShort("数量不能低于1")
                return@clickDelay
            }
            hideSoftKeyboard(this@ShoppingCarActivity, edituText)
            // operType compares the typed value with the stepper's number: typing 5 while it shows
            // 3 gives "1", and typing 2 gives "2".
            val operType = if (edituText.text.toString().toInt() < subtractorView!!.getNumber()) "2" else "1"
            // Above stock the stepper is capped: with stock 4 and input 10 it shows 4, while
            // updateCar below still receives the typed text.
            if (edituText.text.toString().toInt() > stock) {
                subtractorView!!.initNumber(stock)
            } else {
                subtractorView!!.initNumber(edituText.text.toString().toInt())
            }

            updateCar(type, operType, edituText.text.toString(), shopSpuNo, shopSkuNo)
            dialog!!.dismiss()
        }

        tvCancel.clickDelay {
            // The keyboard is hidden before dismissing so it does not stay open over the cart.
            hideSoftKeyboard(this@ShoppingCarActivity, edituText)
            dialog!!.dismiss()
        }
    }

    /**
     * Hides the soft keyboard using the edit text's window token; flag 0 asks for no special hide
     * behavior.
     */
    fun hideSoftKeyboard(context: Context, mEditText: EditText) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }

}
