/*
 * Shows the user's membership cards in a pull-to-refresh list, reloading them from the server each
 * time the screen resumes and on each pull-down. The response body is read as text and checked by
 * CommonTools.parsingReturnData. On success it is parsed into MyVipCardListM, and its result
 * replaces the contents of mDataList, which the adapter was built with. The adapter is then
 * notified. Each row shows a card's logo and name, and tapping it opens DiJiaVipDetailActivity
 * with that card's id.
 */
package com.callemex.dxt.activity.user

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.callemex.dxt.R
import com.callemex.dxt.activity.vip.DiJiaVipDetailActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.MyVipCardListM
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.view.clickDelay
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.activity_my_vip.*
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MyVipActivity : BaseActivity() {

    /**
     * Built in initData around mDataList, so it exists before onResume triggers the first request.
     */
    private var myAdapter: FuJinAdapter? = null//底部列表适配器

    /**
     * Only the response handler changes this list: it clears and refills it, then notifies the
     * adapter that holds it.
     */
    var mDataList = ArrayList<MyVipCardListM.ResultBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_vip)

        // Must follow setContentView, because initData uses the synthetic view references from
        // activity_my_vip.
        initData()
    }

    private fun initData() {
        iv_back_title.clickDelay {
            finish()
        }
        tv_title_title.text = "我的会员卡"

        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                // Closes the refresh indicator after a 400 ms delay without waiting for the
                // request, which shows its own progress dialog.
                smartRefreshLayout.finishRefresh(400)
                getMyVipList()
            }

            // Left empty because loading more is switched off below.
            override fun onLoadmore(refreshlayout: RefreshLayout?) {

            }

        })
        smartRefreshLayout.setEnableLoadmore(false) //是否启用上拉刷新功能

        recyclerView.layoutManager = LinearLayoutManager(this)
        myAdapter =
            FuJinAdapter(
                mDataList
            )
        // Shown while mDataList is empty, e.g. before the first response arrives or when the
        // server returns no cards.
        myAdapter!!.emptyView=CommonTools.getEmptyView(this,R.mipmap.icon_no_data)
        recyclerView.adapter = myAdapter
    }

    override fun onResume() {
        super.onResume()
        // Fetching here rather than in onCreate reloads the list on first display and again
        // whenever the user returns from a card's detail screen.
        getMyVipList()
    }

    private fun getMyVipList() {
        // Dismissed in onCompleted or onError, whichever ends the stream.
        showProgressDialog()
        // The request runs on the IO scheduler and its callbacks run on the main thread, so they
        // can touch the views.
        mCompositeSubscription!!.add(retrofitService!!.getMyVipList(CommonTools.getHeardsMap())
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

                    try {
                        // The body is read once into a string, so the same text can be checked
                        // first and then parsed.
                        val responseData = data.string()

                        CommonTools.parsingReturnData(responseData,
                            object : CommonTools.Companion.OnParsingReturnListener {
                                override fun onParsingSuccess() {
                                    val bean =
                                        JsonUtils.parse(responseData, MyVipCardListM::class.java)
                                    // Clearing before adding makes each load replace the list
                                    // instead of appending, so repeated refreshes never duplicate
                                    // cards.
                                    mDataList.clear()
                                    mDataList.addAll(bean.result!!)
                                    recyclerView.adapter!!.notifyDataSetChanged()

                                }
                            })
                    } catch (e: Exception) {
                        // Failures while reading the body are only printed, and the list keeps its
                        // previous contents.
                        e.printStackTrace()
                    }
                }
            }))
    }


    /**
     * Inner so it can use the activity as the context for image loading and for opening the detail
     * screen.
     */
    inner class FuJinAdapter(data: List<MyVipCardListM.ResultBean>) :
        BaseQuickAdapter<MyVipCardListM.ResultBean, BaseViewHolder>(
            R.layout.vip_list_layout,
            data
        ) {


        override fun convert(helper: BaseViewHolder, item: MyVipCardListM.ResultBean) {

            // Every row gets the same card background, and both status images are hidden
            // regardless of the item.
            helper.getView<ImageView>(R.id.iv_bg_status)
                .setBackgroundResource(R.mipmap.icon_huiyuanka)

            helper.getView<ImageView>(R.id.iv_vip_card_status)
                .visibility = View.GONE
            helper.getView<ImageView>(R.id.iv_shixiao_bg)
                .visibility = View.GONE

            CommonTools.showGlideRoundedImage(this@MyVipActivity,
                item.logo,
                helper.getView<RoundedImageView>(R.id.iv_vip_logo)
            )

            helper
                .setText(R.id.tv_vip_name, item.name)
                .setOnClickListener(R.id.ll_click,
                    View.OnClickListener { DiJiaVipDetailActivity.openMain(this@MyVipActivity,item.id!!.toString()) })


        }
    }
}
