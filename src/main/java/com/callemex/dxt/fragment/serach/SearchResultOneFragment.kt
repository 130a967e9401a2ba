/*
 * Shows goods search results in a two-column grid or a one-column list, with pull-to-refresh and
 * paging. The host calls bind to set the search filters, and initData then sets up the adapter and
 * refresh listener and loads page 1. searchGoodsList sends the filters, the user's location and
 * the page to the server, then clears or extends mDataList, the list FuJinAdapter shows, and
 * switches to the empty image when nothing is left. Tapping an item runs queryProductDetail, which
 * opens GoodsDetialWebActivity. changePaiLie keeps the layout manager and the adapter's type in
 * step.
 */
package com.callemex.dxt.fragment.serach

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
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
import com.callemex.dxt.bean.BaseM
import com.callemex.dxt.bean.SearchGoodsListM
import com.callemex.dxt.bean.TeShuGoodsBean
import com.callemex.dxt.util.CommonTools
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.fragment_search_result_one.*
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SearchResultOneFragment : BaseFragment() {

    private var type = 0
    /**
     * Sent to the server as the "type" search parameter.
     */
    private var goodsType = "0"
    private var keyword = ""
    private var shopId = ""
    private var mAdapter: FuJinAdapter? = null
    /**
     * The adapter holds this same list, so it is changed in place and then notifyDataSetChanged is
     * called rather than being replaced.
     */
    var mDataList = ArrayList<SearchGoodsListM.ResultBean>()


    override fun initData() {
        mAdapter = FuJinAdapter(mDataList)
        recyclerViewShop.layoutManager = GridLayoutManager(context, 2)
        recyclerViewShop.adapter = mAdapter
        // Each callback closes its indicator after a fixed 400 ms delay, whether or not the
        // request has finished by then.
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                smartRefreshLayout.finishLoadmore(400)
                searchGoodsList(Constans.loadmore)
            }

            override fun onRefresh(refreshlayout: RefreshLayout?) {
                smartRefreshLayout.finishRefresh(400)
                searchGoodsList(Constans.refresh)
            }
        })
        searchGoodsList(Constans.refresh)
    }

    override fun initView(): Int = R.layout.fragment_search_result_one

    /**
     * Returns this so it can be chained when the fragment is created; searchGoodsList reads
     * keyword, goodsType and shopId, so bind must be called before initData makes the first
     * search.
     */
    fun bind(type: Int, keyword: String, goodsType: String, shopId: String): SearchResultOneFragment {

        this.type = type
        this.keyword = keyword
        this.goodsType = goodsType
        this.shopId = shopId


        return this
    }

    /**
     * true gives a two-column grid with adapter type 0, false a one-column list with adapter type
     * 1.
     */
    fun changePaiLie(isHeng: Boolean) {
        if (isHeng) {
            recyclerViewShop.layoutManager = GridLayoutManager(context, 2)
            mAdapter!!.type = 0
        } else {
            recyclerViewShop.layoutManager = LinearLayoutManager(context)
            mAdapter!!.type = 1
        }
    }

    inner class FuJinAdapter( data: List<SearchGoodsListM.ResultBean>) :
            BaseQuickAdapter<SearchGoodsListM.ResultBean, BaseViewHolder>(R.layout.item_shouye_tuijian, data) {
        // 0 = grid item layout, 1 = list item layout
        var type = 0
        /**
         * Fills one row; didouRatio gets a percent sign (5 becomes "5%") and the province and city
         * names are joined with no separator.
         */
        override fun convert(helper: BaseViewHolder, item: SearchGoodsListM.ResultBean) {
            CommonTools.showGlideImage(MyApp.context!!, item.productCoverImage!!, helper.getView(R.id.ivGoodsPic))
            helper.setText(R.id.tvName, item.productName)
                    .setText(R.id.tvAllPrice, item.markPriceStr)
                    .setText(R.id.tvCity, item.provinceName + item.cityName)
                    .setText(R.id.tvLiDouMoney, item.didouRatio.toString() + "%")
                    .setText(R.id.tvShopName, item.shopName)


            // Tapping the item body looks up the product's detail before opening the detail page.
            helper.getView<LinearLayout>(R.id.llLivingDetail).setOnClickListener {
              queryProductDetail(item.spuNo!!)
            }
            helper.setOnClickListener(R.id.tvShopName) {
            }
        }

        /**
         * Every position returns the same adapter-wide type, so all rows use one layout at a time.
         */
        override fun getItemViewType(position: Int): Int {
            return type
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            // Type 0 inflates the grid item and any other value the list item; attachToRoot is
            // false because RecyclerView attaches the view itself.
            if (viewType == 0) {
                return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shouye_tuijian, parent, false))
            } else {
                return BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_result, parent, false))
            }
        }
    }




    /**
     * The !! on Constans.latitude and longitude throws if no location has been stored yet.
     */
    fun queryProductDetail(spuNo: String) {
        // The dialog is dismissed in onCompleted or onError, whichever ends the request.
        showProgressDialog()
        val map = HashMap<String, Any>()
        map["lat"] = Constans.latitude!!
        map["lng"] = Constans.longitude!!
        map["spuNo"] = spuNo
        mCompositeSubscription!!.add(retrofitService!!.queryProductDetail(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(map)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override
                    fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override
                    fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override
                    fun onNext(data: ResponseBody) {
                        // ResponseBody.string() can be read only once, so the text is kept and
                        // parsed twice, first as BaseM for the code and then as TeShuGoodsBean.
                        var string = data.string()
                        val baseM = Gson().fromJson(string, BaseM::class.java)
                        // With code "200" the detail page gets the result's shopSpuNo; with any
                        // other code it falls back to the spuNo that was tapped.
                        if (baseM.code == "200") {
                            var bean = Gson().fromJson(string, TeShuGoodsBean::class.java)
                            var result = bean.getResult()
                            var  intent = Intent(MyApp.context!!, GoodsDetialWebActivity::class.java)
                            intent.putExtra("spuNo", result.shopSpuNo)
                            goToActivity(intent)
                        } else {
                            var  intent = Intent(MyApp.context!!, GoodsDetialWebActivity::class.java)
                            intent.putExtra("spuNo", spuNo)
                            goToActivity(intent)
                        }
                    }
                }))
    }




    /**
     * A refresh restarts at page 1 and a load-more asks for the next page; pageNo moves only once
     * that page arrives. With a page size of 10, page 3 asks for items 21 to 30.
     */
    fun searchGoodsList(type: Int) {
        // For example, a refresh asks for page 1, and a load-more when pageNo is 1 asks for page
        // 2.
        val nextPage = if (type == Constans.refresh) 1 else pageNo + 1
        var map = HashMap<String, Any>()
        var pageMap = HashMap<String, Any>()
        map["keyword"] = keyword
        map["type"] = goodsType
        map["shopId"] = shopId
        map["lat"] = Constans.latitude!!
        map["lng"] = Constans.longitude!!
        pageMap["pageNo"] = nextPage
        pageMap["pageSize"] = 10
        // The request runs on the io scheduler and is observed on the main thread, so onNext can
        // change views directly; the subscription is added to mCompositeSubscription.
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.searchGoodsList(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParamsAndPage(map, pageMap)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override
                    fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override
                    fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override
                    fun onNext(data: ResponseBody) {
                        var string = data.string()
                        // The list and pageNo change only inside onParsingSuccess, so a failed
                        // request or an unsuccessful reply leaves both as they were and the next
                        // load-more asks for the same page again.
                        CommonTools.parsingReturnData(string, object : CommonTools.Companion.OnParsingReturnListener {
                            override 
                            fun onParsingSuccess() {
                                var m = Gson().fromJson(string, SearchGoodsListM::class.java)
                                pageNo = nextPage
                                // A refresh replaces the old rows, and a load-more adds the new
                                // page after them.
                                if (type == Constans.refresh) {
                                    mDataList.clear()
                                }
                                mDataList.addAll(m.getResult()!!)
                                // After a load-more that returns nothing, the earlier rows are
                                // still there, so the empty image shows only when the whole list
                                // is empty, such as after a refresh with no matches.
                                if (mDataList.isEmpty()) {
                                    recyclerViewShop.visibility = View.GONE
                                    ivEmptyPic.visibility = View.VISIBLE
                                } else {
                                    recyclerViewShop.visibility = View.VISIBLE
                                    ivEmptyPic.visibility = View.GONE
                                }
                                recyclerViewShop.adapter!!.notifyDataSetChanged()
                            }
                        })
                    }
                }))
    }
}
