/*
 * Shows a paged list of order push notifications and opens a matching screen when one is tapped.
 * onCreate connects the RecyclerView to FuJinAdapter over mDataList and wires pull-to-refresh and
 * load-more to getData. onResume reloads page one each time the screen comes back to the front.
 * getData sends type and paging to jpushOrderList and, when the response parses successfully,
 * replaces or extends mDataList. Tapping an unread item first goes through
 * changeOrderMessageStatus, which reports it as read and then calls tiaoZhuanActivity; tapping a
 * read item goes straight to tiaoZhuanActivity, which picks the screen from the item's extra
 * codes.
 */
package com.callemex.dxt.activity.notification_msg

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView
import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.activity.order.details.DaoDianOrderDetailActivity
import com.callemex.dxt.activity.order.details.PeiSongOrderDetailActivity
import com.callemex.dxt.activity.order.tuikuan.RefundGoodsAndMoneyDetailActivity
import com.callemex.dxt.activity.order.tuikuan.RefundOnlyMoneyDetailActivity
import com.callemex.dxt.activity.youhuiquan.YouHuiQuanActivity
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.OrderMessageListM
import com.callemex.dxt.util.CommonTools
import com.callemex.dxt.util.JsonUtils
import com.callemex.dxt.view.clickDelay
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.activity_order_notification.*

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 订单通知列表
 */
class OrderNotificationActivity : BaseActivity() {

