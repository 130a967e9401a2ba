/*
 * A fragment that shows one paginated list in a pull-to-refresh RecyclerView, with the list chosen
 * by the integer shop set through a bind overload before the view is created. onViewCreated builds
 * the adapter that matches shop, and it wires pull-to-refresh and load-more so that both call
 * shuaxin. shuaxin picks the CPresenter request from shop and fills it from the shared fields
 * page, cateId, goods_id and type. Each response comes back to a BaseView callback, which replaces
 * the rows on page 1 or appends them on later pages, then completes or ends load-more, and then
 * calls dispaly to toggle the empty placeholder. bind must run before onViewCreated, and
 * cPresenter and the adapter must exist before the first shuaxin, because the callbacks
 * dereference them with !!.
 */
package com.callemex.dxt.fragment.data

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.activity.CommonScanActivity
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.adapter.AdapterUtli2
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.GoodsCommentBean
import com.callemex.dxt.bean.GoodsOrderList
import com.callemex.dxt.bean.LoveBean
import com.callemex.dxt.bean.MyCouponBean
import com.callemex.dxt.bean.ReFundListBean
import com.callemex.dxt.bean.StoreRefundBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.http.HttpApi

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_data.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class CouponFragment : Fragment() {

    /**
     * Selects both the adapter built in onViewCreated and the request sent by shuaxin. The default
     * 0 matches none of the adapter branches.
     */
    internal var shop: Int = 0

    /**
     * Each adapter field is assigned only for the shop values that use it and stays null
     * otherwise. The BaseView callbacks dereference their adapter with !!, so a callback may only
     * fire for a request sent for the same shop.
     */
    var orderAdapter: BaseQuickAdapter<GoodsOrderList.DataBeanX.ListBean.DataBean, BaseViewHolder>? =
        null
    var refundAdapter: BaseQuickAdapter<StoreRefundBean.DataBeanX.ListBean.DataBean, BaseViewHolder>? =
        null
    var adapter: BaseQuickAdapter<ReFundListBean.DataBeanX.ListBean.DataBean, BaseViewHolder>? =
        null
    var commenAdapter: BaseQuickAdapter<GoodsCommentBean.DataBeanX.ListBean.DataBean, BaseViewHolder>? =
        null
    var couponAdapter: BaseQuickAdapter<MyCouponBean.DataBean.ListBean, BaseViewHolder>? =
        null
    var ideaAdapter: BaseQuickAdapter<CateBean.DataBean, BaseViewHolder>? = null
    var storeAdapter: BaseQuickAdapter<LoveBean.DataBeanXX.ListBean.DataBeanX, BaseViewHolder>? =
        null
    var goodsAdapter: BaseQuickAdapter<LoveBean.DataBeanXX.ListBean.DataBeanX, BaseViewHolder>? =
        null

    /**
     * Passed into requests under different keys depending on shop: data_type for 3, state for 2
     * and 42, scoreType for 4 and 44, and the order filter for 21, 23 and 25.
     */
    internal var cateId: String = ""

    /**
     * Reused for every request and cleared at the start of shuaxin, so keys from an earlier
     * request never reach the next one.
     */
    var params = HashMap<String, String>()
    var goods_id: String = ""
    /**
     * Starts at 1. Pull-to-refresh, a tab click and the onResume reload reset it to 1, and
     * load-more raises it before sending the request. Every callback checks page == 1 to decide
     * between replacing and appending rows.
     */
    var page = 1

    /**
     * Used as the reply-state filter for shop 8. onViewCreated sets it to "0" to match the first
     * tab, and a tab click sets it to the tab index.
     */
    var type = "1"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_data, container, false)
    }

    /**
     * Each bind overload returns this so it can be chained after construction. It has to run
     * before onViewCreated, which reads shop to build the list.
     */
    fun bind(cateId: String, shop: Int): CouponFragment {
        this.cateId = cateId
        this.shop = shop

        return this
    }

    /**
     * Leaves cateId at its current value, which is the empty string on a fresh instance.
     */
    fun bind(shop: Int): CouponFragment {
        this.shop = shop

        return this
    }

    /**
     * goods_id is read only by the comment requests for shop 4 and 44.
     */
    fun bind(cateId: String, goods_id: String, shop: Int): CouponFragment {
        this.cateId = cateId
        this.shop = shop
        this.goods_id = goods_id
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created here, before the first shuaxin call at the end of this method. openQr, onResume
        // and every shuaxin branch rely on it.
        cPresenter = CPresenter(context!!)

        pullRefreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_SMARTISAN)
        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onMove(ismove: Boolean) {

            }

            override fun onRefresh() {
                // Resetting to page 1 makes the result callback replace the list instead of
                // appending to it.
                page = 1
                shuaxin()
            }
        })

        Logger.e("sssssss", "aaaa  " + shop)
        // Every branch that builds a list uses a one-column GridLayoutManager.
        when (shop) {
            //订单
            21, 23, 25 -> {
                // For the order shops, cateId "renfand" selects the refund adapter. shuaxin checks
                // the same value for 21, 23 and 25 to send the refund request.
                if (cateId.equals("renfand")) {
                    refundAdapter = AdapterUtli2.getSRefundOrderPay(shop, activity!!)
                    review.adapter = refundAdapter
                    refundAdapter!!.setOnLoadMoreListener(object :
                        BaseQuickAdapter.RequestLoadMoreListener {
                        override fun onLoadMoreRequested() {
                            // The page is raised before the request. If the request fails, the
                            // error callback lowers it again, so the next load-more asks for the
                            // same page.
                            page += 1
                            shuaxin()
                        }
                    })
                } else {
                    // The item click passes orderId and pay_money, but this listener only calls
                    // openQr.
                    orderAdapter =
                        AdapterUtli2.getSOrderPay(object : AdapterUtli2.OrderClickListener {
                            override fun onItem(orderId: String, pay_money: String) {
                                openQr()
                            }
                        }, activity!!)
                    review.adapter = orderAdapter
                    orderAdapter!!.setOnLoadMoreListener(object :
                        BaseQuickAdapter.RequestLoadMoreListener {
                        override fun onLoadMoreRequested() {
                            page += 1
                            shuaxin()
                        }
                    })
                }

                review.layoutManager = GridLayoutManager(context, 1)
            }

            //退款列表
            2, 42 -> {
                // The presenter is handed to the adapter factory as well as used for requests.
                adapter = AdapterUtli.getRefundOrder(shop, cPresenter!!)
                review.layoutManager = GridLayoutManager(context, 1)
                review.adapter = adapter
                adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                    override fun onLoadMoreRequested() {
                        page += 1
                        shuaxin()
                    }
                })
            }
            //    获取商品散客列表
            10 -> {
                storeAdapter = AdapterUtli.getStoreLove(activity!!, {
                    bean: LoveBean.DataBeanXX.ListBean.DataBeanX, i: Int ->
                })

                review.layoutManager = GridLayoutManager(context, 1)
                review.adapter = storeAdapter
                storeAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                    override fun onLoadMoreRequested() {
                        page += 1
                        shuaxin()
                    }

                })
            }
            //        商品散客列表
            11, 12 -> {
                // Shops 11 and 12 share goodsAdapter and goodsView, and only the adapter factory
                // differs. shuaxin sends "goods" for 11 and "sharing_goods" for 12.
                when (shop) {
                    11 -> {
                        goodsAdapter = AdapterUtli.getRecyLove(activity!!, {
                            bean: LoveBean.DataBeanXX.ListBean.DataBeanX, i: Int ->
                        })
                    }
                    12 -> {
                        goodsAdapter = AdapterUtli.getRecySharingLove(activity!!, {
                            bean: LoveBean.DataBeanXX.ListBean.DataBeanX, i: Int ->
                        })
                    }
                }
                review.layoutManager = GridLayoutManager(context, 1)
                review.adapter = goodsAdapter
                goodsAdapter!!.setOnLoadMoreListener(object :
                    BaseQuickAdapter.RequestLoadMoreListener {
                    override fun onLoadMoreRequested() {
                        page += 1
                        shuaxin()
                    }

                })
            }
