/*
 * Loads a paged list of goods for one parent and child category near the stored location and shows
 * them in a two-column grid. Tapping a goods card asks the server for product detail and then
 * opens GoodsDetialWebActivity. Control runs from bind, which stores the category ids, to
 * initData, which wires refresh and load more and requests the first page. queryFenLeiGoodsList
 * then merges each page into mDataList, the list FuJinAdapter renders. The ids sent with each
 * request are whatever bind stored, so bind should run before initData.
 */
package com.callemex.dxt.fragment

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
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
import com.callemex.dxt.bean.FenLeiGoodsListM
import com.callemex.dxt.bean.TeShuGoodsBean
import com.callemex.dxt.util.CommonTools
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.fragment_fenlei_goods.*

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FenLeiGoodsFragment : BaseFragment() {
    private var parentId = ""
    private var childId = ""
    private var myAdapter: FuJinAdapter? = null
    var mDataList = ArrayList<FenLeiGoodsListM.ResultBean>()
    /**
     * Returns this so the call can be chained where the fragment is created.
     */
    fun bind(parentId: String, childId: String): FenLeiGoodsFragment {
        this.parentId = parentId
        this.childId = childId
        return this
    }

    override fun initView(): Int {
        return R.layout.fragment_fenlei_goods
    }

    override fun initData() {
        // Each gesture calls finishRefresh or finishLoadmore with a 400 ms delay before the
        // request starts, so the spinner closes on that timer whether or not the page has arrived.
        smartRefreshLayout.setOnRefreshLoadmoreListener(object: OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout : RefreshLayout) {
                smartRefreshLayout.finishLoadmore(400)
                queryFenLeiGoodsList(Constans.loadmore)
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                smartRefreshLayout.finishRefresh(400)
                queryFenLeiGoodsList(Constans.refresh)
            }

        })
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        // The grid is refreshed later by changing mDataList and calling notifyDataSetChanged, not
        // by handing the adapter a new list.
        myAdapter = FuJinAdapter(mDataList)
        myAdapter!!.emptyView = CommonTools.getEmptyView(context!!)
        recyclerView.adapter = myAdapter
        // Requests page 1 as soon as the view is set up.
        queryFenLeiGoodsList(Constans.refresh)
    }

    /**
     * 查询分类下的商品列表
     */
    fun queryFenLeiGoodsList(type: Int) {
        // The page number changes only once the page arrives. A refresh restarts at page 1 and
        // each load more asks for the next page of 20.
        val nextPage = if (type == Constans.refresh) 1 else pageNo + 1

        val bodyParamsMap = HashMap<String, Any>()
        val mPageMap = HashMap<String, Any>()

        bodyParamsMap["parentId"] = parentId
        bodyParamsMap["childId"] = childId
        // Latitude and longitude must already be set, or the !! throws before any request is made.
        bodyParamsMap["lat"] = Constans.latitude!!
        bodyParamsMap["lng"] = Constans.longitude!!
        mPageMap["pageNo"] = nextPage
        mPageMap["pageSize"] = 20

        showProgressDialog()

        // The request runs on the IO scheduler, and results come back on the main thread because
        // onNext changes the RecyclerView.
        mCompositeSubscription!!.add(
                retrofitService!!.queryFenLeiGoodsList(CommonTools.heardsMap, CommonTools.getBodyMapForParamsAndPage(bodyParamsMap, mPageMap))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<ResponseBody> {
                            override fun onCompleted() {
                                cancelProgressDialog()
                            }

                            // A failed request only closes the dialog, so the list and pageNo stay
                            // as they were.
                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                cancelProgressDialog()

                            }

                            override fun onNext(data: ResponseBody) {
                                // The body is read once into json, and both the status check and
                                // the Gson parse below use that string.
                                val json = data.string()
                                CommonTools.parsingReturnData(json, object : CommonTools.Companion.OnParsingReturnListener {
                                    override fun onParsingSuccess() {
                                        val m = Gson().fromJson(json, FenLeiGoodsListM::class.java)
                                        // pageNo moves only after a successful parse. For example,
                                        // with pageNo at 3, load more asks for page 4, and if that
                                        // fails the next load more asks for page 4 again.
                                        pageNo = nextPage
                                        // A refresh replaces the list, while load more appends the
                                        // new page to the rows already shown.
                                        if (type == Constans.refresh) {
                                            mDataList.clear()
                                        }
                                        mDataList.addAll(m.result!!)
                                        recyclerView.adapter!!.notifyDataSetChanged()
                                    }
                                })
                            }
                        })
        )
    }

    /**
     * 查看产品详情
     */
    fun queryProductDetail(spuNo: String) {
        showProgressDialog()
        val params = HashMap<String, Any>()
        params["lat"] = Constans.latitude!!
        params["lng"] = Constans.longitude!!
        params["spuNo"] = spuNo

        mCompositeSubscription!!.add(retrofitService!!.queryProductDetail(CommonTools.heardsMap, CommonTools.getBodyMapForParams(params))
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
                        val json = data.string()
                        val m = Gson().fromJson(json, BaseM::class.java)
                        // On code "200" the detail page opens with shopSpuNo from the response; on
                        // any other code it opens with the spuNo that was passed in.
                        if (m.code == "200") {
                            val mTeshuM = Gson().fromJson(json, TeShuGoodsBean::class.java)
                            val intent = Intent(MyApp.context!!, GoodsDetialWebActivity::class.java)
                            intent.putExtra("spuNo", mTeshuM.result.shopSpuNo)
                            goToActivity(intent)
                        } else {
                            val intent = Intent(MyApp.context!!, GoodsDetialWebActivity::class.java)
                            intent.putExtra("spuNo", spuNo)
                            goToActivity(intent)
                        }
                    }
                }))
    }


    /**
     * Declared inner so a card click can call the fragment's queryProductDetail.
     */
    inner class FuJinAdapter(data: List<FenLeiGoodsListM.ResultBean>) :
            BaseQuickAdapter<FenLeiGoodsListM.ResultBean, BaseViewHolder>(R.layout.item_shouye_tuijian, data) {
        override fun convert(helper: BaseViewHolder, item: FenLeiGoodsListM.ResultBean) {
            CommonTools.showGlideImage(context!!, item.carouselImageStr!!, helper.getView(R.id.ivGoodsPic))

            helper.setText(R.id.tvGoodsName, item.productName)
                    .setText(R.id.tvGoodsPrice, item.markPriceStr)
                    .setText(R.id.tvSupply, item.provinceName + item.cityName)
                    .setText(R.id.tvStoreName, item.companyName)
                    .setText(R.id.tvDrawRatio, "${item.didouRatio}%")

            // The listener is set again on every bind, so a recycled card always opens the product
            // it currently shows.
            helper.getView<LinearLayout>(R.id.lllGoods).setOnClickListener {
                queryProductDetail(item.spuNo!!)
            }

        }
    }
}
