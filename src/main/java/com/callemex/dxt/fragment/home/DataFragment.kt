/*
 * Shows a paged two-column grid of goods for one category, with sort options, pull-to-refresh and
 * load-more. A caller sets the category through bind before the view is created; onViewCreated
 * then builds the sort bar, refresh layout and adapter, and triggers the first load. shuaxin
 * resets page to 1 and rebuilds the shared query map parame, while load-more raises page and
 * reuses the same map. Every response comes back through goodsView, which replaces or appends rows
 * based on page, and dispaly toggles the empty message afterwards.
 */
package com.callemex.dxt.fragment.home

import com.callemex.dxt.fragment.requireView
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken
import com.callemex.dxt.view.SortView

class DataFragment : Fragment() {
    var adapter: BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder>? = null
    var cPresenter: CPresenter? = null
    /**
     * When 1, cateId is a second-level category under parent_id; any other value treats cateId as
     * the top-level category.
     */
    internal var shop = 0
    internal var cateId = ""
    internal var parent_id: String = ""
    var params: HashMap<String, String> = HashMap()
    var page = 1
    /**
     * sortType and sortPrice are the sort state sent with each request, changed only by the
     * SortView click handler.
     */
    var sortType = "all"
    var sortPrice = "1"


    var parame: HashMap<String, String> = HashMap()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_data, container, false)
    }

    /**
     * Returns this so a new instance can be configured in one expression, e.g.
     * DataFragment().bind(id, 0).
     */
    fun bind(cateId: String, shop: Int): DataFragment {
        this.cateId = cateId
        this.shop = shop
        return this
    }

    fun bind(cateId: String, parent_id: String, shop: Int): DataFragment {
        this.cateId = cateId
        this.shop = shop
        this.parent_id = parent_id
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var sortView = SortView(context!!)
        cPresenter = CPresenter(context!!)

        // An exception anywhere in setup is logged and skips the remaining setup steps, including
        // the first load.
        try {
            sortView.setLickListener(object : SortView.SortonCLickListener {
                override fun onClick(type: String) {
                    // Type "2" sorts by price with sortPrice "1" and "3" by price with "0"; an
                    // unknown type keeps the previous sort yet still reloads.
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
                    }
                    shuaxin()
                }

            })
            requireView().findViewById<LinearLayout>(R.id.sort).addView(sortView)
            requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshStyle(PullRefreshLayout.STYLE_SMARTISAN)
            requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    shuaxin()
                }

                override fun onMove(ismove: Boolean) {

                }
            })
            adapter = AdapterUtli.getGoodsList()
            requireView().findViewById<RecyclerView>(R.id.review).layoutManager = GridLayoutManager(context, 2)
            requireView().findViewById<RecyclerView>(R.id.review).adapter = adapter
            adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    // page is raised before the request so the response handler knows it is
                    // appending; error() undoes this on failure.
                    page = page + 1
                    cPresenter!!.getGooodsData(page, parame, goodsView)
                }

            })
            shuaxin();
        } catch (e: Exception) {
            Logger.e("sssssss", "Exception == " + e)
        }
    }

    fun shuaxin() {
        page = 1
        // Keys are overwritten on every call, so parame holds only the latest query; search is
        // always sent blank.
        parame.put("search", "")
        parame.put("sortType", sortType)
        parame.put("sortPrice", sortPrice)
        when (shop) {
            // Example: with shop 1, cateId "12" and parent_id "3", the request carries category_id
            // 3 and category2_id 12.
            1 -> {
                parame.put("category_id", parent_id)
                parame.put("category2_id", cateId)
            }
            else -> {
                parame.put("category_id", cateId)
                parame.put("category2_id", "0")
            }
        }
        parame.put("enterprise_id", MainToken.enterprise_id!!)
        cPresenter!!.getGooodsData(page, parame, goodsView)
    }

    var goodsView: BaseView<GoodsListBean> = object : BaseView<GoodsListBean> {
        override fun result(bean: GoodsListBean) {
            // The refresh spinner is cleared on every response, whether or not the code is 200.
            requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(false)

            if (bean.code == 200) {
                // Page 1 means a fresh query, so the list is replaced; later pages are appended.
                if (page == 1) {
                    adapter!!.setNewData(bean.data.list.data)
                } else {
                    adapter!!.addAll(bean.data.list.data)
                }
                // An empty page marks the end of the list, so load-more stops asking; a non-empty
                // page allows another request.
                if (bean.data.list.data.size > 0)
                    adapter!!.loadMoreComplete()
                else
                    adapter!!.loadMoreEnd()
            } else {
                adapter!!.loadMoreEnd()
            }

            dispaly(adapter!!)
        }

        override fun error() {
            requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(false)

            // Undoing the increment means the next load-more asks for the same page again; the
            // guard keeps page at least 1, e.g. a failed page 2 returns to 1.
            if (page > 1) page--
            adapter!!.loadMoreFail()
            dispaly(adapter!!)

        }

    }

    fun dispaly(adapter: RecyclerView.Adapter<BaseViewHolder>) {
        // The message shows whenever the adapter ends up with zero items, such as after a refresh
        // that returns an empty list.
        if (adapter.itemCount > 0) {
            requireView().findViewById<TextView>(R.id.ivMsg).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.ivMsg).visibility = View.VISIBLE

        }
    }
}
