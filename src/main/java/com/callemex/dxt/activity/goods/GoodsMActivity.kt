/*
 * Shows a store's goods as a paged, searchable list, filtered by one of three status tabs. Tab
 * clicks, search edits, pull-to-refresh and load-more all change the shared page, keyword and
 * parame state and then call shuaxin, which sends that state to CPresenter. Replies arrive in
 * goodsView, which either replaces or appends the adapter data and tells the adapter whether more
 * pages remain. onCreate has to build the adapter before its first shuaxin call, because both
 * goodsView callbacks dereference it.
 */
package com.callemex.dxt.activity.goods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli2
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken

class GoodsMActivity : BaseActivity() {
    var cPresenter: CPresenter? = null
    /**
     * One-based page number. Every new query resets it to 1, load-more increments it, and a failed
     * later page rolls it back.
     */
    var page = 1

    /**
     * Tab index from the launching intent. It indexes tvs and decides the initial status filter.
     */
    var position: Int = 0

    var tvs: ArrayList<TextView> = arrayListOf()

    var adapter: BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder>? =
        null

    var keyword = ""

    /**
     * Request parameters shared by every call. store_id is set once, while status and search are
     * overwritten before each query.
     */
    var parame: HashMap<String, String> = HashMap()

    var goodsView: BaseView<GoodsListBean> = object : BaseView<GoodsListBean> {
        override fun result(bean: GoodsListBean) {
            if (bean.code == 200) {
                val data = bean.data.list.data
                if (page == 1) {
                    adapter!!.setNewData(data)
                } else {
                    adapter!!.addAll(data)
                }
                // A page with one item or none counts as the last page. For example, a reply with
                // data.size 1 calls loadMoreEnd, so the adapter stops asking for more.
                if (data.size > 1) {
                    adapter!!.loadMoreComplete()
                } else {
                    adapter!!.loadMoreEnd()
                }
            } else {
                // A non-200 reply always ends loading, and on the first page it also empties the
                // list through setNull.
                adapter!!.loadMoreEnd()
                if (page == 1) {
                    adapter!!.setNull()
                }
            }
        }

        override fun error() {
            if (page == 1) {
                adapter!!.setNull()
            } else {
                // Rolling back lets the next load-more ask for the same page again. If page 3
                // fails, page becomes 2, and the next scroll increments it back to 3.
                page--
            }
            adapter!!.loadMoreFail()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_m)
        position = intent.getIntExtra(POSITION, 0)
        findViewById<FrameLayout>(R.id.back).setOnClickListener {
            finish()
        }
        val top_title = findViewById<CTextView>(R.id.top_title)
        top_title.text = "商品管理"
        tvs.add(findViewById(R.id.tv1))
        tvs.add(findViewById(R.id.tv2))
        tvs.add(findViewById(R.id.tv3))
        // tvs is filled in tv1, tv2, tv3 order, so position 1 selects tv2.
        tvs.get(position).isSelected = true
        parame["store_id"] = MainToken.store_id!!
        cPresenter = CPresenter(this)
        // Searching reloads the first page whenever the keyword changes
        findViewById<EditText>(R.id.serach).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                keyword = s!!.toString()
                // Clearing the text hides the icon and reloads with an empty search.
                if (keyword != "") {
                    findViewById<ImageView>(R.id.im4).visibility = View.VISIBLE
                    page = 1
                    shuaxin()
                } else {
                    findViewById<ImageView>(R.id.im4).visibility = View.GONE
                    page = 1
                    shuaxin()
                }

            }
        })
        // Maps the tab index to status codes 10, 20 and 30, the same codes the tab click handlers
        // below set.
        when (position) {
            0 -> {
                parame["status"] = "10"
            }
            1 -> {
                parame["status"] = "20"
            }
            2 -> {
                parame["status"] = "30"
            }
        }
        findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setOnRefreshListener(object :
            PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Hides the spinner at once instead of waiting for the reply. The list itself
                // updates when goodsView receives the data.
                findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).isRefreshing = false
                page = 1
                shuaxin()
            }

            override fun onMove(ismove: Boolean) {
            }
        })
        adapter = AdapterUtli2.getGoodsM(this.cPresenter!!, MainToken.store_id!!)
        findViewById<RecyclerView>(R.id.review).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.review).adapter = adapter
        adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Pairs with the rollback in error(), so a failed page is not skipped.
                page++
                shuaxin()
            }
        })
        findViewById<TextView>(R.id.tv1).setOnClickListener {
            textState(findViewById<TextView>(R.id.tv1))
            page = 1
            parame["status"] = "10"
            shuaxin()
        }
        findViewById<TextView>(R.id.tv2).setOnClickListener {
            textState(findViewById<TextView>(R.id.tv2))
            page = 1
            parame["status"] = "20"
            shuaxin()
        }
        findViewById<TextView>(R.id.tv3).setOnClickListener {
            textState(findViewById<TextView>(R.id.tv3))
            page = 1
            parame["status"] = "30"
            shuaxin()
        }
        shuaxin()
    }

    /**
     * Copies the current keyword into parame before each request, so every trigger searches with
     * the latest text.
     */
    fun shuaxin() {
        parame["search"] = keyword
        cPresenter!!.getGooodsStore(page, parame, goodsView)
    }

    /**
     * Keeps exactly one tab selected: it clears every tab, then marks the clicked one.
     */
    fun textState(tv: TextView) {
        for (view in tvs) {
            view.isSelected = false
        }
        tv.isSelected = true
    }

    companion object {
        /**
         * Intent extra key that carries the tab index from openMain to onCreate.
         */
        val POSITION = "GoodsMActivity"
        fun openMain(context: Context, option: Int) {
            val intent = Intent(context, GoodsMActivity::class.java)
            intent.putExtra(POSITION, option)
            // NEW_TASK lets openMain start the activity from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
