/*
 * Shows a two-column grid of goods for one category, with pull-to-refresh and paging. The category
 * arrives as a Serializable extra, its id goes into parame, and every request (refresh or load
 * more) passes parame, the current page and goodsView to CPresenter. goodsView then fills or
 * extends the adapter, sets the load-more state, and calls display to stop the refresh spinner and
 * toggle the empty-list image.
 */
package com.callemex.dxt.activity.integral

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.IntGoodsBean
import com.callemex.dxt.http.CPresenter
import kotlinx.android.synthetic.main.activity_goods_list.*
import java.io.Serializable

class GoodsListActivity : BaseActivity() {
    var cPresenter: CPresenter? = null
    /**
     * Page being requested: shuaxin resets it to 1, and load more raises it before asking;
     * goodsView reads it to choose replace or append.
     */
    var page = 1
    companion object {
        val POSITION = "GoodsListActivity"
        fun openMain(context: Context, position: CateBean.DataBean) {
            val intent = Intent(context, GoodsListActivity::class.java)
            // Stored under POSITION and read back with the same key in onCreate, so both sides
            // must keep that key.
            intent.putExtra(POSITION, position as Serializable)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    var cateBean: CateBean.DataBean? = null
    var goodsAdapter: BaseQuickAdapter<IntGoodsBean.DataBean, BaseViewHolder>? = null
    /**
     * Only ever holds category_id, so refresh and load more query the same category.
     */
    var parame: HashMap<String, String> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_list)
        cPresenter = CPresenter(this)
        cateBean = intent.getSerializableExtra(POSITION) as CateBean.DataBean?
        top_title.text = cateBean!!.name
        pullRefreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_RING)
        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onMove(ismove: Boolean) {
            }

            override fun onRefresh() {
                shuaxin()
            }
        })
        review.layoutManager = GridLayoutManager(this, 2)
        goodsAdapter = AdapterUtli.getIntGoods(2)
        review.adapter = goodsAdapter
        goodsAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Raised before the call, so the reply sees page > 1 and appends instead of
                // replacing.
                page++
                cPresenter!!.getIntCateGooodsData(page, parame, goodsView)
            }

        })
        // Set before the first shuaxin so the very first request already carries the category.
        parame.put("category_id", cateBean!!.id)
        page = 1
        shuaxin()
    }

    // Requests the goods of the current category
    fun shuaxin() {
        page = 1
        cPresenter!!.getIntCateGooodsData(1, parame, goodsView)
    }

    var goodsView = object : BaseView<IntGoodsBean> {
        override fun result(bean: IntGoodsBean) {
            if (bean.code == 200) {
                // Page 1 replaces the list (refresh or first load); any later page is appended.
                if (page == 1) {
                    goodsAdapter!!.setNewData(bean.data)
                } else {
                    goodsAdapter!!.addAll(bean.data)
                }
                // A page of, for example, 3 items ends paging; 5 or more keeps load more active. A
                // non-200 code also ends it.
                if (bean.data.size < 5) {
                    goodsAdapter!!.loadMoreEnd()
                } else {
                    goodsAdapter!!.loadMoreComplete()
                }
            } else {
                goodsAdapter!!.loadMoreEnd()
            }
            display()
        }

        override fun error() {
            goodsAdapter!!.loadMoreFail()
            display()
        }

    }

    /**
     * Runs after every reply or failure, so the spinner always stops and ivMsg shows only when the
     * adapter is empty.
     */
    fun display() {
        pullRefreshLayout.setRefreshing(false)
        if (goodsAdapter!!.itemCount != 0) {
            ivMsg.visibility = View.GONE
        } else {
            ivMsg.visibility = View.VISIBLE
        }
    }
}
