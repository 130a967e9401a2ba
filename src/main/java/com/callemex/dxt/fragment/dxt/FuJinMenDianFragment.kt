/*
 * Shows a paged list of nearby stores in a pull-to-refresh list with a load-more footer.
 * onViewCreated wires the refresh listener and creates the presenter, then initRecy builds the
 * adapters and starts the first load. shuaxin resets page to 1 and onLoadMore raises it; both send
 * the shared params map to getNearStoreList with dataView as the callback. dataView replaces the
 * list on page 1, appends on later pages, and switches load-more on or off from each result.
 */
package com.callemex.dxt.fragment.dxt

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
import com.callemex.dxt.bean.NearstoreListBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

import kotlinx.android.synthetic.main.fragment_fu_jin_men_dian.*

import java.util.ArrayList
import java.util.HashMap

class FuJinMenDianFragment : Fragment(), LoadMoreAdapter.OnLoadMoreListener {
    var cPresenter: CPresenter? = null
    var layoutManager: VirtualLayoutManager? = null

    private var delegateAdapter: DelegateAdapter? = null
    var storeAdapter: BaseQuick2Adapter<NearstoreListBean.DataBeanX.ListBean.DataBean>? = null
    private var loadMoreWrapper: LoadMoreAdapter? = null
    private var adapters: ArrayList<DelegateAdapter.Adapter<*>>? = null
    /**
     * Shared by refresh and load-more; enterprise_id is set only in shuaxin, so load-more requests
     * reuse the value from the last refresh.
     */
    var params: HashMap<String, String> = HashMap()
    /**
     * One-based page number that dataView reads to choose between replacing and appending, so it
     * must be set before each request is sent.
     */
    var page = 1
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fu_jin_men_dian, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pullRefreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_SMARTISAN)
        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                shuaxin()
            }

            override fun onMove(ismove: Boolean) {}
        })
        // Must be created before initRecy, because initRecy ends with shuaxin, which calls
        // cPresenter!!.
        cPresenter = CPresenter(context!!)
        initRecy()
    }

    private fun initRecy() {
        layoutManager = VirtualLayoutManager(context!!)
        adapters = ArrayList()
        review.layoutManager = layoutManager!!
        val viewPool = RecyclerView.RecycledViewPool()
        //设置回收复用池的大小（最好设置大一点以提高效率）
        review.setRecycledViewPool(viewPool)
        // Raises the recycle limit only for view type 0.
        viewPool.setMaxRecycledViews(0, 30)
        // 设置适配器
        delegateAdapter = DelegateAdapter(layoutManager, true)
        review.setAdapter(delegateAdapter)
        storeAdapter = AdapterUtli.getStore3()
        adapters!!.add(storeAdapter!!)
        // The store adapter is the only child, so storeAdapter data is the whole list.
        delegateAdapter!!.setAdapters(adapters)
        // Wraps delegateAdapter in a footer adapter attached to review, and this fragment receives
        // onLoadMore.
        loadMoreWrapper = LoadMoreWrapper.with(delegateAdapter)
                .setShowNoMoreEnabled(true)
                .setListener(this)
                .into(review)
        shuaxin()
    }

    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled) {
        if (enabled.loadMoreEnabled) {
            // The page is raised before the request, so page 1 leads to a request for page 2; a
            // failed request leaves page raised.
            page++
            params["page"] = page.toString()
            cPresenter!!.getNearStoreList(params, dataView)
        } else {
            if (loadMoreWrapper != null) {
                // When load-more is off, this only redraws the footer.
                loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Turns off further paging and makes sure the "no more" footer is shown.
     */
    fun noMoreData() {
        if (loadMoreWrapper != null) {
            loadMoreWrapper!!.setLoadMoreEnabled(false)
            if (!loadMoreWrapper!!.showNoMoreEnabled) {
                loadMoreWrapper!!.setShowNoMoreEnabled(true)
            }
            loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
        }
    }

    var dataView: BaseView<NearstoreListBean> = object : BaseView<NearstoreListBean> {
        override fun result(bean: NearstoreListBean) {
            // A response can arrive after the view is gone, and the synthetic views would then be
            // null.
            if (view == null) return
            pullRefreshLayout.setRefreshing(false)
            if (bean.code == 200) {
                if (page == 1) {
                    storeAdapter!!.setNewData(bean.data.list.data)
                } else {
                    storeAdapter!!.addAll(bean.data.list.data)
                }
                // Only more than one item keeps paging on, so a page with exactly one item is
                // treated as the last page.
                if (bean.data.list.data.size > 1) {
                    loadMoreWrapper!!.setLoadMoreEnabled(true)
                    loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
                } else {
                    noMoreData()
                }
            } else {
                // A non-200 code stops paging and also clears the list when it is the first page.
                noMoreData()
                if (page == 1) {
                    storeAdapter!!.setNull()
                }
            }
        }

        override fun error() {
            if (view == null) return
            pullRefreshLayout.setRefreshing(false)
            if (page == 1) {
                storeAdapter!!.setNull()
            }
            noMoreData()
        }
    }

    /**
     * 刷新
     */
    private fun shuaxin() {
        // Hides the pull indicator at once instead of leaving it shown while the request runs.
        pullRefreshLayout.setRefreshing(false)
        page = 1
        params["page"] = page.toString()
        params["enterprise_id"] = MainToken.getEnterprise_id()
        cPresenter!!.getNearStoreList(params, dataView)
    }
}
