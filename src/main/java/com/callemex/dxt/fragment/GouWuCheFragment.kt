/*
 * Shows the shopping cart as a list of shops, each holding its products, and lets the user check
 * items, change quantities, delete entries and check out one shop at a time. getGouWuCheList loads
 * the cart into mDataList; FuJinAdapter binds one row per shop and hands that shop's productArr to
 * a nested GoodsAdapter. Check marks live on the product objects themselves, so both adapters and
 * the select-all control read and write the same state. updateCar and clearCarShopping reload the
 * list after a successful reply, and orderConfirm opens one of three order screens chosen by the
 * shop's delivery type.
 */
package com.callemex.dxt.fragment

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView
import com.callemex.dxt.R
import com.callemex.dxt.activity.order.CommitOrderDaoDianActivity
import com.callemex.dxt.activity.order.CommitOrderDaoDianAndPeiSongActivity
import com.callemex.dxt.activity.order.CommitOrderPeiSongActivity
import com.callemex.dxt.base.BaseFragment
import com.callemex.dxt.bean.GouWuCheListM
import com.callemex.dxt.bean.IntentOrderConfirmBean
import com.callemex.dxt.dialog.MyBaseDialog
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.view.NoScrollRecyclerView
import com.callemex.dxt.view.SubtractorView
import com.callemex.dxt.view.clickDelay
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import java.io.IOException
import java.math.BigDecimal
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 购物车Fragment
 */
class GouWuCheFragment : BaseFragment(), View.OnClickListener {

    override fun initView(): Int {
        return R.layout.fragment_gou_wu_che
    }

