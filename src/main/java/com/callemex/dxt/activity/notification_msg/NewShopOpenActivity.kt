/*
 * Lists messages in a pull-to-refresh RecyclerView and opens MsgDetailActivity when a row is
 * tapped. getData posts a TongZhiBean query with page size 10 through retrofitService on an io
 * thread and handles the reply on the main thread. On a parsed success it either replaces the rows
 * (refresh) or appends to them (load more), and it advances pageNo. The list reloads from page 1
 * on every onResume and on pull-down, and loads the next page on pull-up, so pageNo is the state
 * linking successive calls.
 */
package com.callemex.dxt.activity.notification_msg

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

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
import com.callemex.dxt.widget.AppTitleBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import kotlinx.android.synthetic.main.activity_new_shop_open.*

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/** 新店报到 */
class NewShopOpenActivity : BaseActivity() {
    private var myAdapter: FuJinAdapter? = null
    /**
     * Backs FuJinAdapter; getData changes this same instance in place rather than replacing it,
     * then calls notifyDataSetChanged.
     */
    private var mDataList: ArrayList<XiTongMsgBean.ResultBean> = ArrayList()
    var type: Int = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_shop_open)

        //头部
        findViewById<AppTitleBar>(R.id.app_title_bar).back.clickDelay{finish()}

        recyclerView.layoutManager = LinearLayoutManager(this)
        myAdapter = FuJinAdapter(mDataList)
        // The adapter shows this view while mDataList is empty, for example after a refresh that
        // returned no results.
        myAdapter!!.setEmptyView(CommonTools.getEmptyView(this))
        recyclerView.adapter = myAdapter
        //下拉刷新
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                getData(Constans.loadmore)
                // finishLoadmore(500) ends the indicator after a fixed 500 ms delay, whether or
                // not the request has returned.
                smartRefreshLayout.finishLoadmore(500)
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                getData(Constans.refresh)
                // Uses the same fixed delay; the rows themselves change later, when
                // onParsingSuccess runs.
                smartRefreshLayout.finishRefresh(500)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloads page 1 each time the screen returns to the foreground, for example after coming
        // back from MsgDetailActivity, which drops pages loaded earlier.
        getData(Constans.refresh)
    }

    private fun getData(freshType: Int) {
        // With pageNo 3, a load more asks for page 4 and a refresh asks for page 1. pageNo only
        // changes once a reply parses successfully, so a failed request asks for the same page
        // next time.
        val nextPage = if (freshType == Constans.refresh) 1 else pageNo + 1
        val bean = TongZhiBean(2, TongZhiBean.PageBean(nextPage, 10))
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.queryMessageList(CommonTools.getHeardsMap(), bean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        // The progress dialog shown before the request is dismissed either here or
                        // in onError.
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(data: ResponseBody) {
                        // The body is read once into s, which serves both the status check and the
                        // parse.
                        val s = data.string()
                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val msgBean = JsonUtils.parse(s, XiTongMsgBean::class.java)
                                pageNo = nextPage
                                if (freshType == Constans.refresh) {
                                    // Only a refresh drops the old rows; load more keeps them and
                                    // appends the new page after them.
                                    mDataList.clear()
                                }
                                mDataList.addAll(msgBean.result!!)
                                recyclerView!!.adapter!!.notifyDataSetChanged()
                            }
                        })
                    }
                }))
    }

    private fun changeOrderMessageStatus(bean: OrderMessageListM.ResultBean.ExtraStrBean) {

        val map = HashMap<String, Any>()
        map["pushNo"] = bean.pushNo!!
        map["status"] = "1"
        mCompositeSubscription!!.add(retrofitService!!.changeOrderMessageStatus(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(map)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(data: ResponseBody) {
                        val s = data.string()
                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                            }
                        })
                    }
                }))
    }

    inner class FuJinAdapter(data: List<XiTongMsgBean.ResultBean>) : BaseQuickAdapter<XiTongMsgBean.ResultBean, BaseViewHolder>(R.layout.express_notice_layout, data) {

        protected override fun convert(helper: BaseViewHolder, item: XiTongMsgBean.ResultBean) {
            CommonTools.showGlideRoundedImage(this@NewShopOpenActivity, item.image!!, helper.getView(R.id.ivMessagePic))
            helper.setText(R.id.tvMessageTime, item.createTime)
                    .setText(R.id.tvMessageTitle, item.title)
                    .setText(R.id.tvMessageContent, item.content)

            // Passing false hides tvLookOrderDetail in every row of this list.
            helper.setGone(R.id.tvLookOrderDetail, false)
            //消息详情
            helper.setOnClickListener(R.id.ll_parent, View.OnClickListener {
                val intent = Intent(this@NewShopOpenActivity, MsgDetailActivity::class.java)
                // The key "data" must match the key MsgDetailActivity reads with
                // getSerializableExtra.
                intent.putExtra("data", item)
                goToActivity(intent, false)
            })
        }
    }
}
