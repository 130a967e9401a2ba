/*
 * Shows a paged list of IntOrderBean items in a pull-to-refresh RecyclerView, loaded through
 * CPresenter.getIntOrderList for the bound type. onViewCreated builds the presenter and adapter,
 * then wires pull-to-refresh to shuaxin and load-more to the next page. Both paths deliver into
 * dataView, which reads the shared page field to decide between replacing and appending. dispaly
 * toggles the empty indicator after each result.
 */
package com.callemex.dxt.fragment.order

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
import com.callemex.dxt.bean.GoodsOrderList
import com.callemex.dxt.bean.IntOrderBean
import com.callemex.dxt.http.CPresenter
import kotlinx.android.synthetic.main.fragment_data.*

import java.util.HashMap

@Deprecated("积分订单")
class IntOrderFragment: Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_data, container, false)
    }

    var cPresenter: CPresenter? = null
    var page=1
    var type="all"
    var params=HashMap<String,String>()
    var parame=HashMap<String,String>()
    /**
     * Returns this so it can be chained; it must run before onViewCreated because every request
     * sends type.
     */
    fun bind(type:String):IntOrderFragment{
        this.type=type
        return this
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // context!! requires the fragment to be attached when the view is created.
        cPresenter= CPresenter(context!!)
        pullRefreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_SMARTISAN)
        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                shuaxin()
            }

            override fun onMove(ismove: Boolean) {

            }

        })
        // The adapter must exist before any result arrives, since dataView dereferences it with
        // !!.
        adapter = AdapterUtli.getIntOrder(cPresenter!!)
        review.layoutManager=GridLayoutManager(context,1)
        review.adapter=adapter
        adapter!!.setOnLoadMoreListener(object :BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // page advances before the request, and error() rolls it back so a retry asks for
                // the same page.
                page+=1
                cPresenter!!.getIntOrderList(page, type, dataView)
            }
        })
        shuaxin()
    }

    /** Reloads the list from the first page. */
    fun shuaxin(){
        page=1
        cPresenter!!.getIntOrderList(page, type, dataView)
    }

    var adapter: BaseQuickAdapter<IntOrderBean.DataBean, BaseViewHolder>? = null

    var dataView: BaseView<IntOrderBean> =object :  BaseView<IntOrderBean>{
        override fun result(bean: IntOrderBean) {
            // Results can arrive after the view is gone, when the synthetic view references could
            // no longer be used.
            if (this@IntOrderFragment.view==null) return
            pullRefreshLayout.isRefreshing=false
            if (bean.code== 200) {
                // Page 1 replaces the list; for example, after two load-more calls page is 3 and
                // the result is appended.
                if (page==1){
                    adapter!!.setNewData(bean.data)
                }else{
                    adapter!!.addAll(bean.data)
                }
                // An empty page stops further load-more calls, and a non-empty one allows the
                // next.
                if (bean.data.size>0){
                    adapter!!.loadMoreComplete()
                }else{
                    adapter!!.loadMoreEnd()
                }
            }else{
                adapter!!.loadMoreEnd()
            }
            dispaly()
        }

        override fun error() {
            if (this@IntOrderFragment.view==null) return
            pullRefreshLayout.isRefreshing=false
            // A failed load of page 3 returns page to 2, so the next load-more requests 3 again.
            if (page > 1) {
                page--
            }
            adapter!!.loadMoreFail()
            dispaly()
        }

    }
    var option=0
    public fun dispaly(){
        if (adapter!!.itemCount>0){
            ivMsg.visibility=View.GONE
        }else{
            ivMsg.visibility=View.VISIBLE
        }
    }

    private fun commit(item: GoodsOrderList.DataBeanX.ListBean.DataBean) {

    }

    override fun onResume() {
        super.onResume()
        page=1
        shuaxin()
    }
}
