/*
 * Shows one tab of the user's orders, filtered by the status code passed to bind, and loads it 20
 * rows per page from orderQuery with pull-to-refresh and load-more. FuJinAdapter binds each order
 * row, choosing the status text and action buttons from orderStatus, and nests a GoodsAdapter for
 * the order's products. Row actions open the detail, pay, shop or gift screens, or call the
 * cancel, confirm-receipt and logistics endpoints; a successful cancel or confirm reloads page 1.
 * The adapter keeps the group-buy countdown TextViews that are on screen in a set and redraws them
 * when a DaoJiShiEvent arrives whose position equals this fragment's type. Every request runs on
 * the IO scheduler, delivers on the main thread, and shows the progress dialog until it completes
 * or fails.
 */
package com.callemex.dxt.fragment.order

import android.app.Dialog
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.activity.order.GiftListActivity
import com.callemex.dxt.activity.order.details.DaoDianOrderDetailActivity
import com.callemex.dxt.activity.order.details.PeiSongOrderDetailActivity
import com.callemex.dxt.activity.order.details.XianXiaOrderDetailActivity
import com.callemex.dxt.activity.order.pay.PayConfirmActivity
import com.callemex.dxt.activity.shop.ShopDetailsActivity
import com.callemex.dxt.base.BaseFragment
import com.callemex.dxt.bean.OrderListBean
import com.callemex.dxt.bean.WuLiuDetailM
import com.callemex.dxt.dialog.MyBaseDialog
import com.callemex.dxt.dialog.WuliuDetailDialog
import com.callemex.dxt.event.DaoJiShiEvent
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.NoScrollRecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import kotlinx.android.synthetic.main.fragment_order_list.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class OrderListFragment : BaseFragment() {
    /**
     * Status filter sent as orderStatus in getData and matched against DaoJiShiEvent.position; it
     * stays -1 unless bind is called before the first load, which onResume triggers.
     */
    private var type: Int = -1

    private var myAdapter: FuJinAdapter? = null

    /**
     * Backing list handed to FuJinAdapter and read by position in onViewAttachedToWindow, so it is
     * only changed in place (clear and addAll) and never replaced.
     */
    private var mDataList = ArrayList<OrderListBean.ResultBean>()

    /**
     * Returns this so the status can be set in the same expression that creates the fragment.
     */
    fun bind(type_order: Int): OrderListFragment{
        type = type_order
        return this
    }

    override fun initView(): Int {
        return R.layout.fragment_order_list
    }

    override fun initData() {
        // Both finish calls close the pull indicator after 400 ms, whatever happens to the
        // request; the progress dialog is what tracks the request itself.
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                smartRefreshLayout.finishLoadmore(400)
                getData(Constans.loadmore)
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                smartRefreshLayout.finishRefresh(400)
                getData(Constans.refresh)
            }
        })

        recyclerView.layoutManager = LinearLayoutManager(context)
        myAdapter = FuJinAdapter(mDataList)
        // The empty view appears whenever mDataList has no rows, for example after a refresh that
        // returns an empty result.
        myAdapter!!.emptyView = CommonTools.getEmptyView(context!!,R.mipmap.icon_no_order)
        recyclerView.setAdapter(myAdapter)
    }

    override fun onResume() {
        super.onResume()
        // Reloads page 1 on every resume, so changes made on the pay or detail screens show up on
        // return.
        getData(Constans.refresh)
    }

    /**
     * 查询物流详情
     */
    fun queryWuLiuDetail(com: String,num:String,phone:String){
        // Posts the shipper code, tracking number and phone, and on a successful parse opens
        // WuliuDetailDialog with the parsed result.
        showProgressDialog()
        val params = HashMap<String, Any>()
        params["com"] = com
        params["num"] = num
        params["phone"] = phone

        mCompositeSubscription!!.add(
            retrofitService!!.queryWuLiuDetail(CommonTools.getHeardsMap(),
                CommonTools.getBodyMapForParams(params)
            )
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
                        // string() consumes the response stream, so the body is read once into s
                        // and that same text is parsed again inside the success callback.
                        val s = data.string()
                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val result = Gson().fromJson(s, WuLiuDetailM::class.java).result
                                WuliuDetailDialog(context,result).show()
                            }
                        })
                    }
                })
        )
    }

    /**
     * 查询订单列表
     */
    fun getData(fresh_type: Int) {

        showProgressDialog()
        // Refresh always asks for page 1; load-more asks for the page after the last loaded one,
        // e.g. with pageNo 3 it requests 4.
        val nextPage = if (fresh_type == Constans.refresh) 1 else pageNo + 1

        val params = HashMap<String, Any>()
        params.clear()
        params["orderStatus"] = type

        val paramsPage = HashMap<String, Any>()
        paramsPage.clear()
        paramsPage["pageNo"] = nextPage
        // Page size is sent as the text "20", while pageNo is sent as a number.
        paramsPage["pageSize"] = "20"

        showProgressDialog()
        mCompositeSubscription!!.add(
            retrofitService!!.orderQuery(
                CommonTools.getHeardsMap(),
                CommonTools.getBodyMapForParamsAndPage(
                    params,
                    paramsPage
                )
            )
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
                        val s = data.string()
                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val bean = Gson().fromJson(s, OrderListBean::class.java)
                                // pageNo moves only after a successful parse, so a failed
                                // load-more asks for the same page again next time.
                                pageNo = nextPage

                                // A refresh replaces the rows and a load-more appends to them;
                                // both changes go through the one list the adapter holds.
                                if (fresh_type == Constans.refresh) {
                                    mDataList.clear()
                                }

                                // Throws if the parsed response has no result list.
                                mDataList.addAll(bean.getResult()!!)
                                recyclerView.adapter!!.notifyDataSetChanged()
                            }
                        })
                    }
                })
        )

    }

    /**
     * Cancels the order by id; the list is reloaded from page 1 only when the response parses as
     * success.
     */
    private fun orderCancel(orderId: String) {
        showProgressDialog()
        mCompositeSubscription!!.add(
            retrofitService!!.orderCancel(CommonTools.getHeardsMap(), orderId)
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
                        val s = data.string()
                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                // The reload from page 1 drops the old row state and resets pageNo
                                // to 1 once it succeeds.
                                getData(Constans.refresh)
                            }
                        })
                    }
                })
        )

    }

    /**
     * 弹出确认收货的弹窗
     */
    fun confirmGetGoodsDialog(id: String) {

        // Asks for confirmation before calling confirmGetGoods; choosing cancel only closes the
        // dialog.
        MyBaseDialog(context!!)
            .setMessageOneText("是否确认已收到货?")
            .setMessageTwoText("")
            .setOnDialogClickListener(object : MyBaseDialog.OnDialogClickListener {
                override fun onClick() {
                    confirmGetGoods(id)
                }

                override fun onCancle() {

                }
            })
            .show()
    }

    /**
     * 自定义取消订单对话框
     */
    fun showCancelDialog(orderId: String) {

        // Full-screen-style dialog with the cancel-order layout; tapping outside or pressing back
        // also dismisses it without cancelling.
        val dialog = Dialog(activity!!, R.style.dialogFullscreenStyle)
        val inflate: View = LayoutInflater.from(activity!!).inflate(R.layout.dialog_layout_cancel_order, null, false)

        val tvLeft = inflate.findViewById<TextView>(R.id.tvLeft)
        val tvRight = inflate.findViewById<TextView>(R.id.tvRight)

        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setContentView(inflate)
        dialog.show()

        // The window attributes are changed after show(); the width of 850 is in pixels, so the
        // dialog's physical size depends on screen density.
        val dialogWindow: Window = dialog.window!!
        val lp: WindowManager.LayoutParams = dialogWindow.attributes // 获取对话框当前的参数值
        lp.gravity = Gravity.CENTER
        lp.width = 850

        dialog.window!!.setAttributes(lp)

        tvLeft!!.setOnClickListener {
            Log.i("=======", "点击取消")
            dialog.dismiss()
        }
        // Starts the cancel request and closes the dialog at once; the request carries on under
        // the progress dialog.
        tvRight!!.setOnClickListener {
            orderCancel(orderId)
            dialog.dismiss()
        }
    }

    /**
     * 确认收货
     */
    private fun confirmGetGoods(orderId: String) {
        showProgressDialog()
        mCompositeSubscription!!.add(
            retrofitService!!.confirmGetGoods(
                CommonTools.getHeardsMap(),
                orderId
            ).subscribeOn(Schedulers.io())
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
                        val s = data.string()
                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                // Reloads page 1 so the row shows the status the server reports
                                // after receipt is confirmed.
                                getData(Constans.refresh)
                            }
                        })
                    }
                })
        )
    }

    /**
     * Binds one product row inside an order card; orderModel comes from the parent order and picks
     * the tag label shown on each of its products.
     */
    inner class GoodsAdapter(data: List<OrderListBean.ResultBean.ProductArrBean>, orderStatus: Int, orderModel: String) : BaseQuickAdapter<OrderListBean.ResultBean.ProductArrBean, BaseViewHolder>(R.layout.item_order_goods, data) {

        var orderModel: String
        var order_status: Int

        init {
            this.orderModel = orderModel
            order_status = orderStatus
        }

        override fun convert(helper: BaseViewHolder, item: OrderListBean.ResultBean.ProductArrBean) {
            CommonTools.showGlideImage(context!!,item.carouselImage,helper.getView(R.id.item_child_goods_icon))

            val tvGoodsModle = helper.getView<TextView>(R.id.tvGoodsModle)
            // Model "2", "3" and "4" get their own tag text; any other value hides the tag, which
            // a recycled row also needs.
            when(orderModel){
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
            helper.setText(R.id.item_tv_goods_name, item.productName)
                .setText(R.id.tvGoodsIntroduction, item.attrStr)
                .setText(R.id.item_tv_goods_price, "￥" + item.currentPriceStr)
                .setText(R.id.tvGoodsCount, "x " + item.num)

            // setGone shows the gift badge when the product has a gift and removes it from layout
            // otherwise.
            if(item.isHasGift){
                helper.setGone(R.id.tv_has_gift,true)
            }else{
                helper.setGone(R.id.tv_has_gift,false)
            }
            // Opens the gift list for this product's shop SPU with mode "2"; shopSpuNo must not be
            // null here.
            helper.setOnClickListener(R.id.tv_has_gift){

                //赠品
                GiftListActivity.openMain(context!!,item.shopSpuNo!!,"2",item.orderProductId)
            }
        }
    }

    /**
     * Runs on the main thread; only the fragment whose type equals the event's position redraws
     * its countdowns, so other tabs ignore the tick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDaoJiShiMessage(message: DaoJiShiEvent){
        val position = message.position
        if (position == type){
            LogUtils.dTag("onDaoJiShiMessage",type)
            myAdapter?.changeTime()
        }
    }

    /**
     * Binds one order card: shop header, totals, group-buy badges, status and buttons, the nested
     * product list, and the countdown text kept current by changeTime.
     */
    inner class FuJinAdapter(data: List<OrderListBean.ResultBean>) : BaseQuickAdapter<OrderListBean.ResultBean, BaseViewHolder>(R.layout.item_order, data) {

        /**
         * Countdown TextViews currently attached to the window; each carries its row's order bean
         * as its tag for changeTime to read.
         */
        val timeTvList =  mutableSetOf<TextView>()

        /**
         * Clearing the tag and removing the view keeps changeTime from writing into a view that
         * has left the screen and may be reused for another row.
         */
        override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
            super.onViewDetachedFromWindow(holder)
            holder.getView<TextView>(R.id.tvJiShi)?.let{
                it.tag = null
                timeTvList.remove(it)
            }
            changeTime()
        }

        override fun onViewAttachedToWindow(holder: BaseViewHolder) {
            super.onViewAttachedToWindow(holder)
            holder.getView<TextView>(R.id.tvJiShi)?.let{
                // The tag is the order at this holder's layout position in mDataList, the same
                // object the row was bound from.
                it.tag = mDataList[holder.layoutPosition]
                timeTvList.add(it)
            }
            changeTime()
        }

        /**
         * Resets each tracked view to empty, then fills in only those whose order still has an
         * open group to complete.
         */
        fun changeTime(){
            timeTvList.forEach {
                val data = it.tag as OrderListBean.ResultBean
                it.text = ""
                // Shows text only for an open group-buy order still short of people, e.g.
                // groupActualNumber 5 and groupRealNumber 3 gives "还差2人" followed by the time
                // left.
                if (data.orderModel == "4" && data.groupStatus == "1"&& (data.groupActualNumber - data.groupRealNumber) != 0){

                    // Precision 4 limits the remaining time to at most four units, from days down
                    // to seconds, measured up to groupEndTime.
                    val fitTimeSpanByNow = TimeUtils.getFitTimeSpanByNow(TimeUtils.string2Millis(data.groupEndTime), 4)
                    it.setText("还差${data.groupActualNumber - data.groupRealNumber}人，距拼团结束仅剩\n$fitTimeSpanByNow")
                }
            }
        }

        override fun convert(helper: BaseViewHolder, item: OrderListBean.ResultBean) {

            CommonTools.showGlideImage(context!!,item.companyLogo,helper.getView(R.id.item_shop_icon))
            // The "N人团" badge appears only on group-buy orders (model "4").
            helper.setVisible(R.id.item_renshu,item.orderModel == "4")
                .setText(R.id.item_tv_shop, item.shopName+"")
                .setText(R.id.item_tv_goods_number_and_money, "共计" + item.totalProductNumber + "件商品，合计￥" + item.realPayAmountStr)
                .setText(R.id.item_renshu, "${item.groupActualNumber}人团")
            // The invite button needs an open group, model "4" and a status above 1, i.e. the
            // order is past payment.
            helper.setVisible(R.id.item_YaoQing,item.groupStatus =="1" && item.orderModel == "4" && item.getOrderStatus() > 1)
            helper.setOnClickListener(R.id.item_tv_shop) {
                ShopDetailsActivity.openMain(context!!, item.companyType.toInt(),item.shopId)
            }
            helper.setOnClickListener(R.id.tvPay) {
                // fastClick drops repeated taps so one press cannot open the pay screen twice.
                if (fastClick()){
                    return@setOnClickListener
                }
                PayConfirmActivity.openMain(context!!,item.orderId,"${item.orderType}")
            }

            helper.setOnClickListener(R.id.tvLookDetail) {
                if (fastClick()){
                    return@setOnClickListener
                }

                // orderType 1 opens the delivery detail, 3 the offline detail, and any other type
                // the in-store detail; ll_detail below uses the same routing.
                if (item.orderType == 1){
                    PeiSongOrderDetailActivity.openMain(context!!,item.orderId)
                }else if (item.orderType == 3){
                    XianXiaOrderDetailActivity.openMain(context!!,item.orderId)
                }else{
                    DaoDianOrderDetailActivity.openMain(context!!,item.orderId)
                }
            }



            helper.setOnClickListener(R.id.tvconfirmGetGoods) {
                confirmGetGoodsDialog(item.orderId)
            }

            helper.setOnClickListener(R.id.tvShowWuliu) {
                if (fastClick()){
                    return@setOnClickListener
                }

                // For special shipments no tracking query is made; the toast shows the remark
                // instead.
                if (item.deliver.isSpecial == 1){
                    ToastUtils.showShort("发货物流为"+item.deliver.specialRemark+"，无法查看物流信息")
                    return@setOnClickListener
                }
                queryWuLiuDetail(item.deliver!!.shipperCode,item.deliver.logisticCode,item.deliver.mobile)
            }
            val tvStatus = helper.getView<TextView>(R.id.item_tv_order_status)
            val tvCancel = helper.getView<TextView>(R.id.tvCancel)
            val tvPay = helper.getView<TextView>(R.id.tvPay)
            val tvLookDetail = helper.getView<TextView>(R.id.tvLookDetail)
            val tvconfirmGetGoods = helper.getView<TextView>(R.id.tvconfirmGetGoods)
            val tvShowWuliu = helper.getView<TextView>(R.id.tvShowWuliu)

            // Each status branch sets all five buttons, because a recycled holder may still show
            // buttons from the order it was last bound to.
            if (item.orderStatus == 0) {
                tvStatus.text = "已关闭"

                tvCancel.visibility = View.GONE
                tvPay.visibility = View.GONE
                tvLookDetail.visibility = View.VISIBLE
                tvconfirmGetGoods.visibility = View.GONE
                tvShowWuliu.visibility = View.GONE
            } else if (item.orderStatus == 1) {
                tvStatus.text = "待付款"
                tvCancel.visibility = View.VISIBLE
                tvPay.visibility = View.VISIBLE
                tvLookDetail.visibility = View.GONE
                tvconfirmGetGoods.visibility = View.GONE
                tvShowWuliu.visibility = View.GONE
            } else if (item.orderStatus == 2) {
                // Status 2 reads "awaiting shipment" for delivery orders (type 1) and "awaiting
                // pickup" for all others.
                if (item.orderType == 1){
                    tvStatus.text = "待发货"
                }else{
                    tvStatus.text = "待提货"
                }

                tvCancel.visibility = View.GONE
                tvPay.visibility = View.GONE
                tvLookDetail.visibility = View.VISIBLE
                tvconfirmGetGoods.visibility = View.GONE
                tvShowWuliu.visibility = View.GONE
            } else if (item.orderStatus == 3) {
                tvStatus.text = "待收货"
                tvCancel.visibility = View.GONE
                tvPay.visibility = View.GONE
                tvLookDetail.visibility = View.GONE
                tvconfirmGetGoods.visibility = View.VISIBLE

                // Only delivery orders have logistics to show, so the logistics button depends on
                // orderType 1 in both status 3 and status 4.
                if (item.orderType == 1){
                    tvShowWuliu.visibility = View.VISIBLE
                }else{
                    tvShowWuliu.visibility = View.GONE
                }

            } else if (item.orderStatus == 4) {
                tvStatus.text = "已完成"
                tvCancel.visibility = View.GONE
                tvPay.visibility = View.GONE
                tvLookDetail.visibility = View.VISIBLE
                tvconfirmGetGoods.visibility = View.GONE

                if (item.orderType == 1){
                    tvShowWuliu.visibility = View.VISIBLE
                }else{
                    tvShowWuliu.visibility = View.GONE
                }


            } else {
                // Any status outside 0–4 is shown the same way as closed.
                tvStatus.text = "已关闭"
                tvCancel.visibility = View.GONE
                tvPay.visibility = View.GONE
                tvLookDetail.visibility = View.VISIBLE
                tvconfirmGetGoods.visibility = View.GONE
                tvShowWuliu.visibility = View.GONE
            }

            // A new layout manager and GoodsAdapter are attached on every bind, so the product
            // list always matches the order now bound to this holder.
            val recyclerViewChild = helper.getView<NoScrollRecyclerView>(R.id.recycler_view_child)
            recyclerViewChild.layoutManager = LinearLayoutManager(context)
            recyclerViewChild.adapter = GoodsAdapter(item.productArr,item.orderStatus,item.orderModel)
            helper.setOnClickListener(R.id.tvCancel) {
                showCancelDialog(item.orderId)
            }.setOnClickListener(R.id.ll_detail) {
                if (item.orderType == 1){
                    PeiSongOrderDetailActivity.openMain(context!!,item.orderId)
                }else if (item.orderType == 3){
                    XianXiaOrderDetailActivity.openMain(context!!,item.orderId)
                }else{
                    DaoDianOrderDetailActivity.openMain(context!!,item.orderId)
                }
            }

            // Tapping the goods list opens the order detail like the row itself
            recyclerViewChild.setOnTouchListener{ _, event ->
                when(event.action){
                    MotionEvent.ACTION_UP -> helper.getView<LinearLayout>(R.id.ll_detail).performClick()
                }
                // Returning false leaves the event unconsumed, so the nested list still gets its
                // normal touch handling.
                false
            }
        }

    }

}
