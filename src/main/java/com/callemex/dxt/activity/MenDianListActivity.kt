/*
 * Shows a paged list of shops near the stored location for the "spuNo" passed in the intent, and
 * hands the tapped shop's spuNo back to the caller as the activity result. onCreate wires
 * pull-to-refresh, load-more and the search button to queryProductShopNearBy. That method sends
 * the request on an IO thread and, back on the main thread, parses the JSON with Gson into
 * mDataList. ShopsAdapter renders that same list, so each change is followed by
 * notifyDataSetChanged.
 */
package com.callemex.dxt.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView
import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.ShopAllListM
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.clickDelay
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.activity_men_dian_list.*
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MenDianListActivity : BaseActivity() {

    /**
     * The adapter is built on this same list instance in onCreate, so refreshes change it in place
     * rather than replacing it.
     */
    private var mDataList: ArrayList<ShopAllListM.ResultBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_men_dian_list)
        iv_back_title.clickDelay { finish() }
        tv_title_title.text = "门店列表"
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = ShopsAdapter(mDataList)
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener{
            override fun onLoadmore(refreshlayout: RefreshLayout) {  //上拉加载
                // The indicator closes after 400 ms whether or not the request has returned.
                smartRefreshLayout.finishLoadmore(400)
                queryProductShopNearBy(Constans.loadmore)
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                smartRefreshLayout.finishRefresh(400)
                queryProductShopNearBy(Constans.refresh)
            }
        })
        // The first page loads once on open. Search reuses the refresh path, so a new keyword
        // starts again at page 1.
        queryProductShopNearBy(Constans.refresh)
        tvSearch.clickDelay { queryProductShopNearBy(Constans.refresh) }
    }

    private fun queryProductShopNearBy(type: Int) {
        // pageNo moves before the request is sent, and a failed load-more moves it back.
        if (type == Constans.refresh) {
            pageNo = 1
        } else {
            pageNo++
        }
        val paramsMap = HashMap<String, String>()
        // The !! needs the launching intent to carry "spuNo" and Constans.longitude and latitude
        // to be set before this screen opens; otherwise it throws.
        paramsMap["spuNo"] = intent.getStringExtra("spuNo")!!
        paramsMap["keyword"] = etSearch.text.toString()
        paramsMap["lng"] = Constans.longitude!!
        paramsMap["lat"] = Constans.latitude!!
        val mapPage = HashMap<String, Any>()
        // For example, a refresh followed by two load-mores sends pageNo 3 with pageSize 10.
        mapPage["pageNo"] = pageNo
        mapPage["pageSize"] = 10
        //上面是参数
        mCompositeSubscription!!.add(
                retrofitService!!.queryProductShopNearBy(
                        CommonTools.getHeardsMap(),
                        CommonTools.getBodyMapForParamsAndPage(paramsMap, mapPage))
                        .subscribeOn(Schedulers.io())               //请求在新的线程中执行
                        .observeOn(AndroidSchedulers.mainThread())  //请求完成后在主线程更新UI
                        .subscribe(object : Observer<ResponseBody> {

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                // Only load-more rolls back, since the next refresh resets pageNo
                                // to 1 anyway. On an error the list is left as it was.
                                if (type != Constans.refresh) {
                                    pageNo--
                                }
                            }

                            override fun onNext(data: ResponseBody) {
                                val json = data.string()
                                val shops = Gson().fromJson<ShopAllListM>(json, ShopAllListM::class.java)
                                // A refresh replaces the rows, while a load-more appends the new
                                // page after the existing ones.
                                if (type == Constans.refresh) {  //下拉刷新
                                    mDataList!!.clear()
                                }
                                mDataList!!.addAll(shops.result!!)
                                recyclerView.adapter!!.notifyDataSetChanged()
                            }

                            override fun onCompleted() {

                            }
                        }))
    }

    inner class ShopsAdapter(data: List<ShopAllListM.ResultBean>) : BaseQuickAdapter<ShopAllListM.ResultBean, BaseViewHolder>(R.layout.item_shop_all, data) {

        protected override fun convert(helper: BaseViewHolder, item: ShopAllListM.ResultBean) {
            CommonTools.showGlideRoundedImage(this@MenDianListActivity, item.companyLogo!!, helper.getView<RoundedImageView>(R.id.shopFace))    //店头
            val phone = item.contactMobile
            // A null or empty phone shows the placeholder text instead.
            if (phone != null && phone != ""){
                helper.setText(R.id.tvShopPhone, phone)
            } else {
                helper.setText(R.id.tvShopPhone, "暂未填写电话")
            }
            helper.setText(R.id.tvShopName, item.shopName)
                    .setText(R.id.tvShopJuLi, item.distanceStr)
                    .setText(R.id.tvShopAddress, item.shopAddress)
                    .setOnClickListener(R.id.all) {
                        // The caller can read the spuNo only if it started this activity for a
                        // result.
                        setResult(RESULT_OK, Intent().putExtra("spuNo", item.spuNo))
                        finish()
                    }
        }
    }


}
