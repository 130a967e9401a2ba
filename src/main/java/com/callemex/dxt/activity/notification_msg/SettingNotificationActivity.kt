/*
 * Shows a paged list of notification messages fetched from the server, with pull-to-refresh and
 * load-more. onCreate binds a FuJinAdapter to mDataList and wires up the refresh layout. onResume
 * and both gestures call getData, which requests one page of ten on an IO thread. Back on the main
 * thread, getData updates pageNo and mDataList and then notifies the adapter. The adapter reads
 * mDataList directly, so the list should only change on the main thread, with a notify after each
 * change.
 */
package com.callemex.dxt.activity.notification_msg

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.OrderMessageListM
import com.callemex.dxt.bean.TongZhiBean
import com.callemex.dxt.bean.XiTongMsgBean
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.view.clickDelay
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.activity_setting_notification.*
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 消息通知
 */
class SettingNotificationActivity : BaseActivity() {
    /**
     * Created in onCreate around the same mDataList instance, so rows change by mutating that list
     * and then notifying.
     */
    private var myAdapter: FuJinAdapter? = null
    var mDataList = ArrayList<XiTongMsgBean.ResultBean>()
    var type = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_notification)
        app_title_bar.back.clickDelay {
            finish()
        }
        //刷新View
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        myAdapter = FuJinAdapter(mDataList)
        // Shown whenever mDataList is empty, for example before the first response arrives or when
        // the server returns no messages.
        myAdapter!!.setEmptyView(CommonTools.getEmptyView(this))
        recyclerView.adapter = myAdapter
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                getData(Constans.loadmore)
                // The load-more spinner closes after a fixed 500 ms delay, whether or not the
                // request has finished or succeeded; the progress dialog in getData follows the
                // request itself.
                smartRefreshLayout.finishLoadmore(500)
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                getData(Constans.refresh)
                smartRefreshLayout.finishRefresh(500)
            }
        })

    }


    //通知
    override fun onResume() {
        super.onResume()
        // Reloads from page 1 each time the screen returns to the foreground, so earlier load-more
        // pages are dropped on return.
        getData(Constans.refresh)
    }

    //控制刷新和加载更多
    private fun getData(freshType:Int) {
        //刷新
        // A refresh always restarts at page 1; any other freshType moves on to the next page.
        val nextPage = if(freshType==Constans.refresh) 1 else pageNo + 1
        // Requests pages of 10 items; for example, with pageNo 3, load-more asks for page 4, while
        // refresh asks for page 1.
        var param = TongZhiBean(1,TongZhiBean.PageBean(nextPage,10))
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.queryMessageList(CommonTools.getHeardsMap(),param!!)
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
                        val responseString = data.string()
                        CommonTools.parsingReturnData(responseString, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val bean = JsonUtils.parse(responseString, XiTongMsgBean::class.java)
                                // pageNo advances only after a successful parse, so a failed
                                // load-more leaves it unchanged and the next attempt asks for the
                                // same page again.
                                pageNo = nextPage
                                if(freshType==Constans.refresh){
                                    // Clearing happens here rather than before the request, so the
                                    // old rows stay visible until the new first page arrives.
                                    mDataList.clear()
                                }
                                // Load-more pages are appended after the existing rows, so the
                                // list grows by up to 10 items per successful page.
                                mDataList!!.addAll(bean.result!!)
                                recyclerView.adapter!!.notifyDataSetChanged()
                            }
                        })
                    }

                }))
    }

    private fun changeOrderMessageStatus(messageBean: OrderMessageListM.ResultBean.ExtraStrBean) {
        var param = HashMap<String, Any>()
        // A null pushNo throws here, before any request is built or sent.
        param!!["pushNo"] = messageBean.pushNo!!
        param!!["status"] = "1"
        mCompositeSubscription!!.add(retrofitService!!.changeOrderMessageStatus(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(param!!))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(data: ResponseBody) {
                        var responseString = data.string()
                        CommonTools.parsingReturnData(responseString, object : CommonTools.Companion.OnParsingReturnListener {
                            // A successful response triggers no local change; neither the list nor
                            // the adapter is updated.
                            override fun onParsingSuccess() {
                            }
                        })
                    }
                }))
    }

    inner class FuJinAdapter(data: List<XiTongMsgBean.ResultBean>) : BaseQuickAdapter<XiTongMsgBean.ResultBean, BaseViewHolder>(R.layout.express_notice_layout, data) {
        override fun convert(helper: BaseViewHolder, item: XiTongMsgBean.ResultBean) {
            // A null image throws here through !!, so every item from the server needs an image
            // value.
            CommonTools.showGlideRoundedImage(this@SettingNotificationActivity, item!!.image!!, helper.getView(R.id.ivMessagePic))
            helper.setText(R.id.tvTime, item!!.createTime) //时间
                    .setText(R.id.tvTitle, item!!.title) //标题
                    .setText(R.id.tvMessageContent, item!!.content) //内容
            // In BaseViewHolder, setGone with false sets the view to GONE, so the detail link is
            // hidden and takes no layout space on every row.
            helper.setGone(R.id.tvLookOrderDetail,false) //是否显示查看详情
        }
    }
}