//            商品评价
            4, 44 -> {
                commenAdapter = AdapterUtli.getGoodsComment2()
                review.layoutManager = GridLayoutManager(context, 1)
                review.adapter = commenAdapter
                commenAdapter!!.setOnLoadMoreListener(object :
                    BaseQuickAdapter.RequestLoadMoreListener {
                    override fun onLoadMoreRequested() {
                        page += 1
                        shuaxin()
                    }

                })
            }

//        优惠券管理
            5 -> {
                // Shop 5 shares couponAdapter and couponView with shop 3. Neither branch registers
                // a load-more listener.
                all.setBackgroundColor(resources.getColor(R.color.white))
                couponAdapter = AdapterUtli.getCoupon()
                review.layoutManager = GridLayoutManager(context, 1)
                review.adapter = couponAdapter
            }

            8 -> {
                // Only shop 8 shows the tab bar. type is set to "0" so the first request matches
                // the tab at index 0.
                magic.visibility = View.VISIBLE
                initMagicIndicator5(getData5())

                type = "0"
                ideaAdapter = AdapterUtli.getMyIdea()
                review.layoutManager = GridLayoutManager(context, 1)
                review.adapter = ideaAdapter
                ideaAdapter!!.setOnLoadMoreListener(object :
                    BaseQuickAdapter.RequestLoadMoreListener {
                    override fun onLoadMoreRequested() {
                        page += 1
                        shuaxin()
                    }

                })
            }

            3 -> {
                all.setBackgroundColor(resources.getColor(R.color.white))
                couponAdapter = AdapterUtli.getMyCoupon()
                review.layoutManager = GridLayoutManager(context, 1)
                review.adapter = couponAdapter
            }

        }
        // The first load runs after the adapter is attached, because the callbacks dereference it
        // with !!.
        shuaxin()
    }

    var cPresenter: CPresenter? = null

    /**
     * Above API 22 the camera is a runtime permission. Without it, a request with code 222 is made
     * and the scanner is not opened. Otherwise the loading dialog is shown before
     * CommonScanActivity starts, and onResume dismisses it on return.
     */
    fun openQr() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(
                    context!!,
                    android.Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {

                ActivityCompat.requestPermissions(
                    activity!!,
                    arrayOf<String>(Manifest.permission.CAMERA),
                    222
                )

            } else {
                cPresenter!!.mLoadingDialog.show()
                startActivity(Intent(context, CommonScanActivity::class.java))
            }
        } else {
            cPresenter!!.mLoadingDialog.show()
            startActivity(Intent(context, CommonScanActivity::class.java))
        }
    }

    /**
     * Builds one tab per entry of mDataList. Adjust mode spreads the titles across the full width.
     */
    private fun initMagicIndicator5(mDataList: List<String>) {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.setAdjustMode(true)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = SimplePagerTitleView(context)
                titleView.text = mDataList[index]
                titleView.normalColor = Color.GRAY
                titleView.selectedColor = Color.BLACK
                // the tab index is the reply state sent as "type"
                titleView.setOnClickListener {
                    // No ViewPager is attached to the navigator, so the click moves the indicator
                    // itself: it selects the index and scrolls to it with zero offset.
                    magic.onPageSelected(index)
                    magic.onPageScrolled(index, 0.0f, 0)
                    type = index.toString()
                    page = 1
                    shuaxin()
                }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                return indicator
            }
        })
        magic.setNavigator(commonNavigator)
    }

    /**
     * Takes the order list response. On code 200, page 1 replaces the rows and later pages append
     * them. A non-empty page calls loadMoreComplete and an empty one calls loadMoreEnd, so page 3
     * returning 0 rows stops further loading. Any other code also ends load-more.
     */
    var orderView: BaseView<GoodsOrderList> = object : BaseView<GoodsOrderList> {
        override fun result(bean: GoodsOrderList) {
            // Responses can arrive after the view is destroyed, and the synthetic view properties
            // used below need the fragment's view.
            if (view == null) return
            // Stops the refresh spinner whether the request came from a pull, a load-more or the
            // first load.
            pullRefreshLayout.isRefreshing = false
            when (bean.code) {
                200 -> {
                    if (page == 1) {
                        orderAdapter!!.setNewData(bean.data.list.data)
                    } else {
                        orderAdapter!!.addAll(bean.data.list.data)
                    }

                    if (bean.data.list.data.size > 0) {
                        orderAdapter!!.loadMoreComplete()
                    } else {
                        orderAdapter!!.loadMoreEnd()
                    }
                }
                else -> {
                    orderAdapter!!.loadMoreEnd()
                }
            }

            dispaly(orderAdapter!!)
        }

        override fun error() {
            if (view == null) return
            pullRefreshLayout.isRefreshing = false
            // Undoes the increment made by load-more. For example, a failed request for page 3
            // sets page back to 2, so the next load-more asks for page 3 again. Page 1 is never
            // lowered.
            if (page > 1) page--
            orderAdapter!!.loadMoreFail()
            dispaly(orderAdapter!!)
        }
    }

    /**
     * Same flow as orderView, but for the refund list that shops 21, 23 and 25 request when cateId
     * is "renfand".
     */
    var refundView: BaseView<StoreRefundBean> = object :
        BaseView<StoreRefundBean> {
        override fun result(bean: StoreRefundBean) {
            if (view == null) return
            pullRefreshLayout.isRefreshing = false
            when (bean.code) {
                200 -> {
                    if (page == 1) {
                        refundAdapter!!.setNewData(bean.data.list.data)
                    } else {
                        refundAdapter!!.addAll(bean.data.list.data)
                    }

                    if (bean.data.list.data.size > 0) {
                        refundAdapter!!.loadMoreComplete()
                    } else {
                        refundAdapter!!.loadMoreEnd()
                    }
                }
                else -> {
                    refundAdapter!!.loadMoreEnd()
                }
            }

            dispaly(refundAdapter!!)
        }

        override fun error() {
            if (view == null) return
            pullRefreshLayout.isRefreshing = false
            if (page > 1) page--
            refundAdapter!!.loadMoreFail()
            dispaly(refundAdapter!!)
        }
    }

    /**
     * Serves shops 2 and 42. Unlike orderView, a non-200 code on page 1 also calls setNull on the
     * adapter before load-more is ended.
     */
    var dataView: BaseView<ReFundListBean> = object :
        BaseView<ReFundListBean> {
        override fun result(bean: ReFundListBean) {
            if (view == null) return
            pullRefreshLayout.isRefreshing = false
            when (bean.code) {
                200 -> {
                    if (page == 1) {
                        adapter!!.setNewData(bean.data.list.data)
                    } else {
                        adapter!!.addAll(bean.data.list.data)
                    }

                    if (bean.data.list.data.size > 0) {
                        adapter!!.loadMoreComplete()
                    } else {
                        adapter!!.loadMoreEnd()
                    }
                }
                else -> {
                    if (page == 1) {
                        adapter!!.setNull()
                    }

                    adapter!!.loadMoreEnd()
                }
            }

            dispaly(adapter!!)

        }

        override fun error() {
            if (view == null) return
            pullRefreshLayout.isRefreshing = false
            if (page > 1) page--
            adapter!!.loadMoreFail()
            dispaly(adapter!!)
        }
    }

    /**
     * Serves shops 4 and 44 with the same replace, append and end rules as dataView.
     */
    var commnetView: BaseView<GoodsCommentBean> = object :
        BaseView<GoodsCommentBean> {
        override fun result(bean: GoodsCommentBean) {
            if (view == null) return
            pullRefreshLayout.isRefreshing = false
            when (bean.code) {
                200 -> {
                    if (page == 1) {
                        commenAdapter!!.setNewData(bean.data.list.data)
                    } else {
                        commenAdapter!!.addAll(bean.data.list.data)
                    }

                    if (bean.data.list.data.size > 0) {
                        commenAdapter!!.loadMoreComplete()
                    } else {
                        commenAdapter!!.loadMoreEnd()
                    }
                }
                else -> {
                    if (page == 1) {
                        commenAdapter!!.setNull()
                    }
                    commenAdapter!!.loadMoreEnd()
                }
            }

            dispaly(commenAdapter!!)
        }

        override fun error() {
            if (view == null) return
            pullRefreshLayout.isRefreshing = false
            if (page > 1) page--
            commenAdapter!!.loadMoreFail()
            dispaly(commenAdapter!!)
        }
    }

    /**
     * Handles the shop 10 list. Its rows are read from bean.data.list.data, the same nesting as
     * the order responses.
     */
    var storeView: BaseView<LoveBean> = object : BaseView<LoveBean> {
        override fun result(bean: LoveBean) {
            if (view == null) return
            pullRefreshLayout.isRefreshing = false
            when (bean.code) {
                200 -> {
                    if (page == 1) {
                        storeAdapter!!.setNewData(bean.data.list.data)
                    } else {
                        storeAdapter!!.addAll(bean.data.list.data)
                    }

                    if (bean.data.list.data.size > 0) {
                        storeAdapter!!.loadMoreComplete()
                    } else {
                        storeAdapter!!.loadMoreEnd()
                    }
                }
                else -> {
                    if (page == 1) {
                        storeAdapter!!.setNull()
                    }
                    storeAdapter!!.loadMoreEnd()
                }
            }

            dispaly(storeAdapter!!)
        }

        override fun error() {
            if (view == null) return
            pullRefreshLayout.isRefreshing = false
            if (page > 1) page--
            storeAdapter!!.loadMoreFail()
            dispaly(storeAdapter!!)
        }
    }

    /**
     * Receives both the shop 11 and shop 12 lists, since both requests pass this callback.
     */
    var goodsView: BaseView<LoveBean> = object : BaseView<LoveBean> {
        override fun result(bean: LoveBean) {
            if (view == null) return
            pullRefreshLayout.isRefreshing = false
            when (bean.code) {
                200 -> {
                    if (page == 1) {
                        goodsAdapter!!.setNewData(bean.data.list.data)
                    } else {
                        goodsAdapter!!.addAll(bean.data.list.data)
                    }

                    if (bean.data.list.data.size > 0) {
                        goodsAdapter!!.loadMoreComplete()
                    } else {
                        goodsAdapter!!.loadMoreEnd()
                    }
                }
                else -> {
                    if (page == 1) {
                        goodsAdapter!!.setNull()
                    }
                    goodsAdapter!!.loadMoreEnd()
                }
            }

            dispaly(goodsAdapter!!)
        }

        override fun error() {
            if (view == null) return
            pullRefreshLayout.isRefreshing = false
            if (page > 1) page--
            goodsAdapter!!.loadMoreFail()
            dispaly(goodsAdapter!!)
        }
    }

    /**
     * Serves shops 3 and 5. The rows sit at bean.data.list, one level shallower than the other
     * list beans. The error path here leaves page unchanged.
     */
    var couponView: BaseView<MyCouponBean> = object :
        BaseView<MyCouponBean> {
        override fun result(bean: MyCouponBean) {
            if (view == null) return
            pullRefreshLayout.isRefreshing = false
            when (bean.code) {
                200 -> {
                    if (page == 1) {
                        couponAdapter!!.setNewData(bean.data.list)
                    } else {
                        couponAdapter!!.addAll(bean.data.list)
                    }

                    if (bean.data.list.size > 0) {
                        couponAdapter!!.loadMoreComplete()
                    } else {
                        couponAdapter!!.loadMoreEnd()
                    }
                }
                else -> {
                    if (page == 1) {
                        couponAdapter!!.setNull()
                    }

                    couponAdapter!!.loadMoreEnd()
                }
            }

            dispaly(couponAdapter!!)
        }

        override fun error() {
            if (view == null) return
            pullRefreshLayout.isRefreshing = false
            couponAdapter!!.loadMoreFail()
            dispaly(couponAdapter!!)
        }
    }

    /**
     * The rows are bean.data itself, so the size check that chooses between ending and completing
     * load-more runs on that list directly.
     */
    var ideaView: BaseView<CateBean> = object :
        BaseView<CateBean> {
        override fun result(bean: CateBean) {
            if (view == null) return
            pullRefreshLayout.isRefreshing = false
            when (bean.code) {
                200 -> {
                    if (page == 1) {
                        ideaAdapter!!.setNewData(bean.data)
                    } else {
                        ideaAdapter!!.addAll(bean.data)
                    }

                    if (bean.data.size > 0) {
                        ideaAdapter!!.loadMoreComplete()
                    } else {
                        ideaAdapter!!.loadMoreEnd()
                    }
                }
                else -> {
                    if (page == 1) {
                        ideaAdapter!!.setNull()
                    }
                    ideaAdapter!!.loadMoreEnd()
                }
            }

            dispaly(ideaAdapter!!)
        }

        override fun error() {
            if (view == null) return
            pullRefreshLayout.isRefreshing = false
            if (page > 1) page--
            ideaAdapter!!.loadMoreFail()
            dispaly(ideaAdapter!!)
        }
    }

    /**
     * Sends exactly one request for the current shop, built from page and whichever of cateId,
     * goods_id and type that shop uses. The response goes to the BaseView that matches the adapter
     * built in onViewCreated.
     */
    fun shuaxin() {
        params.clear()
        when (shop) {
            3 -> {
                // Both values are sent as strings, since params maps String to String.
                params["page"] = page.toString()
                params["data_type"] = cateId
                cPresenter!!.getMyCouponList(params, couponView)
            }

            8 -> {
                cPresenter!!.getMyIdea(page, type, ideaView)
            }

            //优惠园
            5 -> {
                cPresenter!!.getCouponList(page, couponView)
            }

            // Shops 21 and 23 differ only in the order type sent: "order" for 21 and
            // "sharing_order" for 23. cateId "renfand" requests refunds, and any other cateId is
            // passed as the order filter.
            21, 23 -> {
                var orderType = "order"
                if (shop == 23) {
                    orderType = "sharing_order"
                }

                if (cateId.equals("renfand")) {
                    cPresenter!!.getStoreRefundList(
                        page,
                        orderType,
                        refundView
                    )
                } else {
                    cPresenter!!.getStoreOrderList(page, cateId, orderType, orderView)
                }
            }

            25 -> {
                if (cateId.equals("renfand")) {
                    // Shop 25 follows the same split as 21 and always sends the "order" type.
                    cPresenter!!.getStoreRefundList(page, "order", refundView)
                } else {
                    cPresenter!!.getStoreOrderList(page, cateId, "order", orderView)
                }
            }

            //售后列表
            2, 42 -> {
                params["page"] = page.toString()
                params["state"] = cateId

                // Shops 2 and 42 send the same params to the same dataView. Only the endpoint
                // changes, to SHARING_LIST_REFUND for 42.
                var listRefund = HttpApi.LIST_REFUND

                if (shop == 42){
                    listRefund = HttpApi.SHARING_LIST_REFUND
                }

                cPresenter!!.getRefundList(listRefund, params, dataView)
            }

            10 -> {
                cPresenter!!.getMyLove(page, "store", storeView)
            }

        //散客商品列表
            11 -> {
                cPresenter!!.getMyLove(page, "goods", goodsView)
            }

            12 -> {
                cPresenter!!.getMyLove(page, "sharing_goods", goodsView)
            }

            // Builds the same params as shop 4 but calls getSharingCommnetList instead of
            // getCommnetList. Both answer to commnetView.
            44 -> {
                params["page"] = page.toString()
                params["goods_id"] = goods_id
                params["scoreType"] = cateId
                cPresenter!!.getSharingCommnetList(params, commnetView)
            }

//获取商品评论列表
            4 -> {
                params["page"] = page.toString()
                params["goods_id"] = goods_id
                params["scoreType"] = cateId
                cPresenter!!.getCommnetList(params, commnetView)
            }

            else -> {
                if (cateId == null) {
                    cateId = ""
                }
                params["type"] = type
                params["cate_id"] = cateId
                params["page"] = page.toString()
            }

        }
    }

    /**
     * Shows ivMsg when the adapter has no items and hides it otherwise. It is called after every
     * result and error, so the placeholder follows the current list.
     */
    fun dispaly(adapter: RecyclerView.Adapter<BaseViewHolder>) {
        if (adapter.itemCount > 0) {
            ivMsg.visibility = View.GONE
        } else {
            ivMsg.visibility = View.VISIBLE
        }
    }

    /**
     * The order of the titles sets the type value sent for shop 8: the first tab sends "0" and the
     * second sends "1".
     */
    fun getData5(): List<String> {
        var mDataList = ArrayList<String>()
        mDataList.add("未回复")
        mDataList.add("已回复")
        return mDataList
    }

    override fun onResume() {
        super.onResume()
        // Dismisses the loading dialog that openQr shows before starting the scanner. The null
        // check covers a resume before onViewCreated has created cPresenter.
        if (cPresenter != null) {
            cPresenter!!.mLoadingDialog.dismiss()
        }

        // When App.share equals 31, it is reset to 0 before the reload, so a later resume does not
        // reload again. The list is then fetched again from page 1.
        if (App.share == 31) {
            App.share = 0
            page = 1
            shuaxin()
        }
    }

}
