/*
 * Shows a single-column list of store categories that pull-to-refresh reloads. onViewCreated must
 * run first: it creates the CPresenter and the adapter, wires the refresh gesture to shuaxin, and
 * then calls shuaxin for the first load. shuaxin resets page and asks the presenter for the
 * "store" categories with dataView as the callback, which fills the adapter and stops the spinner.
 */
package com.callemex.dxt.fragment.store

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
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.http.CPresenter
import kotlinx.android.synthetic.main.fragment_data.*

class StoreCateFragment : Fragment() {
    var cPresenter: CPresenter? = null
    var type: String = "1"
    var params: HashMap<String, String> = HashMap()
    var adapter: BaseQuickAdapter<CateBean.DataBean,BaseViewHolder> ?=null

    // Read by dataView.result to choose between replacing and appending rows; in this class only
    // shuaxin writes it, always to 1.
    var page:Int = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_data, container, false)
    }

    // Returns the same instance so a caller can set type while constructing the fragment in one
    // expression.
    fun bind(type: String): StoreCateFragment {
        this.type = type
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cPresenter = CPresenter(context!!)
        pullRefreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_SMARTISAN);
        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onMove(ismove: Boolean) {

            }

            override fun onRefresh() {
                shuaxin()
            }
        })
        pullRefreshLayout.setBackgroundColor(resources.getColor(R.color.bean))

        adapter = AdapterUtli.getStoreCate()

        // A span count of 1 makes the grid lay its rows out as a single column.
        review.layoutManager = GridLayoutManager(context, 1)

        review.adapter  = adapter

        // Runs after the adapter is assigned, because dataView.result writes into it through
        // adapter!!.
        shuaxin()
    }


    // Every callback stops the pull-to-refresh spinner. Code 200 shows the data and keeps
    // loading open; any other code ends loading. The adapter!! calls assume onViewCreated has
    // already assigned the adapter.
    var dataView = object : BaseView<CateBean> {
        override fun result(bean: CateBean) {
            // Once the view is gone, the synthetic pullRefreshLayout lookup has no view to search,
            // so a late response is dropped.
            if (view == null) return
            pullRefreshLayout.setRefreshing(false)
            if (bean.code == 200){
                // The first page replaces the rows already shown; later pages are appended.
                if (page == 1) {
                    adapter!!.setNewData(bean.data)
                } else {
                    adapter!!.addAll(bean.data)
                }
                adapter!!.loadMoreComplete()
            }else{
                adapter!!.loadMoreEnd()
            }

        }

        override fun error() {
            if (view == null) return
            pullRefreshLayout.setRefreshing(false)
            adapter!!.loadMoreFail()
        }
    }

    fun shuaxin() {
        page = 1
        cPresenter!!.getShopCate("store", dataView)
    }
}
