/*
 * Pages through refunds of one status. bind sets the status before the fragment is shown. initData
 * wires refresh, load-more and the adapter, and each onResume reloads the first page. getData asks
 * for the next page and, on a successful parse, either replaces or extends mDataList, which the
 * adapter reads directly. Rows are built in code by RefundHolder, and a tap passes the refund to
 * openDetail, which picks the detail screen by refund type.
 */
package com.callemex.dxt.fragment.order

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.callemex.dxt.Constans
import com.callemex.dxt.R
import com.callemex.dxt.activity.order.tuikuan.RefundGoodsAndMoneyDetailActivity
import com.callemex.dxt.activity.order.tuikuan.RefundOnlyMoneyDetailActivity
import com.callemex.dxt.base.BaseFragment
import com.callemex.dxt.util.CommonTools
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.fragment_order_list.*
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * One tab of the after-sales centre: the user's refunds of one status (-1 all, 1 pending), twenty a
 * page. A row opens the refund's detail: money-only refunds (refundType "1") or goods and money.
 */
class RefundOrderListFragment : BaseFragment() {

    /** One refund as the list shows it. */
    class RefundItem {
        /**
         * Gson fills these fields from the JSON keys of the same names; any key that is absent
         * stays null.
         */
        var refundId: String? = null
        var refundType: String? = null
        var shopName: String? = null
        var statusName: String? = null
        var refundAmount: String? = null
        var createTime: String? = null
    }

    /**
     * Only result is read from the reply.
     */
    private class RefundListM {
        var result: List<RefundItem>? = null
    }

    /**
     * Stays -1 (all refunds) when bind is never called.
     */
    private var type: Int = -1
    private val mDataList = ArrayList<RefundItem>()

    /** The refund status to list; returns this so it can follow the constructor. */
    fun bind(status: Int): RefundOrderListFragment {
        // Must be set before the first onResume, because getData reads type there.
        type = status
        return this
    }

    override fun initView(): Int {
        return R.layout.fragment_order_list
    }

    override fun initData() {
        smartRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                // The spinner stops after 400 ms, whether or not the reply has arrived.
                smartRefreshLayout.finishLoadmore(400)
                getData(Constans.loadmore)
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                smartRefreshLayout.finishRefresh(400)
                getData(Constans.refresh)
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = RefundAdapter()
    }

    override fun onResume() {
        super.onResume()
        // Every resume, including a return from a detail screen, reloads page 1 and drops any
        // later pages.
        getData(Constans.refresh)
    }

    private fun getData(freshType: Int) {
        // Without a service no request is made and the list keeps what it had.
        if (retrofitService == null) return
        // A refresh asks for page 1 and a load-more asks for pageNo + 1, so pageNo 2 asks for 3.
        val nextPage = if (freshType == Constans.refresh) 1 else pageNo + 1
        val params = HashMap<String, Any>()
        params["refundStatus"] = type
        val paramsPage = HashMap<String, Any>()
        paramsPage["pageNo"] = nextPage
        paramsPage["pageSize"] = "20"
        showProgressDialog()
        // The subscription is added to mCompositeSubscription along with the fragment's other
        // requests.
        mCompositeSubscription!!.add(
            retrofitService!!.queryRefund(CommonTools.getHeardsMap(), CommonTools.getBodyMapForParamsAndPage(params, paramsPage))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        // The dialog is closed both on completion and on error.
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                    }

                    override fun onNext(data: ResponseBody) {
                        // The body can be read only once, so its text is kept in s for the
                        // callback.
                        val s = data.string()
                        CommonTools.parsingReturnData(s, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val bean = Gson().fromJson(s, RefundListM::class.java)
                                // pageNo moves only after a successful parse, so a failed
                                // load-more asks for the same page again.
                                pageNo = nextPage
                                if (freshType == Constans.refresh) {
                                    mDataList.clear()
                                }
                                // A reply with no result adds nothing; after a refresh this leaves
                                // the list empty.
                                mDataList.addAll(bean.result ?: emptyList())
                                recyclerView.adapter!!.notifyDataSetChanged()
                            }
                        })
                    }
                })
        )
    }

    private fun openDetail(item: RefundItem) {
        // A refund without an id opens nothing.
        val id = item.refundId ?: return
        if (item.refundType == "1") {
            RefundOnlyMoneyDetailActivity.openMain(context!!, id)
        } else {
            RefundGoodsAndMoneyDetailActivity.openMain(context!!, id)
        }
    }

    private inner class RefundAdapter : RecyclerView.Adapter<RefundHolder>() {
        /**
         * Each row is built in code by RefundHolder; no layout is inflated.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RefundHolder(parent.context)

        override fun getItemCount() = mDataList.size

        override fun onBindViewHolder(holder: RefundHolder, position: Int) {
            val item = mDataList[position]
            holder.shop.text = item.shopName ?: ""
            holder.status.text = item.statusName ?: ""
            // A missing amount shows as "0".
            holder.amount.text = "退款金额：¥" + (item.refundAmount ?: "0")
            holder.time.text = item.createTime ?: ""
            // The listener is set again on each bind, so a recycled row opens its current refund.
            holder.itemView.setOnClickListener { openDetail(item) }
        }
    }

    private class RefundHolder(context: Context) : RecyclerView.ViewHolder(LinearLayout(context)) {
        val shop = TextView(context)
        val status = TextView(context)
        val amount = TextView(context)
        val time = TextView(context)

        init {
            val row = itemView as LinearLayout
            // 12 dp converted to pixels: at density 3 this gives 36 px of padding and an 18 px gap
            // below each row.
            val pad = (12 * context.resources.displayMetrics.density).toInt()
            row.orientation = LinearLayout.VERTICAL
            row.setPadding(pad, pad, pad, pad)
            row.setBackgroundColor(Color.WHITE)
            row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { bottomMargin = pad / 2 }
            shop.setTextColor(Color.parseColor("#333333"))
            shop.textSize = 15f
            status.setTextColor(Color.parseColor("#FF4E1E"))
            amount.setTextColor(Color.parseColor("#565656"))
            time.setTextColor(Color.parseColor("#A0A0A0"))
            row.addView(shop)
            row.addView(status)
            row.addView(amount)
            row.addView(time)
        }
    }
}
