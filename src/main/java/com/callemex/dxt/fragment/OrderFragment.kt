/*
 * Shows a paged, pull-to-refresh list of orders filtered by a type string. onViewCreated builds
 * the presenter, adapter and dialogs, then loads page 1. The shared dataView callback takes every
 * page result and either replaces the rows (page 1) or appends them, then sets the empty-state
 * image through dispaly. Push events reach this fragment through the static MyReceiver.listener,
 * which calls reData to close any open dialog and reload from page 1. onDestroyView clears that
 * listener only if it is still the one this fragment registered.
 */
package com.callemex.dxt.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.bean.GoodsOrderList
import com.callemex.dxt.dialag.HXDialog
import com.callemex.dxt.dialag.StorePayDialog
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.jpush.MyReceiver
import kotlinx.android.synthetic.main.fragment_data.*

import java.util.HashMap

class OrderFragment : Fragment() {
    /**
     * Order filter passed to getOrderList. It stays "all" unless bind replaces it before
     * onViewCreated.
     */
    var type = "all"
    var cPresenter: CPresenter? = null
    /**
     * Load-more increments this before requesting, and error rolls it back, so a retry asks for
     * the same page.
     */
    var page = 1
    var adapter: BaseQuickAdapter<GoodsOrderList.DataBeanX.ListBean.DataBean, BaseViewHolder>? = null
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_data, container, false)
    }

    /**
     * Returns this so creating the fragment and setting the filter can be chained. It must run
     * before onViewCreated, which makes the first request with the current type.
     */
    fun bind(type: String): OrderFragment {
        this.type = type;
        return this;
    }

    var hxDialog: HXDialog? = null
    var payDialog: StorePayDialog? = null
    /**
     * Holds the listener this fragment last put into the static MyReceiver.listener, so
     * onDestroyView can tell whether it still owns that slot.
     */
    private var pushListener: MyReceiver.HxListener? = null
    var option = 0
    var params = HashMap<String, String>()
    var parame = HashMap<String, String>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cPresenter = CPresenter(context!!)
        pullRefreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_SMARTISAN)
        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onMove(ismove: Boolean) {

            }

            override fun onRefresh() {
                shuaxin()
            }

        })
        hxDialog = HXDialog(context!!, "000", "0")
        // Overwrites any listener registered globally, so the last fragment to run this line
        // receives push callbacks.
        MyReceiver.listener = object : MyReceiver.HxListener {
            override fun upUiData(type: String) {
                reData()
            }
        }.also { pushListener = it }

        adapter = AdapterUtli.getSCOrder(cPresenter!!, object : AdapterUtli.OrderListener {
            override fun storePay(order_sn: String, hx_code: String) {
                payDialog = StorePayDialog(context!!, order_sn, hx_code)
                payDialog!!.show()
            }

            override fun hx(order_sn: String, hx_code: String) {
                hxDialog = HXDialog(context!!, order_sn, hx_code)
                hxDialog!!.show()
                // Registers again in case another fragment has taken the static slot since
                // onViewCreated, so the push for this order refreshes this list.
                MyReceiver.listener = object : MyReceiver.HxListener {
                    override fun upUiData(type: String) {
                        reData()
                    }
                }.also { pushListener = it }
            }
        })
        review.layoutManager = LinearLayoutManager(context)//创建布局管理
        review.adapter = adapter
        // For example, with page at 2 the next scroll to the end requests page 3; if that request
        // fails, error sets page back to 2.
        adapter!!.setOnLoadMoreListener {
            page++
            cPresenter!!.getOrderList(page, type, dataView)
        }
        shuaxin()
    }

    var dataView: BaseView<GoodsOrderList> = object : BaseView<GoodsOrderList> {
        override fun result(bean: GoodsOrderList) {
            // A response can arrive after the view is destroyed, when the synthetic view
            // properties are unusable, so the result is dropped.
            if (view == null) return
            pullRefreshLayout.isRefreshing = false//刷新完毕，下拉控件收回
            // An empty later page or a non-200 code ends load-more without changing the rows
            // already shown; an empty page 1 clears them.
            if (bean.data.list.data.size > 0 || page == 1) {
                if (bean.code == 200) {
                    if (page == 1) adapter!!.setNewData(bean.data.list.data)
                    else adapter!!.addAll(bean.data.list.data)
                    adapter!!.loadMoreComplete()

                } else adapter!!.loadMoreEnd()
            } else adapter!!.loadMoreEnd()
            dispaly()
        }

        override fun error() {
            if (view == null) return
            pullRefreshLayout.isRefreshing = false
            // Page 1 is never decremented, so a failed refresh still leaves page at 1.
            if (page > 1) page--
            adapter!!.loadMoreFail()
            dispaly()
        }
    }

    fun reData() {
        hxDialog?.dismiss()
        payDialog?.dismiss()
        ToastUtils.toast("订单完成")
        shuaxin()

    }

    /**
     * Resetting page to 1 makes result replace the rows instead of appending to them.
     */
    fun shuaxin() {
        page = 1
        cPresenter!!.getOrderList(page, type, dataView)
    }

    fun dispaly() {
        if (adapter!!.itemCount > 0)
            ivMsg.visibility = View.GONE
        else
            ivMsg.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // 31 is not reset here, so every resume reloads while it holds. 32, 87 and 88 are cleared
        // after one reload.
        if (App.share == 31) {
            page = 1
            shuaxin()
        }
        if (App.share == 32) {
            App.share = 0
            page = 1
            shuaxin()
        }
        if ((App.share == 88) || (App.share == 87)) {
            page = 1
            App.share = 0
            shuaxin()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The identity check leaves a listener registered by another fragment in place.
        if (MyReceiver.listener === pushListener) {
            MyReceiver.listener = null
        }
    }
}
