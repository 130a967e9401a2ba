/*
 * Shows a two-column grid of goods loaded page by page, with a sort bar, pull-to-refresh and
 * load-more. Sorting and refreshing reset page to 1 and go through shuaxin, which fills the shared
 * parame map and asks CPresenter for data. Load-more raises page and reuses the same map. Every
 * request gets a callback from forRequest that remembers the current generation. Only replies
 * whose generation still matches reach goodsView, which fills or appends to the adapter and stops
 * the refresh spinner.
 */
package com.callemex.dxt.fragment.dxt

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
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.view.SortView
import kotlinx.android.synthetic.main.fragment_goods_list.*

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class GoodsListFragment : Fragment() {
    var cPresenter:CPresenter?=null
    var good2Adapter:BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean,BaseViewHolder> ?=null
    var sortType:String ="all"
    var sortPrice:String ="1"
    var page:Int=1
    var parame:HashMap<String,String> = HashMap()
    /**
     * This is raised on every page-1 request, and a reply is applied only if it was requested
     * under the current value, so late replies from an older sort or refresh are dropped.
     */
    private var generation:Int=0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_goods_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        good2Adapter = AdapterUtli.getGoodsList()
        cPresenter = CPresenter(context!!)
        //排序工具
        val view = SortView(context!!)
        view.setLickListener(object : SortView.SortonCLickListener {
            override fun onClick(type: String) {
                // Maps the sort bar's choice to the two sort parameters; an unmatched type keeps
                // the previous values but still restarts from page 1.
                when (type) {
                    "1" -> {
                        sortType = "all"
                        sortPrice = "1"
                    }
                    "2" -> {
                        sortType = "price"
                        sortPrice = "1"
                    }
                    "3" -> {
                        sortType = "price"
                        sortPrice = "0"
                    }
                    "4" -> {
                        sortType = "sales"
                        sortPrice = "1"
                    }
                    "5" -> {
                        sortType = "sales_asc"
                        sortPrice = "1"
                    }
                }
                // Going back to page 1 makes shuaxin start a new generation and makes the result
                // replace the list instead of appending to it.
                page = 1

                shuaxin()
            }
        })
        sort.addView(view)
        //刷新
        pullRefreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_SMARTISAN)
        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 1
                shuaxin()
            }

            override fun onMove(ismove: Boolean) {

            }
        })
        good2Adapter = AdapterUtli.getGoodsList()
        review.layoutManager = GridLayoutManager(context, 2)
        review.adapter = good2Adapter
        //上拉加载更多
        good2Adapter!!.setOnLoadMoreListener(object :BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // page is raised before the request and goodsView.error lowers it again, so a
                // failed page is asked for once more; a pending load-more reply is discarded if a
                // sort or refresh starts meanwhile.
                page++
                cPresenter!!.getGooodsData(page,parame,forRequest())
            }

        })

        shuaxin()


    }

    var goodsView = object : BaseView<GoodsListBean> {
        override fun result(bean: GoodsListBean) {
            if (bean.code == 200) {
                val data = bean.data.list.data

                // Page 1 replaces the list; later pages are appended.
                if (page == 1) {
                    good2Adapter!!.setNewData(data)
                }else{
                    good2Adapter!!.addAll(data)
                }

                // An empty page ends load-more, as does a non-200 code below.
                if (bean.data.list.data.size>0){
                    good2Adapter!!.loadMoreComplete()
                }else{
                    good2Adapter!!.loadMoreEnd()
                }

            }else{
                good2Adapter!!.loadMoreEnd()
            }
            pullRefreshLayout.setRefreshing(false)

        }

        override fun error() {
            pullRefreshLayout.setRefreshing(false)
            // Only undoes a load-more increment, so page never drops below 1.
            if (page > 1) page--
            good2Adapter!!.loadMoreFail()
        }
    }

    private fun forRequest(): BaseView<GoodsListBean> {
        // Captured now and compared on arrival: a request made at generation 3 whose reply comes
        // after a sort change moved generation to 4 is ignored.
        val requested = generation
        return object : BaseView<GoodsListBean> {
            override fun result(bean: GoodsListBean) {
                if (requested == generation) goodsView.result(bean)
            }

            override fun error() {
                if (requested == generation) goodsView.error()
            }
        }
    }

    fun shuaxin(){
        // The same map is changed in place, so later load-more requests carry these sort values
        // too.
        parame.put("search","")
        parame.put("sortType",sortType)
        parame.put("sortPrice",sortPrice)
        parame.put("category_id","0")
        // A first-page request starts a new generation and clears the adapter before data arrives.
        if (page ==1){
            generation++
            good2Adapter!!.setNull()
        }
        cPresenter!!.getGooodsData(page,parame,forRequest())
    }
}
