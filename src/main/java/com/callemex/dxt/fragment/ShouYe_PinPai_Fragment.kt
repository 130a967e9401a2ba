/*
 * Shows a paged list of companies in a RecyclerView, fetched from a remote service using the
 * stored city code and coordinates. initData sets up the adapter and a load-more-only refresh
 * layout, then requests the first page; each load-more gesture asks for the next page.
 * queryPinPaipList and its response callbacks share pageNo and mDataList: a refresh resets both,
 * while a load-more advances the page and appends rows. Tapping a row or its button opens a web
 * view activity for that company's id.
 */
package com.callemex.dxt.fragment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.activity.QiYeShopWebviewActivity
import com.callemex.dxt.base.BaseFragment
import com.callemex.dxt.bean.PinPaiBean
import com.callemex.dxt.util.CommonTools
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import kotlinx.android.synthetic.main.fragment_shou_ye_pin_pai.*

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ShouYe_PinPai_Fragment : BaseFragment(){
    private var myAdapter: FuJinAdapter? = null
    /**
     * This is the same list instance handed to the adapter, so changing it and then calling
     * notifyDataSetChanged updates the screen; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private var mDataList :ArrayList<PinPaiBean.ResultBean> = ArrayList()

    override fun initView(): Int {
        return R.layout.fragment_shou_ye_pin_pai
    }

    override fun initData() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        myAdapter = FuJinAdapter(mDataList)
        myAdapter!!.setEmptyView(CommonTools.getEmptyView(context!!))
        recyclerView.adapter = myAdapter
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener{
            override fun onRefresh(refreshlayout: RefreshLayout?) {

            }

            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                // The footer spinner is closed after 400 ms whether or not the request has
                // returned yet.
                smartRefreshLayout.finishLoadmore(400)
                queryPinPaipList(Constans.loadmore)
            }

        })
        // With pull-to-refresh off, the empty onRefresh is never reached, so the refresh path only
        // runs from the call below.
        smartRefreshLayout.setEnableRefresh(false)
        queryPinPaipList(Constans.refresh)
    }

    /**
     * Refresh sets pageNo to 1 and any other type increments it, so two load-mores after the first
     * load ask for pages 2 and 3. The location fields are force-unwrapped and must be set before
     * this runs.
     */
    fun queryPinPaipList(type: Int){
        if (type == Constans.refresh) {
            pageNo = 1
        } else {
            pageNo++
        }
        val param = hashMapOf<String, String>()
        param.put("cityCode", Constans.cityCode!!)
        param.put("lng", Constans.longitude!!)
        param.put("lat", Constans.latitude!!)
        val params = hashMapOf<String, Any>()
        params.put("pageNo", pageNo)
        params.put("pageSize", 10)
        // The request runs on an IO thread and results arrive on the main thread, so mDataList and
        // the adapter are only touched there.
        mCompositeSubscription!!.add(retrofitService!!.queryPinPaipList(CommonTools.getHeardsMap(),CommonTools.getBodyMapForParamsAndPage(param,params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody>{
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable?) {
                        e!!.printStackTrace()
                        // Undoing the increment after a failed load-more makes the next attempt
                        // request the same page again.
                        if (type != Constans.refresh) {
                            pageNo--
                        }
                    }

                    override fun onNext(data: ResponseBody?) {
                        val json = data!!.string()
                        val bean = Gson().fromJson(json,PinPaiBean::class.java)
                        // Clearing only on refresh lets page one replace old rows while later
                        // pages append to them.
                        if (type == Constans.refresh) {
                            mDataList.clear()
                        }
                        mDataList.addAll(bean.result!!)
                        recyclerView.adapter!!.notifyDataSetChanged()
                    }

                }))
    }

    inner class FuJinAdapter (data: List<PinPaiBean.ResultBean>) :
            BaseQuickAdapter<PinPaiBean.ResultBean, BaseViewHolder>(R.layout.layout_shouye_pinpai, data){
        override fun convert(helper: BaseViewHolder, item: PinPaiBean.ResultBean) {
            CommonTools.showGlideImage(context!!,item.companyLogo!!,helper.getView(R.id.iv_icon_logo))
            CommonTools.showGlideImage(context!!,item.companyImage!!,helper.getView(R.id.iv_img_logo))
            helper.setText(R.id.tv_pinpai_name,item.companyName)
            helper.setText(R.id.item_tv_fork_number,"粉丝："+item.forkNum)
            // The button and the whole row both open the same activity with the item's companyId.
            helper.setOnClickListener(R.id.item_tv_jin_dian,View.OnClickListener {
                val intent = Intent(context!!,QiYeShopWebviewActivity::class.java)
                intent.putExtra("companyId",item.companyId)
                goToActivity(intent)
            })
            helper.setOnClickListener(R.id.llAll,View.OnClickListener {
                val intent = Intent(context!!,QiYeShopWebviewActivity::class.java)
                intent.putExtra("companyId",item.companyId)
                goToActivity(intent)
            })
        }

    }
}
