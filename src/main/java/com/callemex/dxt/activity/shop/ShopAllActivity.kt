/*
 * Shows a paged list of nearby shops for the company and shop ids passed in the launching Intent.
 * openMain stores both ids as extras. onCreate wires the list and the refresh layout, then calls
 * queryShopList. That method sends city, coordinates, ids and page to the service on an IO thread
 * and merges the parsed result into mDataList on the main thread. The adapter is given mDataList
 * itself, so every change to that list must be followed by notifyDataSetChanged.
 */
package com.callemex.dxt.activity.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.ShopAllListM
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.view.clickDelay
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.activity_shop_all.*
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 附近门店
 */
class ShopAllActivity : BaseActivity() {
    /**
     * The adapter reads this list directly: a refresh clears it and refills it, and load-more
     * appends to it.
     */
    private var mDataList: ArrayList<ShopAllListM.ResultBean> = ArrayList()

    companion object {
        val POSITION_companyId = "position_companyId"
        val POSITION_shopId = "position_shopId"

        // queryShopList reads both ids back, using 0 when an extra is absent.
        fun openMain(context: Context, companyId: Int, shopId: Int) {
            val intent = Intent(context, ShopAllActivity::class.java)
            intent.putExtra(POSITION_companyId, companyId)
            intent.putExtra(POSITION_shopId, shopId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_all)

        iv_back_title.clickDelay {
            finish()
        }
        tv_title_title.text = "附近门店"
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter is attached before the first query, so onNext always has an adapter to
        // notify.
        recyclerView.adapter = ShopsAdapter(mDataList)
        queryShopList(Constans.refresh)
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The indicator closes after 400 ms whatever the request does, so it never waits
                // for the response.
                smartRefreshLayout.finishRefresh(400)
                queryShopList(Constans.refresh)
            }

            override fun onLoadmore(refreshLayout: RefreshLayout) {
                smartRefreshLayout.finishLoadmore(400)
                queryShopList(Constans.loadmore)
            }
        })
    }

    /**
     * 门店列表请求
     * 刷新时从第一页开始，加载更多时页码加一
     */
    private fun queryShopList(type: Int) {
        // Example: a refresh sets pageNo to 1, and two load-mores take it to 3. A failed load-more
        // then returns it to 2.
        if (type == Constans.refresh) {
            pageNo = 1
        } else {
            pageNo++
        }
        val params = HashMap<String, Any?>()
        // The non-null assertions throw if the city code or either coordinate has not been set
        // yet.
        params["cityCode"] = Constans.cityCode!!
        params["companyId"] = intent.getIntExtra(POSITION_companyId, 0)
        params["shopId"] = intent.getIntExtra(POSITION_shopId, 0)
        params["lng"] = Constans.longitude!!
        params["lat"] = Constans.latitude!!
        val map = HashMap<String, Any>()
        map["pageNo"] = pageNo
        map["pageSize"] = 10
        mCompositeSubscription!!.add(
            retrofitService!!.queryShopList(
                CommonTools.getHeardsMap(),
                CommonTools.getBodyMapForParamsAndPage(params, map)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // This rolls back the increment, so the next load-more asks for the same
                        // page again. A refresh needs no rollback because it always restarts at 1.
                        if (type != Constans.refresh) {
                            pageNo--
                        }
                    }

                    override fun onNext(data: ResponseBody) {
                        // The body can be read only once, so it is kept in s before parsing.
                        var s = data.string()
                        var m: ShopAllListM = Gson().fromJson(s, ShopAllListM::class.java)
                        if (type == Constans.refresh) {
                            // The list is cleared only after a successful response, so a failed
                            // refresh leaves the old entries on screen.
                            mDataList!!.clear()
                        }
                        // This throws if the response carries no result array.
                        mDataList!!.addAll(m.result!!)
                        recyclerView.adapter!!.notifyDataSetChanged()
                    }

                    override fun onCompleted() {
                    }
                }))
    }

    inner class ShopsAdapter(data: List<ShopAllListM.ResultBean>) : BaseQuickAdapter<ShopAllListM.ResultBean, BaseViewHolder>(R.layout.item_shop_all, data) {
        override fun convert(helper: BaseViewHolder, item: ShopAllListM.ResultBean) {
            CommonTools.showGlideRoundedImage(this@ShopAllActivity, item.doorImageStr!!, helper.getView(R.id.shopFace))
            // A contactMobile that is null or empty shows the placeholder text.
            if (item.contactMobile.equals("") || (item.contactMobile) == null) {
                helper.setText(R.id.tvShopPhone, "暂未填写电话")
            } else {
                helper.setText(R.id.tvShopPhone, item.contactMobile)
            }
            helper.setText(R.id.tvShopNameSecond, item.shopName)
                    .setText(R.id.tvShopJuLi, item.distanceStr)
                    .setText(R.id.tvShopLocation, item.shopAddress)
                    .setOnClickListener(R.id.all) {
                        // companyType!! throws if the entry has no company type.
                        ShopDetailsActivity.openMain(this@ShopAllActivity, item!!.companyType!!, item!!.shopId)
                    }
        }
    }
}
