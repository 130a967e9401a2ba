/*
 * Shows a paged list loaded from a URL passed in the launching intent, with pull-to-refresh,
 * load-more paging and a back-to-top button. openMain puts the title and URL into extras, and
 * onCreate reads them. onCreate sets ifGoods from the URL before initRecy, because initRecy uses
 * it to choose the list adapter. initRecy wraps the adapters in a LoadMoreWrapper, and then
 * shuaxin asks CPresenter for the current page, with dataView handling the reply. The page field
 * is shared state: refresh resets it to 1, onLoadMore increments it, and the result handlers use
 * it to decide between replacing and appending.
 */
package com.callemex.dxt.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.baoyz.widget.PullRefreshLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.BaseDelegateAdapter
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.dxt.view.CTextView
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli2
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.CataGoodsBean
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.http.CPresenter

import java.util.LinkedList

class CateGoodsActivity : BaseActivity(), LoadMoreAdapter.OnLoadMoreListener {
    private var cPresenter: CPresenter? = null
    fun setCPresenter(presenter: CPresenter?) {
        cPresenter = presenter
    }
    var page = 1


    companion object {

        /**
         * Key for the title extra; the URL uses this key plus "1", so the two keys are
         * "CateGoodsActivity" and "CateGoodsActivity1".
         */
        var POSITION = "CateGoodsActivity"
        fun openMain(context: Context, title: String, url: String) {
            val intent = Intent(context, CateGoodsActivity::class.java)
            intent.putExtra(POSITION, title)
            intent.putExtra(POSITION + "1", url)
            // FLAG_ACTIVITY_NEW_TASK lets openMain start the screen from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    internal var BANNER_VIEW_TYPE = 1
    internal var MENU_VIEW_TYPE = 2
    internal var TODAY_VIEW_TYPE = 3
    internal var TITLE_VIEW_TYPE = 4
    internal var VIEW_TYPE = 6
    internal var GRID_VIEW_TYPE = 5
    private var adapters: MutableList<DelegateAdapter.Adapter<*>>? = null

    var layoutManager: VirtualLayoutManager? = null
    private var delegateAdapter: DelegateAdapter? = null


    var img: SimpleDraweeView? = null

    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cate_goods)
        setCPresenter(CPresenter(this))

        findViewById<TextView>(R.id.line_top).visibility = View.GONE

          // The URL must be read before the ifGoods check and before shuaxin, which both depend on
          // it.
          url = intent.getStringExtra(POSITION + "1")
        findViewById<FrameLayout>(R.id.back).setOnClickListener(View.OnClickListener { finish() })
        findViewById<CTextView>(R.id.top_title).text = intent.getStringExtra(POSITION)
        findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onMove(p0: Boolean) {

            }

            override fun onRefresh() {
                // Resetting to page 1 makes the result handlers replace the list instead of
                // appending to it.
                page = 1
                shuaxin()
            }


        })
        // ifGoods is true when "goods" appears anywhere in the URL; for example, ".../goods/list"
        // gives true. This must run before initRecy, which picks the adapter from it.
        if (url.indexOf("goods") == -1) {
            ifGoods = false
        } else {
            ifGoods = true
        }
        findViewById<TextView>(R.id.ivMsg).setVisibility(View.GONE)
        initRecy()
        shuaxin()
    }

    var url = ""


    private var good2Adapter: BaseQuick2Adapter<CataGoodsBean.DataBeanXX.ListBean.DataBeanX>? = null
    private var goodAdapter: BaseQuick2Adapter<GoodsListBean.DataBeanX.ListBean.DataBean>? = null

    fun getGood2Adapter(): BaseQuick2Adapter<CataGoodsBean.DataBeanXX.ListBean.DataBeanX>? {
        return good2Adapter
    }

    fun setGood2Adapter(good2Adapter: BaseQuick2Adapter<CataGoodsBean.DataBeanXX.ListBean.DataBeanX>?) {
        this.good2Adapter = good2Adapter
    }

    fun getGoodAdapter(): BaseQuick2Adapter<GoodsListBean.DataBeanX.ListBean.DataBean>? {
        return goodAdapter
    }

    fun setGoodAdapter(goodAdapter: BaseQuick2Adapter<GoodsListBean.DataBeanX.ListBean.DataBean>?) {
        this.goodAdapter = goodAdapter
    }

    private var loadMoreWrapper: LoadMoreAdapter? = null

    /**
     * Builds the RecyclerView, with a VirtualLayoutManager, a DelegateAdapter holding one item
     * adapter, a shared view pool and a load-more wrapper around the DelegateAdapter.
     */
    private fun initRecy() {
        adapters = LinkedList()
        layoutManager = VirtualLayoutManager(this)
        findViewById<RecyclerView>(R.id.review).layoutManager = layoutManager
        //滚动距离超过 1000 时显示回到顶部按钮
        findViewById<RecyclerView>(R.id.review).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Shows the back-to-top button once the layout manager's offset from the start
                // exceeds 1000, and hides it otherwise, on every scroll event.
                if (layoutManager!!.offsetToStart > 1000) {
                    findViewById<ImageView>(R.id.floBtn).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.floBtn).visibility = View.GONE
                }
            }
        })
        findViewById<RecyclerView>(R.id.review).setFocusable(false)

        //点击顶部按钮  移动到顶部
        findViewById<ImageView>(R.id.floBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<RecyclerView>(R.id.review).smoothScrollToPosition(0)
                findViewById<ImageView>(R.id.floBtn).visibility = View.GONE
            }
        })
        //recycler 的缓存化
        var pool: RecyclerView.RecycledViewPool
        pool = RecyclerView.RecycledViewPool()
        findViewById<RecyclerView>(R.id.review).setRecycledViewPool(pool)
        // Caps recycled views of view type 0 at 30; other view types keep the pool's default
        // limit.
        pool.setMaxRecycledViews(0, 30)

        delegateAdapter = DelegateAdapter(layoutManager, true)
        findViewById<RecyclerView>(R.id.review).adapter = delegateAdapter


        // Both branches store the result in good2Adapter, so dataView always fills whichever
        // adapter was chosen here.
        if (ifGoods) {
            good2Adapter = AdapterUtli2.getHomeGoods3();
            adapters!!.add(good2Adapter!!)
        } else {
            good2Adapter = AdapterUtli2.getStore4();
            adapters!!.add(good2Adapter!!)

        }
        delegateAdapter!!.setAdapters(adapters)

        // The wrapper calls onLoadMore on this activity when the end of the list is reached;
        // setShowNoMoreEnabled turns on the "no more" footer.
        this.loadMoreWrapper = LoadMoreWrapper.with(delegateAdapter)
                .setShowNoMoreEnabled(true)
                .setListener(this@CateGoodsActivity)
                .into(findViewById<RecyclerView>(R.id.review))

        // Load-more starts disabled, so no second page is requested before the first result
        // arrives.
        noMoreData()

    }


    var ifGoods: Boolean = false
    private val banner: BaseDelegateAdapter<BaseBean> get() = object : BaseDelegateAdapter<BaseBean>(this, LinearLayoutHelper(), R.layout.item_img2, 1, BANNER_VIEW_TYPE) {
        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            if (img == null) {
                img = holder.getView<SimpleDraweeView>(com.rance.chatui.R.id.img)
            }
        }

        override fun convert(helper: BaseViewHolder, item: BaseBean, position: Int) {

        }

        override fun getItemCount(): Int {
            return 1
        }
    }


    /**
     * Requests the page held in page from url; the reply arrives in dataView.result or
     * dataView.error.
     */
    fun shuaxin() {
        cPresenter!!.getDataUrl(url, page, dataView)
    }

    var dataView: BaseView<CataGoodsBean> = object : BaseView<CataGoodsBean> {
        override fun result(bean: CataGoodsBean) {
            // Stops the pull-to-refresh spinner whatever the reply contains.
            findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(false)
            val listBeanXX = bean.data
            val listBean = listBeanXX?.list
            val list = listBean?.data

            // With code 200, page 1 replaces the adapter's data and later pages append to it.
            if (bean.code == 200) {
                if (page == 1) {
                    good2Adapter!!.setNewData(list)

                } else {
                    good2Adapter!!.addAll(list)
                }

                // Paging stays on only when more than one item came back. For example, a page of 5
                // items enables load-more, while a page of 1 item calls noMoreData.
                if (list!!.size > 1) {
                    loadMoreWrapper!!.setLoadMoreEnabled(true)
                    loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
                } else {
                    noMoreData()
                }
            } else {
                // For a non-200 code, paging stops, and on the first page the adapter is given its
                // empty state through setNull.
                noMoreData()
                if (page == 1) {
                    good2Adapter!!.setNull()
                }
            }
        }

        override fun error() {
            // A failed request clears the first page the same way a non-200 code does, and also
            // stops paging.
            findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(false)
            if (page == 1) {
                good2Adapter!!.setNull()
            }
            noMoreData()
        }
    }

    /**
     * Follows the same replace-or-append and paging rules as dataView, but for GoodsListBean
     * replies filling goodAdapter; on failure it calls setNull on good2Adapter.
     */
    var goodsView: BaseView<GoodsListBean> = object : BaseView<GoodsListBean> {
        override fun result(bean: GoodsListBean) {
            if (bean.code == 200) {
                val result = bean.data
                val dataBeans = result!!.list

                val list = dataBeans!!.data
                if (page == 1) {
                    goodAdapter!!.setNewData(list)
                } else {
                    goodAdapter!!.addAll(list)
                }
                if (list!!.size > 1) {
                    loadMoreWrapper!!.setLoadMoreEnabled(true)
                    loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
                } else {
                    noMoreData()
                }
            } else {
                noMoreData()
                if (page == 1) {
                    good2Adapter!!.setNull()
                }
            }
        }

        override fun error() {
            if (page == 1) {
                good2Adapter!!.setNull()
            }
            noMoreData()
        }
    }

    /**
     * Does nothing before initRecy has created the wrapper. Otherwise it disables load-more, makes
     * sure the "no more" footer is enabled and redraws the wrapped adapter so the footer updates.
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

    /**
     * When the wrapper reports load-more as enabled, this moves to the next page (for example,
     * page 2 becomes page 3) and fetches it. Otherwise it only redraws.
     */
    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled) {//下一页
        if (enabled.loadMoreEnabled) {
            page += 1

            shuaxin()
        } else if (loadMoreWrapper != null) {
            loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
        }
    }


}
