/*
 * Shows the shops found for a keyword as a refreshable, pageable list. The caller sets the keyword
 * with bind, and initData then wires pull-to-refresh and load-more to searchShopList and runs the
 * first search. searchShopList sends the keyword, the location and the page on an IO thread, and
 * on the main thread it replaces or extends mDataList and switches between the list and the empty
 * picture. FuJinAdapter draws each shop with a nested GoodsAdapter grid of its products. Touches
 * that end on that grid are passed on as a click on the shop's lineMore row, which opens
 * ShopDetailsActivity.
 */
package com.callemex.dxt.fragment.serach

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.dxt.Constans
import com.callemex.dxt.MyApp
import com.callemex.dxt.R
import com.callemex.dxt.activity.shop.ShopDetailsActivity
import com.callemex.dxt.base.BaseFragment
import com.callemex.dxt.bean.SearchShopListM
import com.callemex.dxt.util.CommonTools
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.fragment_search_result_one.*

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SearchResultMenDianFragment : BaseFragment() {
    /**
     * Supplies the layout whose synthetic views (smartRefreshLayout, recyclerViewShop, ivEmptyPic)
     * are used below.
     */
    override fun initView(): Int {
        return R.layout.fragment_search_result_one
    }

    /**
     * This is the same list handed to FuJinAdapter in initData, so searchShopList changes it in
     * place and then calls notifyDataSetChanged.
     */
    var mDataList = ArrayList<SearchShopListM.ResultBean>()

    /**
     * Returns this so it can be chained when the fragment is created; it must run before initData,
     * or the first request goes out with the default keyword.
     */
    fun bind(keyword: String): SearchResultMenDianFragment {
        this.keyword = keyword
        return this
    }

    private var keyword = ""

    override fun initData() {
        // Both handlers end the spinner after 400 ms, whatever the state of the request, and then
        // start it.
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                smartRefreshLayout.finishLoadmore(400)
                searchShopList(Constans.loadmore)
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                smartRefreshLayout.finishRefresh(400)
                searchShopList(Constans.refresh)
            }
        })
        recyclerViewShop.layoutManager = LinearLayoutManager(context)
        myAdapter = FuJinAdapter(mDataList)
        recyclerViewShop.adapter = myAdapter

        //第一次进来
        searchShopList(Constans.refresh)
    }

    /**
     * 店铺搜索列表
     */
    fun searchShopList(typeRefreshOrLoadmore: Int) {
        // A refresh restarts at page 1, and each load-more asks for the next page, so after two
        // load-mores the request is for page 3 and, with pageSize 10, items 21 to 30.
        val nextPage = if (typeRefreshOrLoadmore == Constans.refresh) 1 else pageNo + 1

        // Search parameters and paging go in separate maps, which
        // CommonTools.getBodyMapForParamsAndPage combines; the !! on latitude and longitude throws
        // if no location has been stored yet.
        var map = HashMap<String, Any>()
        var mapPage = HashMap<String, Any>()
        map["keyword"] = keyword
        map["lat"] = Constans.latitude!!
        map["lng"] = Constans.longitude!!
        mapPage["pageNo"] = nextPage
        mapPage["pageSize"] = 10
        // The dialog is closed in onCompleted or onError.
        showProgressDialog()
        // The request runs on the IO scheduler and its callbacks run on the main thread, so onNext
        // can touch views directly.
        mCompositeSubscription!!.add(
                retrofitService!!.searchShopList(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParamsAndPage(map, mapPage)).subscribeOn(
                        Schedulers.io()
                ).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(data: ResponseBody) {
                        // The body can be read only once, so the text is kept in json for both the
                        // status check and the Gson parse.
                        var json = data.string()
                        // Only the success callback is given here, so the list and pageNo change
                        // only when the response parses as a success.
                        CommonTools.parsingReturnData(json, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val gsonMgr = Gson()
                                val model = gsonMgr.fromJson(json, SearchShopListM::class.java)
                                // pageNo moves forward only after a success. If pageNo is 2 and a
                                // load-more for page 3 fails, pageNo stays 2 and the next
                                // load-more asks for page 3 again.
                                pageNo = nextPage
                                // A refresh replaces the rows with page 1, while a load-more
                                // appends to them.
                                if (typeRefreshOrLoadmore == Constans.refresh) {
                                    mDataList.clear()
                                }
                                mDataList.addAll(model.result!!)
                                // The check runs after merging, so an empty load-more page still
                                // leaves the earlier rows visible.
                                if (mDataList.isEmpty()) {
                                    recyclerViewShop.visibility = View.GONE
                                    ivEmptyPic.visibility = View.VISIBLE
                                } else {
                                    recyclerViewShop.visibility = View.VISIBLE
                                    ivEmptyPic.visibility = View.GONE
                                }
                                myAdapter!!.notifyDataSetChanged()
                            }

                        })
                    }
                })
        )
    }

    var myAdapter: FuJinAdapter? = null

    /**
     * Binds one shop row and builds a new product grid adapter on each bind, because the row views
     * are reused.
     */
    inner class FuJinAdapter(data: List<SearchShopListM.ResultBean>) :
            BaseQuickAdapter<SearchShopListM.ResultBean, BaseViewHolder>(R.layout.item_shouye_fujin, data) {
        override fun convert(helper: BaseViewHolder, item: SearchShopListM.ResultBean) {
            val context = MyApp.getContext()!!
            CommonTools.showGlideRoundedImage(context, item.shopInfo!!.companyLogo!!, helper.getView(R.id.ivShopPic)!!)
            helper.setGone(R.id.tvJvLi, false)
            helper.setText(R.id.tvName, item.shopInfo!!.shopName)
            helper.setText(R.id.tvAddress, item.shopInfo!!.shopAddress)
            helper.setText(R.id.tvJvLi, item.shopInfo!!.distanceStr)
            helper.setText(R.id.tvPingFen, item.shopInfo!!.goodRatio)
            // The text combines the company name with nearShopSize, and the row shows it only when
            // that count is above zero.
            helper.setText(R.id.tvMore, "${item.shopInfo!!.companyName}还有${item.nearShopSize}家 >>")
            helper.setOnClickListener(R.id.lineMore, object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The method returns early when fastClick() is true, so repeated taps do not
                    // open the details screen again.
                    if (fastClick()) {
                        return
                    }
                    ShopDetailsActivity.openMain(MyApp.getContext()!!, item.shopInfo!!.companyType, item.shopInfo!!.shopId)
                }
            })
            // Type 1 and type 2 have their own icons, and any other value falls through to the
            // third icon.
            if (item.shopInfo!!.companyType == 1) {
                helper.getView<ImageView>(R.id.ivShiTi).setImageResource(R.mipmap.icon_shitidian)
            } else if (item.shopInfo!!.companyType == 2) {
                helper.getView<ImageView>(R.id.ivShiTi).setImageResource(R.mipmap.icon_qijiandian)
            } else {
                helper.getView<ImageView>(R.id.ivShiTi).setImageResource(R.mipmap.icon_qiyedian)
            }

            if (item.nearShopSize > 0) {
                helper.getView<TextView>(R.id.tvMore).visibility = View.VISIBLE
            } else {
                helper.getView<TextView>(R.id.tvMore).visibility = View.GONE
            }

            val recyclerView = helper.getView<RecyclerView>(R.id.recyclerViewGoods)!!
            val productArrBeans = item.productArr
            // productArr must not be null. An empty list hides the grid instead of showing blank
            // cells.
            if (productArrBeans!!.isNotEmpty()) {
                recyclerView.visibility = View.VISIBLE
                // The products are laid out in a grid of three columns.
                recyclerView.layoutManager = GridLayoutManager(MyApp.getContext(), 3)
                recyclerView.adapter = GoodsAdapter(productArrBeans)
            } else {
                recyclerView.visibility = View.GONE
            }

            /**
             * 抬起手指时把商品列表上的点击转交给店铺项
             */
            recyclerView.setOnTouchListener(object : View.OnTouchListener {
                // Returning false lets the inner grid keep handling the gesture. Because the check
                // is only for ACTION_UP, lifting the finger after a scroll on the grid also opens
                // the shop, through the same fastClick guard.
                override fun onTouch(v: View?, event: MotionEvent): Boolean {
                    if (event.action == MotionEvent.ACTION_UP)
                        helper.getView<LinearLayout>(R.id.lineMore).performClick()
                    return false
                }
            })
        }

    }

    /**
     * Draws each product's cover, price and name. It sets no click listener, so taps reach the
     * shop through the touch listener set in FuJinAdapter.
     */
    inner class GoodsAdapter(data: List<SearchShopListM.ResultBean.ProductArrBean>) :
            BaseQuickAdapter<SearchShopListM.ResultBean.ProductArrBean, BaseViewHolder>(R.layout.item_shouye_fujin_goods, data) {
        override fun convert(helper: BaseViewHolder, item: SearchShopListM.ResultBean.ProductArrBean) {
            val context = MyApp.getContext()!!
            // The !! throws if a product has no cover image.
            CommonTools.showGlideRoundedImage(context, item.productCoverImage!!, helper.getView(R.id.ivGoodsPic)!!)
            helper.setText(R.id.tv_goods_price, item.markPriceStr)
            helper.setText(R.id.tv_goods_name, item.productName)
        }
    }
}
