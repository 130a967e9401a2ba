/*
 * Lists followed shops page by page and opens a shop's details when its row is tapped. onCreate
 * sets up the title, the back button, pull-to-refresh/load-more and the adapter over mDataList.
 * onResume triggers a refresh, so the list reloads from page 1 each time the screen comes back to
 * the foreground, the first start included. queryFollowShopList sends the page parameters, parses
 * GuanZhuListM on the main thread and clears or appends mDataList before notifying the adapter.
 * pageNo from BaseActivity moves only after a page parses.
 */
package com.callemex.dxt.activity.user

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.activity.shop.ShopDetailsActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.GuanZhuListM
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.clickDelay
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.activity_my_guan_zhu.*
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MyGuanZhuActivity : BaseActivity() {
    private var myAdapter: FuJinAdapter? = null
    /**
     * FuJinAdapter shares this list by reference, so updates happen in place and are followed by
     * notifyDataSetChanged.
     */
    var mDataList: ArrayList<GuanZhuListM.ResultBean> = arrayListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_guan_zhu)
        iv_back_title.clickDelay {
            finish()
        }
        tv_title_title.text = "我的关注"
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                // The indicator is told to close after 400 ms before the request even starts, so
                // closing it is timed and not tied to the response.
                smartRefreshLayout.finishLoadmore(400)
                queryFollowShopList(Constans.loadmore)
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                smartRefreshLayout.finishRefresh(400)
                queryFollowShopList(Constans.refresh)
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        myAdapter = FuJinAdapter(mDataList)
        // This view shows while mDataList is empty, which lasts from onCreate until the first load
        // in onResume parses.
        myAdapter!!.emptyView = CommonTools.getEmptyView(this)
        recyclerView.adapter = myAdapter
    }

    override fun onResume() {
        super.onResume()
        // onCreate loads nothing. onResume runs after onCreate on start and again on every return,
        // so each return rebuilds the list from page 1 and drops any later pages already loaded.
        queryFollowShopList(Constans.refresh)
    }

    /**
     * 商家
     */
    fun queryFollowShopList(type: Int) {
        // pageNo comes from BaseActivity. Refresh restarts at 1, and load-more asks for the page
        // after it; pageNo moves only once that page arrives. Pages are 1-based.
        val nextPage = if (type == Constans.refresh) 1 else pageNo + 1
        // No filter fields are sent; only params2 holds values.
        val params = HashMap<String, Any>()
        val params2 = mutableMapOf<String, Any>()
        params2["pageNo"] = nextPage
        params2["pageSize"] = 20
        // Each call opens the dialog, and onCompleted or onError closes it.
        showProgressDialog()
        mCompositeSubscription!!.add(
                retrofitService!!.queryFollowShopList(
                        CommonTools.getHeardsMap(),
                        CommonTools.getBodyMapForParamsAndPage(params, params2)
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<ResponseBody> {
                            override fun onNext(data: ResponseBody) {
                                // string() consumes the body, so the text is kept in s for both
                                // the status check and Gson.
                                val s = data.string()
                                CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                                    override fun onParsingSuccess() {
                                        val m = Gson().fromJson(s, GuanZhuListM::class.java)
                                        // Example: after pages 1 and 2 have loaded, pageNo is 2; a
                                        // load-more asks for 3, and pageNo becomes 3 only here.
                                        pageNo = nextPage
                                        if (type == Constans.refresh) {
                                            // Clearing waits for a parsed page, so a failed
                                            // refresh leaves the current rows in place.
                                            mDataList.clear()
                                        }
                                        // result is asserted non-null, so a success reply without
                                        // it throws inside this callback.
                                        mDataList.addAll(m.result!!)
                                        recyclerView.adapter!!.notifyDataSetChanged()
                                    }

                                })
                            }

                            override fun onCompleted() {
                                cancelProgressDialog()
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                cancelProgressDialog()
                            }
                        })
        )
    }

    internal inner class FuJinAdapter(data: List<GuanZhuListM.ResultBean>) : BaseQuickAdapter<GuanZhuListM.ResultBean, BaseViewHolder>(R.layout.item_my_guanzhu, data) {
        override fun convert(helper: BaseViewHolder, item: GuanZhuListM.ResultBean) {

            // companyLogo is asserted non-null, so binding a row without a logo throws.
            CommonTools.showGlideRoundedImage(this@MyGuanZhuActivity, item.companyLogo!!, helper.getView(R.id.ivShopPic))
            helper.setText(R.id.tvGongZhong, item.shopName)
                .setText(R.id.tvWuliu, item.shopAddress)
                .setText(R.id.tvPingFen, item.goodRatio.toString())
                .setOnClickListener(R.id.llShop, View.OnClickListener {
                    // shopId is asserted non-null and converted with toInt before it is passed
                    // along with companyType, which goes through unchanged.
                    ShopDetailsActivity.openMain(this@MyGuanZhuActivity, item.companyType, item.shopId!!.toInt())
                })
            // companyType values 1 and 2 each get their own badge icon; any other value falls
            // through to the else icon.
            when (item.companyType) {
                1 -> helper.getView<ImageView>(R.id.ivShiTi).setImageResource(R.mipmap.icon_shitidian)
                2 -> helper.getView<ImageView>(R.id.ivShiTi).setImageResource(R.mipmap.icon_qijiandian)
                else -> helper.getView<ImageView>(R.id.ivShiTi).setImageResource(R.mipmap.icon_qiyedian)
            }
        }
    }

}