    /**
     * Runs after the layout from initView is inflated, so requireView() is valid here; it wires
     * the title bar, the outer list and the bottom edit bar, but loads no data itself, since
     * loading happens in onResume and onHiddenChanged.
     */
    override fun initData() {
        requireView().findViewById<ImageView>(R.id.iv_back_title).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_title_title).text = "购物车"
        requireView().findViewById<TextView>(R.id.tv_right_title).text = "编辑"
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        myAdapter = FuJinAdapter(mDataList)
        // The empty view is what the adapter shows whenever mDataList has no shops, including
        // before the first load finishes.
        myAdapter!!.setEmptyView(CommonTools.getEmptyView(context!!, R.mipmap.icon_no_gwc))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // The refresh animation is closed after a fixed 400 ms delay, independent of when
                // the reload request actually finishes.
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(400);
                getGouWuCheList()
            }

            override fun onLoadmore(refreshlayout: RefreshLayout) {
            }
        })
        // Load-more is switched off because queryCarList returns the whole cart in one reply, so
        // onLoadmore above is never needed.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadmore(false)
        requireView().findViewById<TextView>(R.id.tv_right_title).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llQuanXuan).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvDelete).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // onHiddenChanged stores the negation of hidden in this flag, so it is true while the
        // fragment is shown; resuming therefore reloads only a visible cart.
        if (isHidden!!) {
            getGouWuCheList()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHidden = !hidden
        if (!hidden) {
            getGouWuCheList()
        }
    }

    /**
     * fastClick is checked first so rapid double taps on the edit toggle, select-all or delete
     * cannot fire the same action twice.
     */
    override fun onClick(v: View?) {
        if (fastClick()) {
            return
        }
        when (v!!.id) {
            R.id.tv_right_title -> {
                // Edit mode only changes the title text and shows or hides llCaoZuo, the bar
                // holding select-all and delete; check marks are kept across the toggle.
                isBianJi = !isBianJi
                if (isBianJi) {
                    requireView().findViewById<TextView>(R.id.tv_right_title).text = "完成"
                    requireView().findViewById<LinearLayout>(R.id.llCaoZuo).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_right_title).text = "编辑"
                    requireView().findViewById<LinearLayout>(R.id.llCaoZuo).visibility = View.GONE
                }
            }
            R.id.llQuanXuan -> {
                // Select-all is a toggle whose new state is copied to every product of every shop,
                // including ones whose allowBuy is false, which the row click itself refuses to
                // change.
                requireView().findViewById<LinearLayout>(R.id.llQuanXuan).isSelected = !requireView().findViewById<LinearLayout>(R.id.llQuanXuan).isSelected
                for (i in mDataList.indices) {
                    for (i1 in mDataList[i].productArr!!.indices) {
                        mDataList[i].productArr!![i1].isCheck = requireView().findViewById<LinearLayout>(R.id.llQuanXuan).isSelected
                    }
                }
                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.notifyDataSetChanged()
            }
            R.id.tvDelete -> {
                // With select-all on, delete sends type 1 with an empty id string; otherwise it
                // sends type 2 with the checked cart ids.
                if (requireView().findViewById<LinearLayout>(R.id.llQuanXuan).isSelected) {
                    clearCarShopping(1, "")
                } else {
                    var join = ""
                    for (i in mDataList.indices) {
                        for (i1 in mDataList[i].productArr!!.indices) {
                            if (mDataList[i].productArr!![i1].isCheck) {
                                // Each id is prefixed with a comma and the leading one is cut by
                                // substring(1) below; for checked cartIds 5 and 9 join becomes
                                // ",5,9" and "5,9" is sent.
                                join += "," + mDataList[i].productArr!![i1].cartId.toString()
                            }
                        }
                    }
                    if (join != "") {
                        clearCarShopping(2, join.substring(1))
                    } else {
                        ToastUtils.showShort("请选择要删除的购物车商品")
                    }
                }
            }
        }
    }

    /**
     * Binds one product row inside a shop. Its data list is the same productArr object held in
     * mDataList, so changing isCheck here is seen by the shop total and by the select-all state.
     */
    inner class GoodsAdapter(data: List<GouWuCheListM.ResultBean.ProductArrBean>?) : BaseQuickAdapter<GouWuCheListM.ResultBean.ProductArrBean, BaseViewHolder>(R.layout.item_gouwuche_two, data) {

        override fun convert(helper: BaseViewHolder, item: GouWuCheListM.ResultBean.ProductArrBean) {
            val ivGoodsPic = helper.getView<RoundedImageView>(R.id.ivGoodsPic)
            val llAll = helper.getView<LinearLayout>(R.id.llAll)
            val subtractorView = helper.getView<SubtractorView>(R.id.subtractorView)
            //商品图片
            CommonTools.showGlideRoundedImage(context!!, item.coverImage!!, ivGoodsPic)
            //勾选状态
            llAll.isSelected = item.isCheck
            // Tapping a row flips its check only when allowBuy is true. It then recomputes
            // select-all and rebinds the outer adapter so the shop's total is recalculated.
            clickDelay(llAll) {
                if (item.allowBuy!!) {
                    llAll.isSelected = !llAll.isSelected
                    item.isCheck = llAll.isSelected
                    var isAllChose = true
                    for (i in mDataList.indices) {
                        for (i1 in mDataList[i].productArr!!.indices) {
                            if (!mDataList[i].productArr!![i1].isCheck) {
                                isAllChose = false
                                // The break leaves only the inner loop, but isAllChose stays false
                                // once set, so the result is still correct; it is true only if
                                // every product of every shop is checked.
                                break
                            }
                        }
                    }
                    requireView().findViewById<LinearLayout>(R.id.llQuanXuan).isSelected = isAllChose
                    myAdapter!!.notifyDataSetChanged()
                }
            }

            // Items that can be bought show the quantity stepper and check mark. Items that cannot
            // show the tv_shi_xiao label and a clear button instead.
            if (item.allowBuy!!) {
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
            // The clear button deletes just this one entry by sending type 2 with its single
            // cartId, after the user confirms in the dialog.
            helper.setOnClickListener(R.id.tvClear) { v ->
                MyBaseDialog(context!!).setMessageOneText("确认删除失效宝贝么?")
                    .setMessageTwoText("")
                    .setOnDialogClickListener(object : MyBaseDialog.OnDialogClickListener {
                        override fun onClick() {
                            clearCarShopping(2, item.cartId.toString())
                        }

                        override fun onCancle() {
                        }
                    }).show()
            }
            //商品名称
            helper.setText(R.id.tvGoodsName, item.productName)
                    //规格
                    .setText(R.id.tvGoodsShuoMing, item.attrStr)
                    //价格
                    .setText(R.id.tvGoodsMoney, "￥" + item.priceStr)

            // The stepper starts at the server count. Its listener compares the new value i with
            // item.count: a rise sends operType "1", a drop sends "2", and an equal value sends
            // nothing.
            subtractorView.initNumber(item.count)
            subtractorView.setListener { i ->
                if (i - item.count > 0) {
                    updateCar(item.type.toString(), "1", i.toString(), item.shopSpuNo!!, item.shopSkuNo!!)
                } else if (i - item.count < 0) {
                    updateCar(item.type.toString(), "2", i.toString(), item.shopSpuNo!!, item.shopSkuNo!!)
                }
                // The stepper's maximum is set from stock only after the first change, inside the
                // listener; stock must be an integer string or parseInt throws.
                subtractorView.setMaxNumber(Integer.parseInt(item.stock!!))

            }
            // Tapping the number field opens showDialog for typed entry, passing this row's
            // stepper so the dialog can read and set its value.
            subtractorView.seteditTextListener(object : SubtractorView.EditTextListener {
                override fun onClick(v: View?) {
                    showDialog(item.type.toString(), item.shopSpuNo!!, item.shopSkuNo!!, subtractorView, Integer.parseInt(item.stock!!))
                }
            })
        }
    }

    /**
     * Binds one shop row: logo, name, delivery terms, the total of its checked items and a
     * checkout button. It also builds a fresh GoodsAdapter for that shop's products on every bind.
     */
    inner class FuJinAdapter(data: List<GouWuCheListM.ResultBean>?) : BaseQuickAdapter<GouWuCheListM.ResultBean, BaseViewHolder>(R.layout.item_gouwuche_one, data) {

        override fun convert(helper: BaseViewHolder, item: GouWuCheListM.ResultBean) {
            val ivShopPic = helper.getView<RoundedImageView>(R.id.ivShopPic)
            //商店图片
            CommonTools.showGlideRoundedImage(context!!, item.companyLogo!!, ivShopPic)
            //总金额
            var totalMoney = BigDecimal("0")
            // Only checked items count toward the total, each as priceStr times count. Checked
            // items at "12.50" x 2 and "3.00" x 1 give 25.00 + 3.00 = 28.00; with none checked the
            // text is "0".
            for (i in item.productArr!!.indices) {
                if (item.productArr!![i].isCheck) {
                    totalMoney = totalMoney.add(BigDecimal(item.productArr!![i].priceStr).multiply(BigDecimal(item.productArr!![i].count!!)))
                }
            }
            val tvShopInfoDesc = helper.getView<TextView>(R.id.tvShopInfoDesc)
            //商店名称
            helper.setText(R.id.tvShopName, item.shopName)
                    //总金额
                    .setText(R.id.tvTotalMoney, totalMoney.toString())
                    //商店信息描述
                    .setText(R.id.tvShopInfoDesc, item.startMoneyStr +
                            "元起送，满" + item.maxMoneyStr + "元免配送费"
                    )
                    //结算
                    .setOnClickListener(R.id.tvJieSuan) {
                        // Checkout gathers this shop's checked cartIds only, so each order covers
                        // a single shop.
                        if (fastClick()) {
                            return@setOnClickListener
                        }
                        var checkCartIdStr = ""
                        for (i in item.productArr!!.indices) {
                            if (item.productArr!![i].isCheck) {
                                checkCartIdStr += "," + item.productArr!![i].cartId.toString()
                            }
                        }
                        if (checkCartIdStr != "") {
                            // compareTo returns -1 when the total is below the shop's minimum;
                            // with startMoneyStr "20.00" and a total of 18.00 the order is blocked
                            // with a toast.
                            if (totalMoney.compareTo(BigDecimal(item.startMoneyStr)) == -1) {
                                ToastUtils.showShort("未满足起送金额！")
                                return@setOnClickListener
                            }
                            orderConfirm(checkCartIdStr.substring(1))
                        } else {
                            ToastUtils.showShort("请选择要结算的购物车商品")
                        }
                    }
            // The terms line is hidden only when both amounts are exactly the text "0.00", the
            // format the server is expected to send.
            if (item.startMoneyStr == "0.00" && item.maxMoneyStr == "0.00") {
                tvShopInfoDesc.visibility = View.GONE
            } else {
                tvShopInfoDesc.visibility = View.VISIBLE
            }
            helper.getView<NoScrollRecyclerView>(R.id.recyclerViewGoods).layoutManager = LinearLayoutManager(context)
            // A new adapter per bind means product rows are always rebuilt from the current
            // productArr, so notifyDataSetChanged on the outer adapter refreshes both levels.
            val goodsAdapter = GoodsAdapter(item.productArr!!)
            helper.getView<NoScrollRecyclerView>(R.id.recyclerViewGoods).adapter = goodsAdapter
        }
    }

    private var isBianJi: Boolean = false
    internal var myAdapter: FuJinAdapter? = null
    /**
     * The single list shared by FuJinAdapter, the select-all logic and the delete and checkout
     * loops; it is cleared and refilled in place so the adapter keeps the same reference.
     */
    var mDataList = arrayListOf<GouWuCheListM.ResultBean>()

    /***
     * 查询购物车列表
     */
    fun getGouWuCheList() {
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.queryCarList(CommonTools.getHeardsMap())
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
                        val result = responseBody.string()
                        CommonTools.parsingReturnData(result, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val bean: GouWuCheListM = Gson().fromJson<GouWuCheListM>(result, GouWuCheListM::class.java)
                                // The old list is copied before clearing so the check marks the
                                // user set can be carried over to the freshly loaded objects,
                                // which arrive unchecked.
                                val mDataList2 = arrayListOf<GouWuCheListM.ResultBean>()
                                mDataList2.addAll(mDataList)
                                mDataList.clear()
                                mDataList.addAll(bean.result!!)

                                // With an empty cart the edit button and the edit bar are hidden
                                // together, so delete cannot be reached with nothing to delete.
                                if (mDataList!!.size > 0) {
                                    requireView().findViewById<TextView>(R.id.tv_right_title).visibility = View.VISIBLE
                                } else {
                                    requireView().findViewById<TextView>(R.id.tv_right_title).visibility = View.GONE
                                    requireView().findViewById<LinearLayout>(R.id.llCaoZuo).visibility = View.GONE
                                }
                                if (mDataList2.size != 0) {
                                    for (i in mDataList2.indices) {
                                        for (i1 in mDataList2[i].productArr!!.indices) {
                                            for (i2 in mDataList.indices) {
                                                for (k in mDataList[i2].productArr!!.indices) {
                                                    // Each previously checked product marks every new
                                                    // product with the same cartId as checked; entries
                                                    // that were deleted or are new stay unchecked.
                                                    if (mDataList2[i].productArr!![i1].isCheck) {
                                                        if (mDataList[i2].productArr!![k].cartId == mDataList2[i].productArr!![i1].cartId) {
                                                            mDataList[i2].productArr!![k].isCheck = true
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // Select-all is recomputed from the restored marks and is off for
                                // an empty list, because all on an empty list would otherwise
                                // return true.
                                requireView().findViewById<LinearLayout>(R.id.llQuanXuan).isSelected = mDataList.isNotEmpty() && mDataList.all { group -> group.productArr!!.all { it.isCheck } }
                                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.notifyDataSetChanged()
                            }
                        })
                    }
                }))
    }

    /**
     * 修改购物车
     */
    fun updateCar(productType: String, operType: String, count: String, spuNo: String, skuNo: String) {
        // operType "1" means an increase and "2" a decrease, as chosen by the stepper listener and
        // by showDialog; count carries the new total quantity as a string.
        val map = HashMap<String, Any>()
        map["productType"] = productType
        map["operType"] = operType
        map["count"] = count
        map["spuNo"] = spuNo
        map["skuNo"] = skuNo
        this.showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.updateCar(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(map))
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
                        val result = responseBody.string()
                        CommonTools.parsingReturnData(result, object : CommonTools.Companion.OnParsingReturnListener {
                            // On success the whole cart is reloaded instead of patching one row,
                            // so counts and shop totals come from the server; check marks survive
                            // through the carry-over in getGouWuCheList.
                            override fun onParsingSuccess() {
                                getGouWuCheList()
                            }
                        })
                    }
                }))
    }

    /**
     * 删除购物车
     */
    fun clearCarShopping(type: Int, cardIdStr: String) {
        val map = HashMap<String, Any>()
        // type 1 clears the whole cart and ignores the id string; type 2 removes only the
        // comma-separated cartIds in cardIdStr.
        map["type"] = type
        map["cardIdStr"] = cardIdStr
        this.showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.clearCarShopping(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(map))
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
                        val result = responseBody.string()
                        CommonTools.parsingReturnData(result, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                getGouWuCheList()
                            }
                        })
                    }
                }))
    }


    /**
     * 确认订单
     */
    fun orderConfirm(targetId: String) {
        val map = HashMap<String, Any>()
        // type "3" is sent with the joined cartIds as targetId; count and couponId go empty, as
        // the cart entries already carry their quantities.
        map["type"] = "3"
        map["targetId"] = targetId
        map["count"] = ""
//        购买数量
        map["couponId"] = ""
//        优惠券
        this.showProgressDialog()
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

                    override fun onNext(responseBody: ResponseBody) {
                        try {
                            val result = responseBody.string()
                            try {
                                val jsonObject = JSONObject(result)
                                val code = jsonObject.getString("code")
                                // Both 200 and 201 are treated as success. Any other code skips
                                // navigation but still falls through to the msg toast below, so
                                // errors and successes alike show the server message.
                                if (code == "200" || code == "201") {
                                    val bean: IntentOrderConfirmBean = JsonUtils.parse(result, IntentOrderConfirmBean::class.java)
                                    // deliveryType 1 opens the screen for store pickup and
                                    // delivery, 2 the delivery-only screen, and every other value
                                    // the pickup-only screen; all receive the same result object.
                                    when (bean.result!!.shopInfo!!.deliveryType) {
                                        1 -> {
                                            CommitOrderDaoDianAndPeiSongActivity.openMain(context!!, bean.result!!)
                                        }
                                        2 -> {
                                            CommitOrderPeiSongActivity.openMain(context!!, bean.result!!)
                                        }
                                        else -> {
                                            CommitOrderDaoDianActivity.openMain(context!!, bean.result!!)
                                        }
                                    }
                                }
                                ToastUtils.showShort(jsonObject.getString("msg"))
                            } catch (e1: JSONException) {
                                e1.printStackTrace()
                            }
                        } catch (e1: IOException) {
                            e1.printStackTrace()
                        }
                    }
                }))
    }

    /**
     * 编辑弹出框
     */
    var dialog: Dialog? = null
    /**
     * Shows a centred dialog for typing a quantity, prefilled with the stepper's current value. On
     * confirm it updates the stepper and sends the change through updateCar; cancel only closes
     * it.
     */
    fun showDialog(type: String, shopSpuNo: String, shopSkuNo: String, sText: SubtractorView, stock: Int) {
        dialog = Dialog(context!!, R.style.dialogFullscreenStyle)
        val view = LayoutInflater.from(context!!).inflate(R.layout.dialog_add_car, null, false)

        val et_count = view.findViewById<EditText>(R.id.et_count)
        val tvCancel = view.findViewById<TextView>(R.id.tvCancel)
        val tvQueRen = view.findViewById<TextView>(R.id.tvQueRen)
        et_count.setText(sText.getNumber().toString())
        // Outside taps are ignored so the dialog closes only through its two buttons, each of
        // which also hides the keyboard.
        dialog!!.setCanceledOnTouchOutside(false)

        dialog!!.setContentView(view)
        dialog!!.show()
        dialog!!.setOnDismissListener { }
        val window = dialog!!.window
        val attributes = window!!.attributes
        // Window attributes are set after show(); the width is a fixed 850 pixels, not
        // density-scaled.
        attributes.gravity = Gravity.CENTER
        attributes.width = 850
        dialog!!.window!!.attributes = attributes
        //确认
        clickDelay(tvQueRen) {
            // Both an empty field and the text "0" are rejected, so the smallest quantity sent is
            // 1; other text is passed to parseInt unchecked.
            if (et_count.text.toString() == "0" || et_count.text.toString().isEmpty()) {
                ToastUtils.showShort("数量不能低于1")
            } else {
                hideSoftKeyboard(context!!, et_count)
                // The direction is worked out before the stepper is changed, because the
                // comparison needs the old number; typing 3 over 5 gives "2", typing 5 over 3
                // gives "1".
                val operType = if (Integer.parseInt(et_count.text.toString()) < sText.getNumber()) "2" else "1"
                // The stepper shows at most the stock: with stock 10, typing 15 sets it to 10,
                // while typing 7 sets it to 7.
                if (Integer.parseInt(et_count.text.toString()) > stock) {
                    sText.initNumber(stock)
                } else {
                    sText.initNumber(Integer.parseInt(et_count.text.toString()))
                }
                updateCar(type, operType, et_count.text.toString(), shopSpuNo, shopSkuNo)
                dialog!!.dismiss()
            }
        }

        clickDelay(tvCancel) {
            hideSoftKeyboard(context!!, et_count)
            dialog!!.dismiss()
        }
    }

    /**
     * 隐藏键盘
     */
    fun hideSoftKeyboard(context: Context, mEditText: EditText) {
        // Hides the keyboard through the input method service, using the EditText's window token
        // to name the window whose input should close.
        val inputMethodManager = context.getSystemService(
                Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //得到InputMethodManager的实例
        inputMethodManager.hideSoftInputFromWindow(
                mEditText.windowToken, 0)
        //关闭软键盘
    }
}
