/*
 * Shows a paged, searchable list of stores for the enterprise id passed in the intent, and returns
 * the tapped store to the caller. Every request goes through shuaxin, which fills the shared
 * params map from page, ent_id and keyword and hands dataView to CPresenter. dataView then
 * replaces or appends adapter data depending on page. Pull-to-refresh, search edits and the clear
 * icon reset page to 1, while load-more increments it, and a failed or rejected load steps it
 * back. finish packs areaBean, or a fresh empty bean when nothing was tapped, into the result
 * intent.
 */
package com.callemex.dxt.activity.store

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.dxt.R
import com.callemex.dxt.activity.order.SelfOrderActivity
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.CataGoodsBean
import com.callemex.dxt.http.CPresenter
import kotlinx.android.synthetic.main.activity_address_store.*

import java.io.Serializable
import java.util.HashMap

class AddressStoreActivity : BaseActivity() {
    var cPresenter: CPresenter? = null
    var page = 1
    var ent_id = ""
    var adapter: BaseQuickAdapter<CataGoodsBean.DataBeanXX.ListBean.DataBeanX, BaseViewHolder>? = null
    var areaBean: CataGoodsBean.DataBeanXX.ListBean.DataBeanX? = null
    var params: HashMap<String, String> = HashMap()
    var keyword: String = ""
    var type: String = "0"
    /**
     * Page 1 replaces the list and later pages append, so page must already hold the requested
     * page number when the response arrives.
     */
    var dataView = object : BaseView<CataGoodsBean> {
        override fun result(bean: CataGoodsBean) {
            pullRefreshLayout.isRefreshing = false
            if (bean.code == 200) {
                if (page == 1)
                    adapter!!.setNewData(bean.data.list.data)
                else
                    adapter!!.addAll(bean.data.list.data)
                adapter!!.loadMoreComplete()
                // An empty page marks load-more as ended, so scrolling stops requesting further
                // pages.
                if (bean.data.list.data.size == 0)
                    adapter!!.loadMoreEnd()
            } else {
                // Rolling page back means the next load-more asks for the same page again, e.g. a
                // rejected page 3 leaves page at 2 so the retry increments to 3.
                if (page > 1) page--
                adapter!!.loadMoreEnd()
            }

            // ivMsg is shown only when the adapter holds no items after the response, such as a
            // search with no matches.
            if (adapter!!.getItemCount() > 0) {
                ivMsg.setVisibility(View.GONE)
            } else {
                ivMsg.setVisibility(View.VISIBLE)
            }
        }

        override fun error() {
            pullRefreshLayout.isRefreshing = false
            if (page > 1) page--
            adapter!!.loadMoreFail()
            if (adapter!!.getItemCount() > 0) {
                ivMsg.setVisibility(View.GONE)
            } else {
                ivMsg.setVisibility(View.VISIBLE)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_store)
        tabAll.setBackgroundResource(R.color.main)
        backIv.setImageResource(R.mipmap.back2x)
        top_title.setTextColor(Color.parseColor("#ffffff"))

        try {
            // A missing extra makes the null-to-String assignment throw, which is caught here, so
            // ent_id stays empty.
            ent_id = intent.getStringExtra("AddressStoreActivity")
        } catch (e: Exception) {
        }

        im4.setOnClickListener {
            serach.setText("")
            im4.visibility = View.GONE
            keyword = ""
            page = 1
            shuaxin()
        }
        // Each non-empty edit restarts from page 1 and sends a request. Clearing the text only
        // hides im4 and does not reload, unlike the im4 click.
        serach.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                keyword = s!!.toString()
                if (!keyword.equals("")) {
                    im4.visibility = View.VISIBLE
                    page = 1
                    shuaxin()
                } else {
                    im4.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        cPresenter = CPresenter(this)

        back.setOnClickListener { finish() }
        top_title.setText("选择附近商家")
        pullRefreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_SMARTISAN)
        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 1
                shuaxin()
            }

            override fun onMove(ismove: Boolean) {
            }
        })

        // Tapping a store records it as areaBean and closes the screen, so finish returns it.
        adapter = AdapterUtli.getStoreOrder(object : AdapterUtli.StoreOrderListener {
            override fun onClick(item: CataGoodsBean.DataBeanXX.ListBean.DataBeanX) {
                areaBean = item
                finish()
            }
        })
        val mLayoutManager: RecyclerView.LayoutManager = GridLayoutManager(this, 1)
        review.setLayoutManager(mLayoutManager)
        review.setAdapter(adapter)
        // page is incremented before the request, and dataView undoes this if the load fails.
        adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                page++
                shuaxin()
            }
        })
        shuaxin()
    }

    /**
     * params is reused across calls, and each call overwrites the same three keys.
     */
    fun shuaxin() {
        params.put("page", "${page}")
        params.put("enterprise_id", ent_id)
        params.put("search", keyword)
        cPresenter!!.getOrderStoreList(params, dataView)
    }

    /**
     * Any path through finish sets result code 38 with a Serializable bean, so the caller never
     * receives a null extra.
     */
    override fun finish() {
        if (areaBean == null)
            areaBean = CataGoodsBean.DataBeanXX.ListBean.DataBeanX()
        val intent = Intent()
        intent.putExtra(SelfOrderActivity.POSITION, areaBean as Serializable)
        setResult(38, intent)
        super.finish()
    }
}
