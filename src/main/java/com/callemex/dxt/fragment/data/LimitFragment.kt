/*
 * Shows a paged product list inside a pull-to-refresh RecyclerView, using a VirtualLayoutManager
 * and DelegateAdapter that hold one goods adapter, wrapped by LoadMoreWrapper for endless
 * scrolling. A pull-to-refresh resets page to 1 and calls cPresenter; scrolling to the end calls
 * onLoadMore, which increments page first. Both requests report to goodsView, which replaces the
 * list on page 1 and appends on later pages, then turns load-more on or off. page and parame are
 * shared by every request. cPresenter and the wrapper exist only after onViewCreated runs, and
 * load-more starts disabled until a result turns it on.
 */
package com.callemex.dxt.fragment.data

import com.callemex.dxt.fragment.requireView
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
import com.callemex.dxt.http.CPresenter

import java.util.HashMap
import java.util.LinkedList

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class LimitFragment : Fragment(), LoadMoreAdapter.OnLoadMoreListener{
    var parame = HashMap<String,String>()
    // Created in onViewCreated, once the fragment is attached to a context
    lateinit var cPresenter: CPresenter;
    /**
     * Java callers see this setter as setId rather than a name derived from id_2.
     */
    @set:JvmName("setId")
    var id_2:String
    var state:String
    init {
        id_2 = ""
        state = ""
    }
    var page: Int = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_limit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cPresenter = CPresenter(context!!)
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshStyle(PullRefreshLayout.STYLE_SMARTISAN)
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // A refresh always restarts from page 1 so the result replaces the list instead of
                // appending.
                shuaxin()
            }

            override fun onMove(ismove: Boolean) {
            }

        })

        initRecy()

    }

    /**
     * Builds the adapter chain (goods adapter, then DelegateAdapter, then LoadMoreWrapper), so
     * notifications must go through the wrapper's originalAdapter.
     */
    private fun initRecy(){
        adapters = LinkedList()
        layoutManager = VirtualLayoutManager(context!!)
        val review = requireView().findViewById<RecyclerView>(R.id.review)
        review.layoutManager = layoutManager

        RecyclerView.RecycledViewPool().setMaxRecycledViews(0, 30)

        delegateAdapter = DelegateAdapter(layoutManager!!, true)


        /**
         * 产品列表
         */
        good2Adapter= AdapterUtli.getHomeGoods()

        adapters!!.add(good2Adapter!!)

        delegateAdapter!!.setAdapters(adapters)
        // into(review) installs the wrapped adapter on the RecyclerView and registers this
        // fragment as the load-more listener.
        loadMoreWrapper = LoadMoreWrapper.with(delegateAdapter)
            .setShowNoMoreEnabled(true)
            .setListener(this)
            .into(review)
        // Load-more begins disabled with the no-more footer showing, until a result with more than
        // one item enables it.
        noMoreData()
    }

    var layoutManager: VirtualLayoutManager? = null
    private var adapters: MutableList<DelegateAdapter.Adapter<*>>? = null

    private var loadMoreWrapper: LoadMoreAdapter? = null
    private var delegateAdapter: DelegateAdapter? = null
    var good2Adapter: BaseQuick2Adapter<GoodsListBean.DataBeanX.ListBean.DataBean>? = null
    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled) {
        // When load-more is disabled no request is sent and only the footer is redrawn.
        if (enabled.loadMoreEnabled) {
            page++
            parame.remove("if_rush")
            cPresenter.getLimitData(page,parame,goodsView)
        } else {
            if (loadMoreWrapper != null) {
                loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
            }
        }
    }

    fun bind(id_2:String,state:String){
        this.id_2 = id_2
        this.state = state
    }



    var goodsView: BaseView<GoodsListBean> = object : BaseView<GoodsListBean> {
        override fun result(bean: GoodsListBean) {
            // view is read with a safe call because a response can arrive after the fragment's
            // view has been destroyed.
            this@LimitFragment.view?.findViewById<PullRefreshLayout>(R.id.pullRefreshLayout)?.setRefreshing(false)

            if (bean.code == 200) {
                var data = bean.data.list.data;
                if(page == 1) {
                    good2Adapter!!.setNewData(data)
                }else{
                    good2Adapter!!.addAll(data)
                }
                // More than one item keeps paging open: a page of 20 enables load-more, while a
                // page of 1 or 0 shows the no-more footer.
                if (data.size > 1){
                    loadMoreWrapper?.setLoadMoreEnabled(true)
                    loadMoreWrapper?.originalAdapter?.notifyDataSetChanged()

                }else{
                    noMoreData();
                }
            } else{
                noMoreData();
                // On a failed first page the adapter is told setNull; on later pages the items
                // already shown are kept.
                if(page == 1) {
                    good2Adapter!!.setNull()
                }
            }
        }

        override fun error() {
            this@LimitFragment.view?.findViewById<PullRefreshLayout>(R.id.pullRefreshLayout)?.setRefreshing(false)
            if(page == 1) {
                good2Adapter!!.setNull()
            }
            noMoreData();
        }


    }
    fun noMoreData(){
        if (loadMoreWrapper != null) {
            loadMoreWrapper!!.setLoadMoreEnabled(false)
            // Makes sure the "no more" footer is shown, whatever the wrapper was set to before.
            if (!this.loadMoreWrapper!!.showNoMoreEnabled) {
                this.loadMoreWrapper!!.setShowNoMoreEnabled(true)
            }
            loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
        }
    }

    private fun shuaxin(){
        page = 1;
        cPresenter.getLimitData(page,parame,goodsView);
    }
}
