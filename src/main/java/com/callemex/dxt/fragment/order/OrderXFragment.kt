/*
 * Holds the paging state and result callback for a pull-to-refresh list of GoodsListBean items,
 * with loading run through a CPresenter. bind stores the category and shop values, and shuaxin
 * resets the request parameters to page 1. dataView stops the refresh spinner and updates the
 * adapter's load-more state when a response or an error arrives.
 */
package com.callemex.dxt.fragment.order

import android.os.Bundle
import android.support.v4.app.Fragment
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

class OrderXFragment : Fragment() {

    internal var shop = 0
    internal var cateId = ""
    var params = HashMap<String, String>()//参数
    var page = 1
    var type = "1"
    var adapter: BaseQuickAdapter<GoodsListBean, BaseViewHolder>? = null
    var cPresenter: CPresenter? = null

    /**
     * Both callbacks use view!! and adapter!!, so the view must exist and adapter must be set
     * before any response arrives. A code of 200 lets loading go on; any other code marks the list
     * as fully loaded.
     */
    var dataView: BaseView<GoodsListBean> = object : BaseView<GoodsListBean> {

        override fun result(bean: GoodsListBean) {
            view!!.findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(false)
            if (bean.code == 200) {
                adapter!!.loadMoreComplete()

            } else {
                adapter!!.loadMoreEnd()
            }
        }

        override fun error() {
            view!!.findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(false)
            adapter!!.loadMoreFail()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_data, container, false)
    }

    fun bind(cateId: String, shop: Int): OrderXFragment {
        this.cateId = cateId
        this.shop = shop
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }


    //下拉刷新
    fun shuaxin() {
        if (cateId == null) {
            cateId = ""
        }
        // A refresh starts again at page 1 and rewrites all three keys, so values left from an
        // earlier page are replaced.
        page = 1
        params["type"] = type
        params["cate_id"] = cateId
        params["page"] = page.toString()

    }

}
