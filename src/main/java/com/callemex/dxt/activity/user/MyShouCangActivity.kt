/*
 * Shows the user's saved goods in a paged, pull-to-refresh list, and lets each row open the goods
 * detail page or be removed from the saved list. onResume and the refresh and load-more callbacks
 * all call queryCollectList, which fetches one page on the io scheduler and, on success, fills
 * mDataList, the list that FuJinAdapter renders. A row click calls queryProductDetail, which looks
 * the goods up and then starts GoodsDetialWebActivity. The collect icon calls collectGoods, which
 * reloads page 1 on success. Each request shows a progress dialog and is added to
 * mCompositeSubscription.
 */
package com.callemex.dxt.activity.user

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.RelativeLayout

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView
import com.callemex.dxt.Constans
import com.callemex.dxt.MyApp
import com.callemex.dxt.R
import com.callemex.dxt.activity.GoodsDetialWebActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.BaseM
import com.callemex.dxt.bean.MyShouCangListM
import com.callemex.dxt.bean.TeShuGoodsBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.clickDelay
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import kotlinx.android.synthetic.main.activity_my_shou_cang.*

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 我的收藏
 */
class MyShouCangActivity : BaseActivity() {
    /**
     * The adapter is given this same list object, so queryCollectList changes it in place and then
     * notifies; assigning a new list here would leave the adapter showing the old one.
     */
    private var mDataList: ArrayList<MyShouCangListM.ResultBean> = ArrayList()
    //收藏列表适配器
    private var myAdapter: FuJinAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_shou_cang)
        iv_back_title.clickDelay {
            finish()
        }
        tv_title_title.text = "我的收藏"
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                // The spinner is set to close after 400 ms whether or not the request below has
                // finished; the request shows its own progress dialog.
                smartRefreshLayout.finishLoadmore(400)
                queryCollectList(Constans.loadmore)
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                smartRefreshLayout.finishRefresh(400)
                queryCollectList(Constans.refresh)

            }
        })
        //recyclerView设置
        recyclerView.layoutManager = LinearLayoutManager(this)
        //适配器设置
        myAdapter = FuJinAdapter(mDataList)
        // The adapter shows this view whenever mDataList is empty, for example when the user has
        // no saved goods.
        myAdapter!!.setEmptyView(CommonTools.getEmptyView(this, R.mipmap.icon_no_shoucang))
        recyclerView.setAdapter(myAdapter)
    }

    /**
     * 获取商品详情
     */
    fun queryProductDetail(spuNo: String) {
        showProgressDialog()
        val map = HashMap<String, Any>()
        // Both coordinates are asserted non-null, so if no location has been stored the call
        // throws before any request is sent.
        map.put("lat", Constans.latitude!!)
        map.put("lng", Constans.longitude!!)
        map.put("spuNo", spuNo)
        mCompositeSubscription!!.add(retrofitService!!.queryProductDetail(CommonTools.getHeardsMap()
                , CommonTools.getBodyMapForParams(map))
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
                        val string = data.string()
                        val baseM = Gson().fromJson(string, BaseM::class.java)
                        // Every outcome opens the detail page; only the spuNo passed to it
                        // changes.
                        when (baseM.code) {
                            "200" -> {
                                // On "200" the page gets result.shopSpuNo from the response, not
                                // the spuNo of the tapped row.
                                val bean = Gson().fromJson(string, TeShuGoodsBean::class.java)
                                goToActivity(Intent(MyApp.context!!, GoodsDetialWebActivity::class.java)
                                        .putExtra("spuNo", bean.result.shopSpuNo), false)
                            }
                            else -> {
                                // For any other code the row's own spuNo is used instead.
                                goToActivity(Intent(MyApp.context!!, GoodsDetialWebActivity::class.java)
                                        .putExtra("spuNo", spuNo), false)
                            }
                        }
                    }
                })
        )
    }

    /**
     * 收藏/取消 商品
     */
    fun collectGoods(type: String, spuNo: String) {
        showProgressDialog()
        val map = HashMap<String, Any>()
        map.put("type", type)
        map.put("spuNo", spuNo)
        mCompositeSubscription!!.add(retrofitService!!.collectGoods(CommonTools.getHeardsMap()
                , CommonTools.getBodyMapForParams(map))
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
                        val string = data.string()
                        // The toast and the reload only run when parsingReturnData reports
                        // success.
                        CommonTools.parsingReturnData(string, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                ToastUtils.showShort("已取消")
                                // The list is reloaded from page 1 so that the removed item drops
                                // out and paging starts again.
                                queryCollectList(Constans.refresh)
                            }
                        })
                    }
                })

        )
    }

    override fun onResume() {
        super.onResume()
        // onCreate sends no request, so this gives the first load. It also reloads page 1 each
        // time the screen returns to the front, so changes made elsewhere show up here.
        queryCollectList(Constans.refresh)
    }

    //获取收藏商品列表
    fun queryCollectList(type: Int) {
        // A refresh always asks for page 1. A load-more asks for the page after pageNo: once pages
        // 1 and 2 have loaded, pageNo is 2 and the request is for page 3.
        val nextPage = if (type == Constans.refresh) 1 else pageNo + 1
        val map = HashMap<String, Any>()
        val pagemap = HashMap<String, Any>()
        pagemap.put("pageNo", nextPage)
        pagemap.put("pageSize", 20)
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.queryCollectList(CommonTools.getHeardsMap()
                , CommonTools.getBodyMapForParamsAndPage(map, pagemap))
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
                        val string = data.string()
                        CommonTools.parsingReturnData(string, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val m = Gson().fromJson(string, MyShouCangListM::class.java)
                                // pageNo only moves forward after a successful parse, so a failed
                                // load-more asks for the same page again next time.
                                pageNo = nextPage
                                // A refresh replaces the list, while a load-more appends to it;
                                // m.result is asserted non-null.
                                if (type == Constans.refresh) {
                                    mDataList.clear()
                                }
                                mDataList.addAll(m.result!!)
                                // The RecyclerView's adapter is myAdapter, so this redraws the
                                // rows from mDataList.
                                recyclerView.adapter!!.notifyDataSetChanged()
                            }

                        })
                    }
                })
        )

    }


    //商品
    inner class FuJinAdapter(data: List<MyShouCangListM.ResultBean>) : BaseQuickAdapter<MyShouCangListM.ResultBean, BaseViewHolder>(R.layout.item_shoucang, data) {
        /**
         * Binds one saved item to a row of item_shoucang.
         */
        override fun convert(helper: BaseViewHolder, item: MyShouCangListM.ResultBean) {
            // carouselImageArr is asserted non-null, and only its first image is loaded, only when
            // the array has one.
            if (!item.carouselImageArr!!.isEmpty()) {
                CommonTools.showGlideRoundedImage(this@MyShouCangActivity, item.carouselImageArr!![0], helper.getView(R.id.ivGoodsPic) as RoundedImageView)
            }
            helper.setText(R.id.tvGoodsName, item.productName) //商品名字
                    .setText(R.id.tvGoodsShuoMing, item.productSubTitle) //商品说明
                    .setText(R.id.tvStoreName, item.shopName) //店铺名字
                    .setText(R.id.tvPrice, item.priceStr) //商品金额
                    .setText(R.id.tvXiaoliang, "")
                    .setOnClickListener(R.id.llAll) {
                        queryProductDetail(item.spuNo!!)
                    }
            val iv_icon_collect = helper.getView<RelativeLayout>(R.id.iv_icon_collect)
            // Every row here is a saved item, so the collect icon is always made visible.
            iv_icon_collect.visibility = View.VISIBLE
            helper.setOnClickListener(R.id.iv_icon_collect) {
                // Sends type "2" for this row's spuNo; on success the toast says the item was
                // removed.
                collectGoods("2", item.spuNo!!)
            }

        }

    }

}
