/*
 * Shows a company's membership cards in a pull-to-refresh list and opens one of two detail screens
 * when a card is tapped. The host calls bind to set companyId and shopId before the fragment is
 * shown. initData wires the title bar, the refresh listener and an adapter over mDataList.
 * onResume and each pull-to-refresh call cardQueryList, which refills mDataList from the server
 * and notifies the list. A row tap calls queryVipCardDetailByCustomerId, whose hasOwn flag picks
 * DiJiaVipDetailActivity or VipDetailsActivity; both requests run on the io scheduler, deliver on
 * the main thread and are added to mCompositeSubscription while a progress dialog shows.
 */
package com.callemex.dxt.fragment.shop

import com.callemex.dxt.fragment.requireView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.R
import com.callemex.dxt.activity.vip.DiJiaVipDetailActivity
import com.callemex.dxt.activity.vip.VipDetailsActivity
import com.callemex.dxt.base.BaseFragment
import com.callemex.dxt.bean.ShopVipCardListM
import com.callemex.dxt.bean.ShopVipCardListM.ResultBean
import com.callemex.dxt.bean.vip.VipCardDetailM
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.view.clickDelay
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ShopVipCenterFragment : BaseFragment() {

    /**
     * Set only by bind; onResume and pull-to-refresh pass it unchanged to cardQueryList.
     */
    private var companyId: String = ""
    private var shopId: Int = -1
    private var myAdapter: FuJinAdapter? = null

    /**
     * Returns this so it can be chained on creation, e.g. ShopVipCenterFragment().bind(id, 3); it
     * must run before onResume, because the first list request reads companyId there.
     */
    fun bind(companyId: String, shopId: Int): ShopVipCenterFragment {
        this.companyId = companyId
        this.shopId = shopId
        return this
    }


    override fun initData() {
        requireView().findViewById<ImageView>(R.id.iv_back_title).clickDelay {
            activity!!.finish()
        }
        requireView().findViewById<TextView>(R.id.tv_title_title).text = "会员卡"
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                // The header closes after a fixed 400 ms whatever the request does; the progress
                // dialog covers the request itself.
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(400)
                cardQueryList(companyId)
            }
        })
        // With load-more disabled, onLoadmore is never triggered and only onRefresh does work.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadmore(false)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireContext())
        // The adapter gets the same list object as mDataList, so cardQueryList refills that list
        // in place and only has to notify; assigning a new list to mDataList would leave the
        // adapter on the old one.
        myAdapter = FuJinAdapter(mDataList)
        myAdapter!!.emptyView = CommonTools.getEmptyView(requireContext(), R.mipmap.icon_no_data)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter
    }


    var mDataList = arrayListOf<ResultBean>()


    inner class FuJinAdapter(data: List<ResultBean>) :
            BaseQuickAdapter<ResultBean, BaseViewHolder>(R.layout.vip_list_layout, data) {

        override fun convert(helper: BaseViewHolder, item: ResultBean) {
            // Rows are recycled, so each bind sets the background and hides both status icons
            // again instead of keeping a previous row's state.
            helper.getView<ImageView>(R.id.iv_bg_status).setBackgroundResource(R.mipmap.icon_huiyuanka)
            helper.getView<ImageView>(R.id.iv_vip_card_status).visibility = View.GONE
            helper.getView<ImageView>(R.id.iv_shixiao_bg).visibility = View.GONE

            CommonTools.showGlideRoundedImage(requireContext(), item.logo, helper.getView(R.id.iv_vip_logo))
            helper.setText(R.id.tv_vip_name, item.name)
            helper.setOnClickListener(R.id.ll_main, View.OnClickListener {
                // The detail request is keyed by the card's id; a missing id throws here.
                queryVipCardDetailByCustomerId(item.id!!.toString())
            })
        }
    }

    /**
     * 查询会员卡详情
     */
    fun queryVipCardDetailByCustomerId(cardId: String) {
        // The dialog is closed in onCompleted or onError; the detail screen is opened in onNext,
        // which runs before onCompleted.
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.queryVipCardDetailByCustomerId(CommonTools.getHeardsMap()
                , cardId)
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
                        // The body can be read only once, so its text is kept and reused for both
                        // the status check and the parse.
                        val returnData = data.string()
                        CommonTools.parsingReturnData(returnData, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val result = JsonUtils.parse(returnData, VipCardDetailM::class.java).result!!
                                // Owning the card (hasOwn true) opens DiJiaVipDetailActivity;
                                // otherwise VipDetailsActivity opens. Both get the same cardId.
                                if (result.hasOwn) {
                                    DiJiaVipDetailActivity.openMain(requireContext(), cardId)
                                } else {
                                    VipDetailsActivity.openMain(requireContext(), cardId)
                                }
                            }
                        })
                    }
                }))
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the list each time the user returns from a detail screen.
        cardQueryList(companyId)
    }

    private fun cardQueryList(companyId: String) {
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.cardQueryList(CommonTools.getHeardsMap(), companyId)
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
                        // Exceptions from reading or parsing the body are caught and printed here,
                        // so onCompleted still follows and closes the dialog.
                        try {
                            val returnData = data.string()
                            CommonTools.parsingReturnData(returnData, object : CommonTools.Companion.OnParsingReturnListener {
                                override fun onParsingSuccess() {
                                    val m = JsonUtils.parse(returnData, ShopVipCardListM::class.java)
                                    // Clearing then adding changes the shared list in place, so
                                    // the adapter sees the new cards after the notify below.
                                    mDataList.clear()
                                    mDataList.addAll(m.result!!)
                                    requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.notifyDataSetChanged()
                                }

                            })
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }))
    }

    override fun initView(): Int {
        return R.layout.fragment_shop_vip_center
    }
}
