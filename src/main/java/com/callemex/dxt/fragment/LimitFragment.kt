/*
 * Shows a paged list of limited-time goods in a pull-to-refresh RecyclerView with a load-more
 * footer. onViewCreated creates the presenter, routes pull-to-refresh to shuaxin, builds the list
 * in initRecy and then loads page 1. shuaxin resets the page and requests with the start and end
 * times from the bound data. onLoadMore requests the next page with the same parameters. Both
 * requests report to goodsView, which replaces or appends rows and switches load-more on or off.
 * bind must run before the view is created, because initRecy reads data.status and shuaxin needs
 * non-null times.
 */
package com.callemex.dxt.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.baoyz.widget.PullRefreshLayout
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.bean.LimitTimeBean
import com.callemex.dxt.http.CPresenter
import kotlinx.android.synthetic.main.fragment_limit2.*
import java.util.HashMap
import java.util.LinkedList

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class LimitFragment : Fragment(), LoadMoreAdapter.OnLoadMoreListener {


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_limit2, container, false)
    }

    var cPresenter: CPresenter? = null
    var good2Adapter: BaseQuick2Adapter<GoodsListBean.DataBeanX.ListBean.DataBean>? = null
    var layoutManager: VirtualLayoutManager? = null
    private var adapters: MutableList<DelegateAdapter.Adapter<*>>? = null
    private var delegateAdapter: DelegateAdapter? = null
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
        // initRecy must run before the first request, since goodsView uses good2Adapter and
        // loadMoreWrapper.
        initRecy()
        shuaxin()
    }

    /**
     * Stays a default ResultBean until bind replaces it.
     */
    var data: LimitTimeBean.ResultBean = LimitTimeBean.ResultBean()
    /**
     * An enabled footer advances page and fetches with the parameters shuaxin stored; a disabled
     * one only redraws so the footer updates.
     */
    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled) {
        if (enabled.loadMoreEnabled) {
            page++
            cPresenter!!.getLimitData(page, parame, goodsView)
        } else {
            if (loadMoreWrapper != null) {
                loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun initRecy() {

        adapters = LinkedList()
        layoutManager = VirtualLayoutManager(context!!)
        review.layoutManager = layoutManager
        review.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // show the back-to-top button once scrolled far enough
                if (layoutManager!!.getOffsetToStart() > 1000) {
                    floBtn.visibility = View.VISIBLE
                } else {
                    floBtn.visibility = View.GONE
                }
            }
        })
        val viewPool = RecyclerView.RecycledViewPool()
        review.setRecycledViewPool(viewPool)
        // The shared pool keeps up to 30 recycled views of item type 0.
        viewPool.setMaxRecycledViews(0, 30)
        delegateAdapter = DelegateAdapter(layoutManager, true)
        // The item adapter depends on data.status, read once here, so a later bind does not change
        // it.
        good2Adapter = AdapterUtli.getLimitGoods(data.status)
        adapters!!.add(good2Adapter!!)



        delegateAdapter!!.setAdapters(adapters)
        loadMoreWrapper = LoadMoreWrapper.with(delegateAdapter)
            .setShowNoMoreEnabled(true)
            .setListener(this)
            .into(review)
        // Load-more starts disabled until a fetched page re-enables it.
        noMoreData()
    }


    var parame = HashMap<String, String>()
    var page = 1
    var goodsView: BaseView<GoodsListBean> = object : BaseView<GoodsListBean> {
        override fun result(bean: GoodsListBean) {
            if (bean.code == 200) {
                val data = bean.data
                val list = data.list
                val data1 = list.data

                // Page 1 replaces the rows and later pages append; a refresh resets page to 1
                // first, so it clears old pages.
                if (page == 1) {
                    good2Adapter!!.setNewData(data1)
                } else {
                    good2Adapter!!.addAll(data1)
                }

                // Paging continues only when a page has more than one item, so a page of 0 or 1
                // item ends load-more.
                if (data1.size > 1) {
                    loadMoreWrapper!!.setLoadMoreEnabled(true);
                    loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
                } else {
                    noMoreData()
                }
            } else {
                // A non-200 code stops paging and empties the list only when it was the first
                // page.
                noMoreData()
                if (page == 1) {
                    good2Adapter!!.setNull()
                }
            }
        }

        // A failed request behaves like a non-200 result: it stops paging, and on page 1 it clears
        // the list.
        override fun error() {
            if (page == 1) {
                good2Adapter!!.setNull()
            }
            noMoreData()
        }
    }

    private var loadMoreWrapper: LoadMoreAdapter? = null
    /**
     * Disables load-more, turns the "no more" footer on and redraws; it does nothing before the
     * wrapper exists.
     */
    fun noMoreData() {
        if (this.loadMoreWrapper != null) {
            loadMoreWrapper!!.setLoadMoreEnabled(false);
            if (!loadMoreWrapper!!.showNoMoreEnabled) {
                loadMoreWrapper!!.setShowNoMoreEnabled(true);
            }
            loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Only stores the bean, so it affects the next refresh and, if it runs before onViewCreated,
     * the adapter choice.
     */
    fun bind(data: LimitTimeBean.ResultBean) {
        this.data = data;
    }

    private fun shuaxin() {
        page = 1
        // The spinner is dismissed at once, not when the result arrives.
        pullRefreshLayout.setRefreshing(false)
        // The `!!` throws if bind supplied a bean whose start_time or end_time is null.
        parame.put("start_time", data.start_time!!);
        parame.put("end_time", data.end_time!!);


        cPresenter!!.getLimitData(page, parame, goodsView)
    }
}