    private var myAdapter: FuJinAdapter? = null
    /**
     * Rows shown by the adapter; getData changes this list in place and then calls
     * notifyDataSetChanged rather than replacing it.
     */
    var mDataList: ArrayList<OrderMessageListM.ResultBean> = ArrayList()
    /**
     * Sent as the "type" request parameter on every list call; nothing here changes it from 1.
     */
    var type: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_order_notification)
        app_title_bar.back.clickDelay({ finish() })

        recyclerView.layoutManager = LinearLayoutManager(this)
        myAdapter = FuJinAdapter(mDataList)
        myAdapter!!.setEmptyView(CommonTools.getEmptyView(this))
        recyclerView.adapter = myAdapter

        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                getData(Constans.loadmore)
                // The spinner stops after 500 ms whether or not the request has finished, since
                // getData does not report completion back.
                smartRefreshLayout.finishLoadmore(500)
            }

            override fun onRefresh(refreshlayout: RefreshLayout?) {
                getData(Constans.refresh)
                smartRefreshLayout.finishRefresh(500)
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // Because page one is reloaded on every resume, coming back from a detail screen refetches
        // the list, so read state set by changeOrderMessageStatus shows up.
        getData(Constans.refresh)
    }

    private fun getData(fresh_type: Int) {
        // The page advances only once the requested page arrives.
        val nextPage = if (fresh_type == Constans.refresh) 1 else pageNo + 1
        val params = HashMap<String, Any>()
        // The filter and the paging values are kept in separate maps, and both are passed to
        // getBodyMapForParamsAndPage.
        params.put("type", type)

        val pageParam = HashMap<String, Any>()
        pageParam.clear()
        pageParam.put("pageNo", nextPage)
        // The page size is sent as the string "10", not a number.
        pageParam.put("pageSize", "10")

        // Closed by onCompleted or onError below.
        showProgressDialog()

        mCompositeSubscription!!.add(retrofitService!!.jpushOrderList(
                CommonTools.getHeardsMap(),
                CommonTools.getBodyMapForParamsAndPage(params, pageParam))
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
                        // The body is read once into s, because an OkHttp ResponseBody can only be
                        // consumed once, and s is reused for parsing.
                        val s = data.string()
                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val m = JsonUtils.parse(s, OrderMessageListM::class.java)
                                // Example: with pageNo at 2, load-more asks for page 3 and pageNo
                                // becomes 3 here; if the call fails, pageNo stays at 2 and the
                                // next load-more asks for page 3 again.
                                pageNo = nextPage
                                if (fresh_type == Constans.refresh) {
                                    // The list is cleared only after a successful refresh, so a
                                    // failed refresh keeps the old rows on screen.
                                    mDataList.clear()
                                }
                                mDataList.addAll(m.result!!)
                                recyclerView.adapter!!.notifyDataSetChanged()
                            }
                        })
                    }

                })

        )
    }

    inner class FuJinAdapter(data: MutableList<OrderMessageListM.ResultBean>) : BaseQuickAdapter<OrderMessageListM.ResultBean, BaseViewHolder>(R.layout.express_notice_layout, data) {
        override fun convert(helper: BaseViewHolder, item: OrderMessageListM.ResultBean) {
            // extraStr is itself a JSON string; it is parsed on every bind to get the image,
            // pushNo and the routing codes.
            val bean = Gson().fromJson(item.extraStr, OrderMessageListM.ResultBean.ExtraStrBean::class.java)
            CommonTools.showGlideRoundedImage(this@OrderNotificationActivity, bean.image!!, helper.getView<RoundedImageView>(R.id.ivMessagePic))
            helper.setText(R.id.tvTime, item.createTime)
                    .setText(R.id.tvTitle, item.title)
                    .setText(R.id.tvContent, item.content)
                    .setOnClickListener(R.id.tvLookOrderDetail, {
                        // The detail button and the whole row behave the same: an unread item is
                        // marked read before navigating, a read item navigates directly.
                        if (item.isRead == 0) {
                            changeOrderMessageStatus(bean)
                        } else {
                            tiaoZhuanActivity(bean)
                        }
                    })
                    .setOnClickListener(R.id.ll_parent, {
                        if (item.isRead == 0) {
                            changeOrderMessageStatus(bean)
                        } else {
                            tiaoZhuanActivity(bean)
                        }
                    })
        }
    }

    /**
     * APP消息阅读并跳转
     */
    internal fun changeOrderMessageStatus(bean: OrderMessageListM.ResultBean.ExtraStrBean) {
        val params = HashMap<String, Any>()
        // pushNo from the parsed extra identifies the message on the server; status "1" is the
        // value sent to mark it read.
        params["pushNo"] = bean.pushNo!!
        params["status"] = "1"

        mCompositeSubscription!!.add(retrofitService!!.changeOrderMessageStatus(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParams(params))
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

                        val s = data.string()

                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                // Navigation happens only after a successful parse, so on an error
                                // or a failed parse the user stays on the list.
                                tiaoZhuanActivity(bean)
                            }
                        })

                    }

                }))


    }

    internal fun tiaoZhuanActivity(bean: OrderMessageListM.ResultBean.ExtraStrBean) {
        // Type 1 and any code not listed below do nothing.
        when (bean.type) {
            1 -> {
            }

            // Example: type 5 with orderType "1" opens PeiSongOrderDetailActivity; any other
            // orderType, including null, opens DaoDianOrderDetailActivity.
            2, 3, 5, 10, 13, 14 -> when (bean.orderType) {//订单详情
                "1"//配送
                -> {
                    PeiSongOrderDetailActivity.openMain(this, bean.orderId.toString())
                }
                else//到店
                -> {
                    DaoDianOrderDetailActivity.openMain(this, bean.orderId.toString())
                }
            }
            // Example: type 8 with refundType "1" opens RefundOnlyMoneyDetailActivity; any other
            // value, including null, opens RefundGoodsAndMoneyDetailActivity.
            4, 6, 7, 8, 9, 11, 12, 15, 16 -> when (bean.refundType) {//退款详情
                "1" //仅退款
                -> {
                    RefundOnlyMoneyDetailActivity.openMain(this, bean.orderId.toString())
                }
                else//退货退款
                -> {
                    RefundGoodsAndMoneyDetailActivity.openMain(this, bean.orderId.toString())
                }
            }
            17 -> {
                // Unlike the other branches, no order id is passed to this screen.
                goToActivity(Intent(this, YouHuiQuanActivity::class.java), false)
            }
        }
    }

}
