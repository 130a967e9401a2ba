/*
 * Shows a two-column grid of goods for one category and loads more pages as the user scrolls. bind
 * stores the category before the view exists. onViewCreated then builds the presenter and adapter,
 * hooks load-more to advance page, and calls shuaxin for the first request. goodsView handles
 * every response: it replaces the list on page 1, appends on later pages, and moves page back on
 * error.
 */
package com.callemex.dxt.fragment.goods

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.http.CPresenter

/**
 * A simple [Fragment] subclass.
 */
class PushFragment : Fragment() {


    var cPresenter: CPresenter? = null
    var adapter: BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder>? = null
    var height = 0
    var goods_cate = ""
    /**
     * One map is reused for every request, so load-more requests keep the filters that shuaxin
     * last set.
     */
    var parame = HashMap<String, String>()
    var sortType = "all"
    var sortPrice = "1"
    /**
     * Starts at 1, so the first response replaces the adapter data; only the error callback moves
     * it back.
     */
    var page = 1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? { // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_push, container, false)
    }

    /**
     * Call before the fragment's view is created, because onViewCreated calls shuaxin, which reads
     * goods_cate.
     */
    fun bind(goods_id: String): PushFragment {
        goods_cate = goods_id

        return this
    }


    fun setTextHeight(height: Int) {
        this.height = height
        // The view must already exist, or the !! throws; only a missing push_height child is
        // tolerated.
        if (this.view!!.findViewById<View>(R.id.push_height) == null) {
            return
        }
        val view =
            this.view!!.findViewById<TextView>(R.id.push_height)
        view.height = height
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cPresenter = CPresenter(context!!)
        val recyclerView = this.view!!.findViewById<RecyclerView>(R.id.review)
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        adapter = AdapterUtli.getGoodsList()
        val recyclerView1 = this.view!!.findViewById<RecyclerView>(R.id.review)
        recyclerView1.adapter = adapter
        adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Page goes up before the request so goodsView appends the results; error() undoes
                // the step if the request fails.
                page++
                cPresenter!!.getGooodsData(
                    page, parame,
                    goodsView
                )
            }
        })

        shuaxin()


    }

    fun shuaxin() {


        parame["search"] = ""
        parame["category_id"] = goods_cate
        parame["sortType"] = sortType
        parame["sortPrice"] = sortPrice
        cPresenter!!.getGooodsData(page, parame, goodsView)


    }

    var goodsView: BaseView<GoodsListBean> = object : BaseView<GoodsListBean> {
        override fun result(bean: GoodsListBean) {
            if (bean.code == 200) {
                if (page == 1) {
                    adapter!!.setNewData(bean.data.list.data)
                } else {
                    adapter!!.addData(bean.data.list.data)
                }
                // An empty page ends loading, e.g. if page 3 returns 0 items, no further requests
                // are made.
                if (bean.data.list.data.size > 0) {
                    adapter!!.loadMoreComplete()
                } else {
                    adapter!!.loadMoreEnd()
                }
            } else {
                adapter!!.loadMoreEnd()
            }
        }

        override fun error() {
            // Moves back to the page that failed, so the next load-more asks for it again; page 1
            // never goes below 1.
            if (page > 1) page--
            adapter!!.loadMoreFail()
        }
    }
}
