/*
 * Goods list screen: onViewCreated builds a CPresenter, wires pull-to-refresh and load-more on the
 * adapter, then calls shuaxin once to seed the request parameters. shuaxin resets page to 1 and
 * writes both type and page into params. Each load-more request increments page and rewrites only
 * the page entry. dataView is the response callback: on result or error it stops the refresh
 * spinner and shows or hides ivMsg from the adapter's item count, and on error it also marks the
 * load-more as failed.
 */
package com.callemex.dxt.manage

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.dxt.R
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.http.CPresenter
import kotlinx.android.synthetic.main.fragment_goods.*

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

@Deprecated("未使用")
/**
 * 商品
 */
class GoodsFragment : Fragment() {
    var adapter: BaseQuickAdapter<GoodsListBean, BaseViewHolder>? = null
    var cPresenter: CPresenter? = null
    /**
     * Page number starting at 1; shuaxin resets it and each load-more request adds one.
     */
    var page: Int = 1
    var type:String = "1"
    /**
     * Holds the "type" and "page" entries as strings, e.g. page 3 is stored as "3".
     */
    var params:HashMap<String,String> = HashMap()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_goods, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // context!! throws if the fragment is not attached to a host.
        val activity = context!!
        cPresenter = CPresenter(activity)
        pullRefreshLayout.refreshStyle = PullRefreshLayout.STYLE_SMARTISAN
        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                shuaxin()
            }

            override fun onMove(ismove: Boolean) {}
        })
        radioGroup.setOnCheckedChangeListener { group, checkId -> }

        // A span count of 1 lays the items out as a single-column list.
        val manager = GridLayoutManager(context, 1)
        review.layoutManager = manager
        review.adapter = adapter

        // adapter must be assigned before onViewCreated runs, or adapter!! throws.
        adapter!!.setOnLoadMoreListener (object:BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // Page is incremented before it is written, so after a refresh (page 1) the first
                // load-more writes "2".
                page++
                params["page"] = page.toString()
            }
        })
        shuaxin()
    }

    fun shuaxin() {
        page = 1
        params["type"] = type
        params["page"] = page.toString()
    }

    var dataView: BaseView<GoodsListBean> = object : BaseView<GoodsListBean> {
        override fun result(bean: GoodsListBean) {
            pullRefreshLayout.setRefreshing(false)
            // ivMsg acts as the empty placeholder: it is shown only when the adapter holds no
            // items after a response.
            if (adapter!!.getItemCount() > 0) {
                ivMsg.visibility = View.GONE
            } else {
                ivMsg.visibility = View.VISIBLE
            }
        }

        override fun error() {
            pullRefreshLayout.setRefreshing(false)
            // Tells the adapter the pending load-more failed, so its load-more state does not stay
            // in progress.
            adapter!!.loadMoreFail()
            if (adapter!!.getItemCount() > 0) {
                ivMsg.visibility = View.GONE
            } else {
                ivMsg.visibility = View.VISIBLE
            }
        }
    }

}
