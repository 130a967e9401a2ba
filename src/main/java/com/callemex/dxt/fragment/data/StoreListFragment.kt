/*
 * Shows a list of stores in a pull-to-refresh RecyclerView, paged with BaseQuickAdapter's built-in
 * load-more. shuaxin fills params with the category, the type passed to bind, the district from
 * MainToken and page 1, then asks cPresenter for stores. Load-more increments page and reuses the
 * same params map. dataView replaces or appends items, ends or completes load-more, and calls
 * dispaly, which stops the spinner and shows ivMsg only when the adapter is empty. bind must be
 * called before the view is created, because onViewCreated starts the first load.
 */
package com.callemex.dxt.fragment.data

import com.callemex.dxt.fragment.requireView
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.bean.StoreListBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

import java.util.HashMap

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class StoreListFragment: Fragment() {
    var adapter: BaseQuickAdapter<StoreListBean.DataBean, BaseViewHolder>? = null
    var cPresenter: CPresenter? = null
    var parame = HashMap<String,String>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_data, container, false)
    }
    var dataView:BaseView<StoreListBean> = object : BaseView<StoreListBean>{
        override fun result(bean: StoreListBean) {
            if(bean.code == 200){
                // An empty page ends load-more. For example, page 3 returning 0 stores calls
                // loadMoreEnd, while any stores call loadMoreComplete.
                if (page == 1) adapter!!.setNewData(bean.data)
                else adapter!!.addAll(bean.data)
                if (bean.data.size > 0)  adapter!!.loadMoreComplete() else adapter!!.loadMoreEnd()
            }else{
                adapter!!.loadMoreEnd()
            }
            dispaly()

        }

        override fun error() {
            // Rolls the page back so a retry asks for the same page. If page 2 fails, page returns
            // to 1 and the next load-more asks for 2 again.
            if (page > 1) page--
            adapter!!.loadMoreFail()
            dispaly()
        }

    }
    var page:Int = 1
    var type = "";

    /**
     * Returns this so that bind can be chained where the fragment is created.
     */
    fun bind(type:String):StoreListFragment{
        this.type = type;
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cPresenter = CPresenter(context!!)
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshStyle(PullRefreshLayout.STYLE_SMARTISAN)
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                shuaxin()
            }

            override fun onMove(ismove: Boolean) {
            }

        })

        adapter = AdapterUtli.getStoreSearch()

        // A GridLayoutManager with one span lays the stores out as a single vertical column.
        requireView().findViewById<RecyclerView>(R.id.review).layoutManager = GridLayoutManager(getContext(),1)
        requireView().findViewById<RecyclerView>(R.id.review).adapter = adapter
        adapter!!.setOnLoadMoreListener( object :BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                page++
                params.put("page",page.toString())
                cPresenter!!.getStoreList(params,dataView)
            }

        })
        shuaxin()
    }
    fun dispaly(){
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(false)
        if(adapter!!.itemCount > 0){
            requireView().findViewById<TextView>(R.id.ivMsg).visibility = View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.ivMsg).visibility = View.VISIBLE

        }
    }

    var params = HashMap<String,String>()

    fun shuaxin(){
        page = 1;
        params.put("category","")
        params.put("type",type)
        // store_name comes from MainToken.getDistrict2(), and !! throws if that returns null.
        params.put("store_name",MainToken.getDistrict2()!!)
        params.put("page",page.toString())
        cPresenter!!.getStoreList(params,dataView)
    }
}
