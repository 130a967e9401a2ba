/*
 * Shows a paged, pull-to-refresh list of stores loaded through CPresenter. A caller runs one of
 * the bind overloads before the view is created, and onViewCreated then sets up refresh, load-more
 * and app-bar scrolling, and requests page 1. Each request goes through shuaxin, which sends the
 * shared params map and passes dataView as the callback. dataView either replaces or appends the
 * list depending on page, and it toggles the empty-state image ivMsg based on the adapter's item
 * count.
 */
package com.callemex.dxt.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.bean.StoreListBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.view.SwipyAppBarScrollListener

import kotlinx.android.synthetic.main.fragment_data.*

class SendDataFragment: Fragment() {

    var LayoutManager: RecyclerView.LayoutManager? = null
    var adapter: BaseQuickAdapter<StoreListBean.DataBean, BaseViewHolder>? = null
    var appbar: AppBarLayout? = null
    var cPresenter: CPresenter? = null
    // Reused for every request, so keys stay once set: "page" is overwritten each time, while
    // "cate_id" stays after the first call with a shop id.
    var params = HashMap<String, String>()
    var STORE = "0"
    var SORDER = "1"
    var shopid = ""
    // One-based page counter: a refresh resets it to 1, load-more increments it, and error() steps
    // it back.
    var page = 1

    var type = "0"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_data, container, false)
    }

    // Must run before onViewCreated, because the app bar is only read there when the scroll
    // listener is attached.
    fun bind(type: String, appbar: AppBarLayout) {
        this.type = type
        this.appbar = appbar
    }

    fun bind(type: String, shopid: String, appbar: AppBarLayout) {
        this.type = type
        this.shopid = shopid
        this.appbar = appbar
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cPresenter = CPresenter(context!!)

        // refresh indicator style of the pull-to-refresh layout
        pullRefreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_SMARTISAN)
        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onMove(ismove: Boolean) {

            }

            override fun onRefresh() {
                page = 1
                shuaxin()
            }
        })

        if (!shopid.equals(""))
        pullRefreshLayout.setBackgroundColor(Color.parseColor("#CBBFBF"))

        adapter = AdapterUtli.getStore()

        LayoutManager = GridLayoutManager(context, 1)
        review.layoutManager = LayoutManager
        review.adapter = adapter

        // The page is advanced before the request, so going from page 2 asks for page 3; if that
        // fails, error() returns it to 2.
        adapter!!.setOnLoadMoreListener({
            page++
            shuaxin()
        })

        // Without a bound app bar, no scroll listener is added.
        appbar?.let {
            review.addOnScrollListener(SwipyAppBarScrollListener(it, pullRefreshLayout, review, LayoutManager,
                    object : SwipyAppBarScrollListener.Lintener {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                }
            }))
        }
        shuaxin()
    }


    // requests the current page of the store list, filtered by category when a shop id is set
    fun shuaxin() {
        if (!shopid.equals(""))
            params.put("cate_id", shopid)
        params.put("page", "" + page)
        cPresenter!!.getStoreList(params, dataView)
    }


    var dataView: BaseView<StoreListBean> = object : BaseView<StoreListBean> {
        override fun result(bean: StoreListBean) {
            // A reply can arrive after the view is destroyed, and the synthetic view references
            // below would then fail.
            if (view == null) return
            pullRefreshLayout.setRefreshing(false)
            if (bean.code == 200) {
                // Page 1 replaces the list, as after a refresh, while later pages are appended.
                if (page == 1)
                    adapter!!.setNewData(bean.data)
                else adapter!!.addAll(bean.data)
                adapter!!.loadMoreComplete()
            } else adapter!!.loadMoreEnd()
            if (adapter!!.itemCount > 0)
                ivMsg.visibility = View.GONE
            else ivMsg.visibility = View.VISIBLE
        }

        override fun error() {
            if (view == null) return
            pullRefreshLayout.setRefreshing(false)
            // Rolling back lets the next load-more retry the same page, and the guard keeps page
            // at 1 or above.
            if (page > 1) page--
            adapter!!.loadMoreFail()
            if (adapter!!.itemCount > 0)
                ivMsg.visibility = View.GONE
            else ivMsg.visibility = View.VISIBLE
        }
    }


}
