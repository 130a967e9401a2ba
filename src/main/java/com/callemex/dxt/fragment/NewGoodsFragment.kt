/*
 * Shows goods in a two-column grid, loaded page by page from a remote service for the sortType
 * given to the constructor, with pull-to-refresh and load-more. initData sets up the refresh
 * listener, grid and adapter, then starts the first load. queryHomeNewGoodList sends the city,
 * coordinates, sortType and page as a request. Once a response parses, it updates the shared
 * pageNo and mDataList and tells the adapter to redraw. FuJinAdapter draws each item and opens a
 * detail screen with the item's spuNo when its row is tapped.
 */
package com.callemex.dxt.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.dxt.Constans
import com.callemex.dxt.MyApp
import com.callemex.dxt.R
import com.callemex.dxt.activity.GoodsDetialWebActivity
import com.callemex.dxt.base.BaseFragment
import com.callemex.dxt.bean.HomeNewGoodsFirstBean
import com.callemex.dxt.util.CommonTools
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import java.util.ArrayList
import java.util.HashMap

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * sortType comes in through a constructor argument, which the ValidFragment lint check would
 * otherwise flag, and it is sent unchanged with every request.
 */
@SuppressLint("ValidFragment")
class NewGoodsFragment(private val sortType: String) : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.fragment_new_goods, container, false)
    }

    /**
     * This is the same list instance that FuJinAdapter receives in initData, so changing it and
     * then calling notifyDataSetChanged updates the grid; assigning a new list here would
     * disconnect the adapter.
     */
    private var mDataList = ArrayList<HomeNewGoodsFirstBean.ResultBean>()

    /**
     * Every lookup goes through view!!, so this must run after onCreateView has returned the
     * layout.
     */
    override fun initData() {
        //刷新
        view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(p0: RefreshLayout) {
                // The spinner closes after a fixed 400 ms delay, whether or not the request has
                // finished or succeeded.
                view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadmore(400)
                queryHomeNewGoodList(Constans.loadmore)
            }

            override fun onRefresh(p0: RefreshLayout) {
                view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(400)
                queryHomeNewGoodList(Constans.refresh)
            }
        })
        // Two items per row.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(MyApp.context, 2)
        myAdapter = FuJinAdapter(mDataList)
        // The empty view appears whenever mDataList is empty, for example before the first
        // response arrives or when a refresh returns no results.
        myAdapter!!.setEmptyView(CommonTools.getEmptyView(context!!))
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter

        // The first load counts as a refresh, so it asks for page 1.
        queryHomeNewGoodList(Constans.refresh)
    }

    private var myAdapter: FuJinAdapter? = null

    /**
     * A refresh asks for page 1; any other type asks for the page after pageNo, which advances only
     * once that page arrives, so after one refresh and two load-mores the request asks for page 3
     * of 20 items.
     */
    fun queryHomeNewGoodList(type: Int) {

        val nextPage = if (type == Constans.refresh) 1 else pageNo + 1
        // The dialog opened here is closed in onCompleted or onError.
        showProgressDialog()
        var paramsMap: MutableMap<String, Any> = HashMap()

        // cityCode, latitude and longitude are force-unwrapped, so any of them being null throws
        // before a request is built.
        paramsMap["cityCode"] = Constans.cityCode!!

        paramsMap["sortType"] = sortType
        paramsMap["lat"] = Constans.latitude!!
        paramsMap["lng"] = Constans.longitude!!

        var pageMap: MutableMap<String, Any> = HashMap()
        pageMap["pageNo"] = nextPage
        pageMap["pageSize"] = 20

        // The request runs on the io scheduler and its callbacks run on the main thread, so onNext
        // can touch views directly.
        mCompositeSubscription!!.add(
                retrofitService!!.queryHomeNewGoodList(CommonTools.heardsMap, CommonTools.getBodyMapForParamsAndPage(paramsMap, pageMap))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                object : Observer<ResponseBody> {
                                    override fun onCompleted() {


                                        cancelProgressDialog()

                                    }

                                    // On failure neither pageNo nor the list changes, so the next
                                    // load-more asks for the same page again.
                                    override fun onError(e: Throwable) {
                                        e.printStackTrace()

                                        cancelProgressDialog()
                                    }


                                    override fun onNext(data: ResponseBody) {

                                        // The body can only be read once; the same string s is
                                        // passed to the parse check and to Gson.
                                        var s = data.string()
                                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                                            override fun onParsingSuccess() {
                                                val mHomeNewGoodsFirstBean =
                                                        Gson().fromJson(s, HomeNewGoodsFirstBean::class.java)
                                                // pageNo changes only after a successful parse.
                                                pageNo = nextPage
                                                if (type == Constans.refresh) {
                                                    // A refresh replaces the contents, while load-more
                                                    // appends to them. For example, a refresh of 20
                                                    // items followed by one load-more leaves 40 items.
                                                    mDataList.clear()
                                                }
                                                // A response without result throws here.
                                                mDataList.addAll(mHomeNewGoodsFirstBean.result!!)
                                                view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.notifyDataSetChanged()


                                            }

                                        })

                                    }

                                }
                        )
        )

    }

    /**
     * Declared inner so the click handler can call the fragment's goToActivity.
     */
    inner class FuJinAdapter(data: List<HomeNewGoodsFirstBean.ResultBean>) :
            BaseQuickAdapter<HomeNewGoodsFirstBean.ResultBean, BaseViewHolder>(R.layout.item_shouye_tuijian, data) {

        override fun convert(helper: BaseViewHolder, item: HomeNewGoodsFirstBean.ResultBean) {
            // A null productCoverImage throws while the row is being bound.
            CommonTools.showGlideImage(MyApp.context!!, item.productCoverImage!!, helper.getView(R.id.ivGoodsPic))
            helper.setText(R.id.tv_title, item.productName)


                    .setText(R.id.tv_price, item.markPriceStr)

                    .setText(R.id.tv_address, item.provinceName + item.cityName)
                    .setText(R.id.tv_baoxiang_price, item.didouRatio.toString() + "%")
                    .setText(R.id.tv_shop, item.shopName)

            // Tapping the item container opens the detail page keyed by this item's spuNo.
            helper.getView<LinearLayout>(R.id.ll_items).setOnClickListener {
                var intent = Intent(MyApp.context!!, GoodsDetialWebActivity::class.java)
                intent.putExtra("spuNo", item.spuNo)
                goToActivity(intent)
            }
            helper.setOnClickListener(R.id.tv_shop) {

            }
        }

    }

    /**
     * Returns the same layout that onCreateView inflates.
     */
    override fun initView(): Int {


        return R.layout.fragment_new_goods
    }
}
