/*
 * Shows the signed-in user's browsing history as a paged list, lets the user open a product,
 * delete one entry by swiping it away, or clear the whole history from the title bar. Each of the
 * three server calls shows the progress dialog, runs on the IO scheduler, delivers results on the
 * main thread and is added to mCompositeSubscription. queryHistoryList rewrites mDataList, the
 * list the adapter was built over, and then notifies the adapter. deleteHistoryList then brings
 * the list back into step with the server, either by clearing it or by reloading it.
 */
package com.callemex.dxt.activity.user

import android.content.Intent
import android.graphics.Canvas
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemSwipeListener
import com.google.gson.Gson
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
import kotlinx.android.synthetic.main.activity_my_zhu_ji.*
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MyZuJiActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // No data is requested here; the first page is loaded by onResume, which runs after
        // onCreate and again each time the screen returns to the front.
        setContentView(R.layout.activity_my_zhu_ji)
        iv_back_title.clickDelay { finish() }
        tv_title_title.text = "我的足迹"

        //标题清空按钮
        tv_right_title.text = "清空"
        tv_right_title.clickDelay {
            // Type "1" with an empty spuNo and position -1 marks a full clear. On success,
            // deleteHistoryList empties the local list because the position is -1.
            deleteHistoryList("1", "", -1)
        }


        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                // The indicator is closed on a fixed 400 ms delay, so it does not wait for the
                // request to finish.
                smartRefreshLayout.finishLoadmore(400)
                queryHistoryList(Constans.loadmore)
            }

            override fun onRefresh(refreshlayout: RefreshLayout?) {
                smartRefreshLayout.finishRefresh(400)
                queryHistoryList(Constans.refresh)
            }
        })


        recyclerView.layoutManager = LinearLayoutManager(this)
        myAdapter = FuJinAdapter(mDataList)
        // The empty view appears whenever mDataList has no items, for example after the list is
        // cleared.
        myAdapter!!.setEmptyView(CommonTools.getEmptyView(this))
        recyclerView.adapter = myAdapter


        // The callback routes drag and swipe gestures to myAdapter's handlers, so the swipe
        // listener below only fires once this helper is attached.
        val callback = ItemDragAndSwipeCallback(myAdapter)
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(recyclerView)


        // 开启滑动删除
        myAdapter!!.enableSwipeItem()
        myAdapter!!.setOnItemSwipeListener(object : OnItemSwipeListener {
            override fun onItemSwipeStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {

            }

            override fun clearView(viewHolder: RecyclerView.ViewHolder?, pos: Int) {

            }

            // pos indexes mDataList, the list the adapter was built over, so the swiped entry's
            // spuNo is read from it before the server call. Type "2" deletes that one entry.
            override fun onItemSwiped(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                val spuNoStr = mDataList[pos].spuNo!!
                deleteHistoryList("2", spuNoStr, pos)
            }

            override fun onItemSwipeMoving(canvas: Canvas?, viewHolder: RecyclerView.ViewHolder?, dX: Float, dY: Float, isCurrentlyActive: Boolean) {

            }
        })

    }

    /**
     * Holds every row loaded so far, across pages. A refresh empties it and a load-more appends to
     * it.
     */
    var mDataList = ArrayList<MyShouCangListM.ResultBean>()
    var myAdapter: FuJinAdapter? = null

    /**
     * Binds one history entry per row. A tap on the row starts a detail lookup rather than opening
     * the page directly.
     */
    inner class FuJinAdapter(data: MutableList<MyShouCangListM.ResultBean>) : BaseItemDraggableAdapter<MyShouCangListM.ResultBean, BaseViewHolder>(R.layout.item_shoucang, data) {
        override fun convert(helper: BaseViewHolder, item: MyShouCangListM.ResultBean) {
            // carouselImageArr must be non-null. When it is empty, no image is loaded into
            // ivGoodsPic.
            if (!item.carouselImageArr!!.isEmpty()) {
                CommonTools.showGlideRoundedImage(this@MyZuJiActivity, item.carouselImageArr!![0], helper.getView(R.id.ivGoodsPic))
            }

            helper.setText(R.id.tvGoodsName, item.productName)
                    .setText(R.id.tvGoodsShuoMing, item.productSubTitle)
                    .setText(R.id.tvShopName, item.shopName)
                    .setText(R.id.tvPrice, item.priceStr)
                    .setText(R.id.tvYiShouCang, item.viewTime.toString())


                    .setOnClickListener(R.id.llAll, View.OnClickListener {
                        queryProductDetail(item.spuNo!!)
                    })

        }
    }

    // 查询商品详情，再按返回结果跳转到商品详情页
    fun queryProductDetail(spuNo: String) {
        // Latitude and longitude must already be set in Constans, because the !! calls throw if
        // either is null.
        showProgressDialog()
        val map = HashMap<String, Any>()
        map.put("lat", Constans.latitude!!)
        map.put("lng", Constans.longitude!!)
        map.put("spuNo", spuNo)
        mCompositeSubscription!!.add(retrofitService!!.queryProductDetail(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(map))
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
                        // Any code other than "200" still opens the detail page, using the spuNo
                        // that was tapped. On "200", the shopSpuNo from the response is sent
                        // instead.
                        when (baseM.code) {
                            "200" -> {
                                val teShuGoodsBean = Gson().fromJson(string, TeShuGoodsBean::class.java)
                                val intent = Intent(MyApp.context!!, GoodsDetialWebActivity::class.java)
                                intent.putExtra("spuNo", teShuGoodsBean.result.shopSpuNo)
                                goToActivity(intent, false)
                            }
                            else -> {
                                val intent = Intent(MyApp.context!!, GoodsDetialWebActivity::class.java)
                                intent.putExtra("spuNo", spuNo)
                                goToActivity(intent, false)
                            }
                        }
                    }
                }))
    }

    // 每一次点击进入，重新刷新数据
    override fun onResume() {
        super.onResume()
        // Because the list is reloaded from page 1 on every resume, changes made on other screens
        // show up here, and the list restarts at its first page.
        queryHistoryList(Constans.refresh)
    }

    fun queryHistoryList(type: Int) {
        // Refresh restarts at page 1. Load-more asks for the page after the last one loaded, so
        // successive load-mores ask for pages 2, 3, and so on, 20 items each.
        val nextPage = if (type == Constans.refresh) 1 else pageNo + 1

        val map = HashMap<String, Any>()
        val paramsMap = HashMap<String, Any>()
        // For example, with pageNo at 2, a load-more asks for page 3. If that request fails,
        // pageNo stays at 2, so the next load-more asks for page 3 again.
        paramsMap.put("pageNo", nextPage)
        paramsMap.put("pageSize", 20)
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.queryHistoryList(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParamsAndPage(map, paramsMap))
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
                                val myShouCangListM = Gson().fromJson(string, MyShouCangListM::class.java)
                                // pageNo only advances after a successful parse, which keeps it in
                                // step with the pages actually held in mDataList.
                                pageNo = nextPage
                                if (type == Constans.refresh) {
                                    // The list is cleared only once the new page has arrived, so a
                                    // failed refresh leaves the old rows on screen.
                                    mDataList.clear()
                                }

                                // result must be non-null for this line to work. An empty result
                                // adds nothing and leaves pageNo at the requested page.
                                mDataList.addAll(myShouCangListM.result!!)


                                recyclerView.adapter!!.notifyDataSetChanged()
                            }
                        })
                    }
                }))
    }

    /**
     * type selects the kind of delete: "1" clears everything and "2" deletes a single spuNo.
     * postion is -1 for a full clear, or the row index for a swipe.
     */
    fun deleteHistoryList(type: String, spuNoStr: String, postion: Int) {
        val map = HashMap<String, Any>()
        map.put("type", type)
        map.put("spuNo", spuNoStr)
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.deleteHistoryList(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                        // The swiped row was already removed locally, so reload to show it again.
                        if (postion != -1) {
                            // A failed full clear skips the reload, so the list shown is left as
                            // it was.
                            queryHistoryList(Constans.refresh)
                        }
                    }

                    override fun onNext(data: ResponseBody) {
                        val string = data.string()
                        CommonTools.parsingReturnData(string, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                // For a single swipe, no local removal happens here. The adapter
                                // is only re-notified about whatever mDataList now holds.
                                if (postion == -1) {
                                    mDataList.clear()
                                }
                                myAdapter!!.notifyDataSetChanged()
                            }
                        })
                    }
                }))
    }

}
