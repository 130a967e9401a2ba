/*
 * Lets the user search either store goods or gifts, depending on an int extra, and hands the
 * choice back through shared static state before closing. onCreate picks the adapter for the mode
 * and wires the search box, search button and load-more to shuaxin. shuaxin builds the request
 * parameters and calls the presenter, and goodsView or giftView then fills or extends the list.
 * The shared page counter is reset to 1 by a new search and raised by load-more, and the callbacks
 * read it to decide between replacing and appending. A picked goods item goes to
 * MainToken.goodsDate with App.setShare(71); the gift confirm button rebuilds MainToken.giftDate
 * and calls App.setShare(72).
 */
package com.callemex.dxt.activity.store

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli2
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken
import java.util.HashMap

class SearchDataActivity : BaseActivity() {
    var cPresenter: CPresenter? = null
    var page = 1
    companion object {
        val POSITION = "SearchDataActivity"
        /**
         * The position becomes the mode read in onCreate (0 goods, 1 gifts), and the screen is
         * started for a result with request code 303.
         */
        fun openMain(context : Activity,position:Int) {
            val mainIntent = Intent(context, SearchDataActivity::class.java)
            mainIntent.putExtra(POSITION, position)
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            context.startActivityForResult(mainIntent,303)
        }
    }
    var adapter: BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder>? = null
    var giftAdapter: BaseQuickAdapter<CateBean.DataBean, BaseViewHolder>? = null
    // 0: goods search, 1: gift search
    var option: Int = 0
    var keyword: String = ""
    /**
     * One map is reused for every request, so keys stay set between calls unless removed.
     */
    var parame = HashMap<String, String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_data)
        cPresenter = CPresenter(this)
        // A missing extra defaults to goods mode, while any value other than 0 or 1 leaves both
        // adapters null.
        option = intent.getIntExtra(POSITION, 0)
        findViewById<TextView>(R.id.back).setOnClickListener {
            finish()
        }
        var review = findViewById<RecyclerView>(R.id.review)
        review.layoutManager = LinearLayoutManager(this@SearchDataActivity)
        when (option) {
            0 -> {
                adapter = AdapterUtli2.getGoodsM(object : AdapterUtli2.GoodsSelListener {
                    override fun onItem(item: GoodsListBean.DataBeanX.ListBean.DataBean) {
                        MainToken.goodsDate = item
                        App.setShare(71)
                        finish()
                    }

                })
                review.adapter = adapter
                // Load-more raises page before fetching, so the callback sees page > 1 and appends
                // instead of replacing.
                adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                    override fun onLoadMoreRequested() {
                        page += 1
                        shuaxin()
                    }

                })
            }
            1 -> {

                findViewById<TextView>(R.id.bm).visibility = View.VISIBLE
                giftAdapter = AdapterUtli2.getGift(object : AdapterUtli2.GiftSelListener {
                    override fun onItem(item: CateBean.DataBean) {
                        App.setShare(72)
                        finish()
                    }

                })
                review.adapter = giftAdapter
                giftAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                    override fun onLoadMoreRequested() {
                        page += 1
                        shuaxin()
                    }

                })
                // Confirms a multi-selection: giftDate is cleared and refilled only from currently
                // loaded items whose isSel flag is set.
                findViewById<TextView>(R.id.bm).setOnClickListener {
                    MainToken.giftDate.clear()
                    for (item in giftAdapter!!.data) {
                        if (item.isSel) {
                            MainToken.giftDate.add(item)
                        }
                    }
                    App.setShare(72)
                    finish()
                }
            }
        }
        // The first load runs with page 1 and an empty keyword, so it lists everything the server
        // returns for an empty search.
        shuaxin()
        findViewById<EditText>(R.id.serach).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                val text = findViewById<EditText>(R.id.serach).text
                keyword = text.toString()
                // A new keyword restarts at page 1 so the results replace the old list rather than
                // being appended to it.
                page = 1
                shuaxin()
                return true
            }

        })
        findViewById<TextView>(R.id.souBtn).setOnClickListener {
            page = 1
            keyword = findViewById<EditText>(R.id.serach).text.toString()
            shuaxin()
        }
    }

    /**
     * The adapter for the current mode must already exist, since it is dereferenced with !!. On
     * page 1 the list is emptied before the request is made.
     */
    fun shuaxin() {
        when (option) {
            0 -> {
                if (page == 1) {
                    adapter!!.setNull()
                }
                // store_id must be set before this screen opens, or the !! throws.
                parame.put("store_id", MainToken.store_id!!)
                parame.put("search", keyword)
                parame.put("status", "10")
                cPresenter!!.getGooodsStore(page, parame, goodsView)
            }
            1 -> {
                if (page == 1) {
                    giftAdapter!!.setNull()
                }
                // Both keys are removed first so that only one of name or productid is ever sent.
                parame.remove("name")
                parame.remove("productid")
                // The empty case comes first because isNumeric("") returns true. With that order,
                // "" sends name="", "12345" sends productid, and "abc12" sends name.
                if (keyword == "") {
                    parame.put("name", keyword)
                } else if (isNumeric(keyword)) {
                    parame.put("productid", keyword)
                }else{
                    parame.put("name", keyword)
                }
                cPresenter!!.getGiftList(page, parame, giftView)
            }
        }
    }

    var goodsView = object : BaseView<GoodsListBean> {
        // A failure on page 1 clears the list. loadMoreFail lets the user retry the next page.
        override fun error() {
            if (page == 1) {
                adapter!!.setNull()
            }
            adapter!!.loadMoreFail()
        }

        override fun result(bean: GoodsListBean) {
            if (bean.code == 200) {
                var pro = bean.data.list.data

                if (page == 1) {
                    adapter!!.setNewData(pro)
                } else {
                    adapter!!.addAll(pro)
                }
                // Paging continues only when more than one item arrives, so a page of 0 or 1
                // items, for example a single match, ends load-more.
                if (pro.size > 1) {
                    adapter!!.loadMoreComplete()
                } else {
                    adapter!!.loadMoreEnd()
                }
            } else {
                // A non-200 code stops paging and, on the first page, leaves the list empty.
                adapter!!.loadMoreEnd()
                if (page == 1) {
                    adapter!!.setNull()
                }
            }
        }

    }

    var giftView = object : BaseView<CateBean> {
        override fun error() {
            if (page == 1) {
                giftAdapter!!.setNull()
            }
            giftAdapter!!.loadMoreFail()
        }

        override fun result(bean: CateBean) {
            if (bean.code == 200) {
                var pro = bean.data
                // Any exception while marking earlier picks is logged, and the list is still
                // filled afterwards.
                try {
                    // mark gifts that were already selected earlier
                    if (MainToken.giftDate.size > 0) {
                        for (gift in MainToken.giftDate) {
                            for (item in pro!!) {
                                // Items are matched by id, so a reload or the next page keeps
                                // previously chosen gifts ticked.
                                if (item.id.equals(gift.id)) {
                                    item.isSel = true
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Logger.e("giftView", " getGiftList Exception =" + e)
                }
                if (page == 1) {
                    giftAdapter!!.setNewData(pro)
                } else {
                    giftAdapter!!.addAll(pro)
                }
                if (pro!!.size > 1) {
                    giftAdapter!!.loadMoreComplete()
                } else {
                    giftAdapter!!.loadMoreEnd()
                }
            } else {
                giftAdapter!!.loadMoreEnd()
                if (page == 1) {
                    giftAdapter!!.setNull()
                }
            }
        }

    }
    /**
     * Returns true only if every character is a digit, so the empty string also passes.
     * Character.isDigit accepts Unicode digits, not just ASCII 0–9.
     */
    fun isNumeric(str: String): Boolean {
        val cs = str.toCharArray()
        for (c in cs) {
            if (!Character.isDigit(c)) {
                return false
            }
        }
        return true
    }

}
