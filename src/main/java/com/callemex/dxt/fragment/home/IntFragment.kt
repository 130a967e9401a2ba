/*
 * Builds a points-mall home screen as one RecyclerView made of stacked vlayout sections: a banner,
 * a category grid, a "push" block of horizontal goods rows, and a paged goods list, with a
 * load-more footer wrapped around them. onViewCreated creates the presenter and wires the header
 * views, initRecy assembles the sections, and shuaxin fires the category, banner and goods
 * requests. The results come back through ms3View, bannerView and goodsView, which fill the
 * matching adapters. The shared page counter decides whether a goods response replaces the list or
 * extends it. The shared parame map goes out with every goods request.
 */
package com.callemex.dxt.fragment.home

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.baoyz.widget.PullRefreshLayout
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.chad.library.adapter.base.BaseViewHolder
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.adapter.BaseDelegateAdapter
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.activity.integral.GoodsListActivity
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.adapter.AdapterUtli2
import com.callemex.dxt.adapter.ImageHolderStr
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.IntGoodsBean
import com.callemex.dxt.http.CPresenter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_one.*
import java.util.LinkedList

@Deprecated("积分商城")
class IntFragment : Fragment() ,LoadMoreAdapter.OnLoadMoreListener{
    /**
     * Paired with onPause so that each visible stretch of this fragment is reported as one page
     * session under the same name.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("迪确良品")
    }

    override fun onPause() {
        MobclickAgent.onPageEnd("迪确良品")
        super.onPause()
    }
    /**
     * The order of this list is the top-to-bottom display order of the sections.
     */
    private var adapters: MutableList<DelegateAdapter.Adapter<*>>? = null
    /**
     * Wraps delegateAdapter and owns the footer state, so every load-more and no-more toggle goes
     * through it.
     */
    private var loadMoreWrapper: LoadMoreAdapter? = null
    var cPresenter: CPresenter? = null
    private var delegateAdapter: DelegateAdapter? = null
    internal var banner: ConvenientBanner<String>? = null
    var layoutManager: VirtualLayoutManager? = null
/**
 * Each section gets its own view type so that holders for different layouts are never swapped
 * between sections.
 */
internal var BANNER_VIEW_TYPE = 1
    internal var MENU_VIEW_TYPE = 2
    internal var TODAY_VIEW_TYPE = 3
    internal var TITLE_VIEW_TYPE = 4
    internal var VIEW_TYPE = 6
    internal var GRID_VIEW_TYPE = 5

    /**
     * The wrapper calls this when the footer comes into view. If loading is enabled, page moves
     * past 1, so goodsView appends the response instead of replacing the list.
     */
    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled) {
        if (enabled.loadMoreEnabled) {
            page++
            cPresenter!!.getIntGooodsData(page, parame, goodsView)
        } else {
            // With loading disabled there is nothing to fetch, so the list is only redrawn to keep
            // the footer state current.
            if (loadMoreWrapper != null) loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
        }
    }
    /**
     * Turns off further paging and forces the "no more" footer on. It is a no-op before initRecy
     * has created the wrapper.
     */
    fun noMoreData() {
        if (loadMoreWrapper != null) {
            loadMoreWrapper!!.setLoadMoreEnabled(false)
            if (!loadMoreWrapper!!.showNoMoreEnabled){
                loadMoreWrapper!!.setShowNoMoreEnabled(true)
            }
            loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
        }
    }
var menu: BaseDelegateAdapter<CateBean.DataBean>? = null
    var pushAdapter: BaseDelegateAdapter<CateBean.DataBean>? = null

    /**
     * Starts at 1 and is reset by both pull-to-refresh and shuaxin. goodsView reads it to choose
     * between setNewData and addAll.
     */
    var page = 1
    /**
     * Holds the request parameters for goods calls. Push rows add a "type" entry here, and that
     * entry stays in the map for later main goods requests.
     */
    var parame = HashMap<String, String>()

    /**
     * Fills the category grid only on code 200. Any other code or an error leaves the grid as it
     * was.
     */
    internal var ms3View: BaseView<CateBean> = object : BaseView<CateBean> {
        override fun result(bean: CateBean) {
            if (bean.code == 200)
                menu!!.setNewData(bean.data)
        }

        override fun error() {

        }
    }

    /**
     * Handles every main goods page, whether it comes from a refresh or from load-more.
     */
    var goodsView: BaseView<IntGoodsBean> = object : BaseView<IntGoodsBean> {
        override fun result(bean: IntGoodsBean) {
            if (bean.code==200){
                val data: MutableList<IntGoodsBean.DataBean> = bean.data
                // Keeps the combined item count even by dropping the first new item. For example,
                // 10 items already shown plus 5 received gives 15, so one is dropped and 14
                // remain. With 10 shown and 6 received, the total is 16 and nothing is dropped.
                if ((good2Adapter!!.data.size+data.size)%2==1){
                    data.removeAt(0)
                }
                if (page==1){
                    good2Adapter!!.setNewData(data)
                }else {
                    good2Adapter!!.addAll(data)
                }
                // After trimming, two or more items keep paging on. One item or none ends paging.
                if (data.size>1){
                    loadMoreWrapper!!.setLoadMoreEnabled(true)
                    loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
                }else {
                    noMoreData()
                }
            }else{
                // A non-200 page ends paging. Only on the first page is the goods adapter's
                // setNull called, so items already shown from earlier pages stay.
                noMoreData()
               if (page==1)
                   good2Adapter!!.setNull()
            }
        }

        // Same outcome as a non-200 response: page 1 calls setNull and paging stops.
        override fun error() {
            if (page==1){
                good2Adapter!!.setNull()
            }
            noMoreData()
        }
    }

    var good2Adapter: BaseQuick2Adapter<IntGoodsBean.DataBean>?=null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_one, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Must exist before initRecy and shuaxin run, because push-row binds and the initial loads
        // call it with !!.
        cPresenter = CPresenter(context!!)
        back.setOnClickListener { activity!!.finish() }
        lineLaySearch.setOnClickListener { ToastUtils.toast("功能开发中") }
        pullRefreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_SMARTISAN)//刷新图标
        pullRefreshLayout.setBackgroundColor(resources.getColor(R.color.bean))
        location.visibility= View.GONE
        tab_line.visibility= View.GONE

        // A pull resets the page and reloads all three sources.
        pullRefreshLayout!!.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 1
                shuaxin()
            }

            override fun onMove(ismove: Boolean) {

            }
        })
        // initRecy has to come before shuaxin because the response callbacks dereference menu,
        // good2Adapter and loadMoreWrapper with !!.
        initRecy()
shuaxin()
    }
    private fun initRecy() {
        adapters = LinkedList()
        banner = null
        layoutManager = VirtualLayoutManager(context!!)
        review.layoutManager=layoutManager
        // Shows the floating button once the list has scrolled more than 1000 pixels from its
        // start, and hides it again below that.
        review.addOnScrollListener( object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
             if (layoutManager!!.getOffsetToStart()>1000){
                 floBtn.visibility=View.VISIBLE
             }else{
                 floBtn.visibility=View.GONE
             }
            }
        })

        val recycledViewPool = RecyclerView.RecycledViewPool()
        review.setRecycledViewPool(recycledViewPool)
        // Raises the pool limit for view type 0 to 30 held views.
        recycledViewPool.setMaxRecycledViews(0, 30)

        // With the true flag, vlayout lets sections that report the same view type share holders
        // across adapters.
        delegateAdapter  = DelegateAdapter(layoutManager, true)
        review.setAdapter(delegateAdapter)


        menu = getMenu2()
        pushAdapter = getPush()
        // Sections are added in display order: banner, category grid, push block, then goods.
        adapters!!.add(getBanner2())
        adapters!!.add(menu!!)
        adapters!!.add(pushAdapter!!)
        good2Adapter= AdapterUtli2.getIntGoods()
        adapters!!.add(good2Adapter!!)

        delegateAdapter!!.setAdapters(adapters)
        // Wraps the delegate adapter with the load-more footer and installs the result on review,
        // so review ends up holding the wrapper rather than delegateAdapter itself.
        loadMoreWrapper = LoadMoreWrapper.with(delegateAdapter!!)
                .setShowNoMoreEnabled(true)
                .setListener(this)
                .into(review)
        // Paging stays off until the first goods response finds at least two items.
        noMoreData()
        // The push block is driven by the two local entries from data(), not by a server response.
        pushAdapter!!.setNewData(data())
    }

    /**
     * Category grid with four columns. Tapping a cell opens GoodsListActivity for that category.
     */
    private fun getMenu2(): BaseDelegateAdapter<CateBean.DataBean> {
        return object : BaseDelegateAdapter<CateBean.DataBean>(
                context!!,
                GridLayoutHelper(4),
                R.layout.item_grid_cate,
                10,
                MENU_VIEW_TYPE
        ) {
            override fun convert(
                    helper: BaseViewHolder?,
                    item: CateBean.DataBean?,
                    position: Int
            ) {
                helper!!.setText(
                        R.id.txt,
                        item!!.name
                )
                        .setOnClickListener(R.id.all) { GoodsListActivity.openMain(context!!, item) }

                AdapterUtli.setImgB(
                        helper!!.getView(R.id.img),
                        item!!.image
                )

                helper!!.getView<View>(R.id.all).setBackgroundColor(Color.parseColor("#F7F7F7"))
            }

        }
    }
    /**
     * Vertical list of push rows. Each bind hides the title extra and the second list, gives the
     * first list a fresh horizontal adapter, and requests page 1 of goods for the row's type.
     * Every rebind of a row sends that request again.
     */
    private fun getPush(): BaseDelegateAdapter<CateBean.DataBean> {
        return object : BaseDelegateAdapter<CateBean.DataBean>(
                context!!,
                LinearLayoutHelper(),
                R.layout.dipue_push,
                3,
                GRID_VIEW_TYPE
        ) {
            override fun convert(
                    helper: BaseViewHolder?,
                    item: CateBean.DataBean?,
                    position: Int
            ) {
                helper!!.setText(
                        R.id.txt,
                        item!!.name
                )
                val tv = helper!!.getView<View>(R.id.tv)
                tv.visibility=View.GONE
                val recy1 = helper!!.getView<RecyclerView>(R.id.recy1)
                val recy2 = helper!!.getView<RecyclerView>(R.id.recy2)
               recy1.isFocusable=false
                recy2.visibility=View.GONE

                val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                val adapter1 = AdapterUtli.getIntGoods(3)
                recy1.layoutManager=linearLayoutManager
                recy1.setAdapter(adapter1)
                // Writes into the shared parame map, so the last bound row's type also goes out
                // with the next main goods request.
                parame.put("type",item!!.type)
                cPresenter!!.getIntGooodsData(1, parame, object : BaseView<IntGoodsBean> {
                    override fun result(bean: IntGoodsBean) {
                        if (bean.code == 200) {
                            adapter1.setNewData(bean.data)
                            Logger.e("sssss", "bean.data== " + bean.data.size)
                        }
                    }

                    override fun error() {

                    }
                })
            }

        }
    }
    /**
     * A single-item tab section whose cal button only shows a toast.
     */
    private fun getTab(): BaseDelegateAdapter<BaseBean> {
        return object : BaseDelegateAdapter<BaseBean>(
                context!!,
                LinearLayoutHelper(),
                R.layout.bipin_tab,
                1,
                VIEW_TYPE
        ) {
            override fun getItemCount(): Int {
                return 1
            }

            override fun convert(
                    helper: BaseViewHolder,
                    item: BaseBean,
                    position: Int
            ) {
            }

            override fun onBindViewHolder(
                    holder: BaseViewHolder,
                    position: Int
            ) {
                super.onBindViewHolder(holder, position)
                holder.setOnClickListener(R.id.cal, View.OnClickListener { ToastUtils.toast("敬请期待") })
            }

        }
    }

    /**
     * A single-item banner section. The banner view is captured on its first bind only, since
     * initRecy resets banner to null.
     */
    private fun getBanner2(): BaseDelegateAdapter<BaseBean> {
        return object : BaseDelegateAdapter<BaseBean>(
                context!!,
                LinearLayoutHelper(),
                R.layout.vl_banner,
                1,
                BANNER_VIEW_TYPE
        ) {
            override fun getItemCount(): Int {
                return 1
            }

            override fun convert(
                    helper: BaseViewHolder,
                    item: BaseBean,
                    position: Int
            ) {
            }

            override fun onBindViewHolder(
                    holder: BaseViewHolder,
                    position: Int
            ) {
                super.onBindViewHolder(holder, position)
                if (null == banner) {
                    banner = holder.getView<View>(R.id.banner) as ConvenientBanner<String>
                    val params = banner!!.layoutParams
                    // Height is 0.417 of the screen width taken from App.width. For example, a
                    // width of 1080 gives 450.36, which is truncated to 450.
                    params.width = App.width
                    val xx = params.width.toDouble() * 0.417
                    params.height = xx.toInt()
                    banner!!.layoutParams = params
                    // Auto-scrolls pages every 4000 ms.
                    banner!!.startTurning(4000)
                }
            }

        }
    }

    /**
     * Stops the refresh spinner at once rather than waiting for responses. Then resets paging and
     * reloads the categories, banner and goods.
     */
    fun shuaxin(){
        pullRefreshLayout.setRefreshing(false)
        page = 1
        cPresenter!!.getIntCate(ms3View)
        cPresenter!!.getIntBanner(bannerView)
        // Always requests page 1 here, so goodsView replaces the list rather than appending.
        cPresenter!!.getIntGooodsData(page, parame, goodsView)
    }
    /**
     * Supplies the two fixed push rows, with the types "new" and "hot". Each row's type is the
     * filter for its own goods request.
     */
    fun data(): List<CateBean.DataBean> {
        val list = ArrayList<CateBean.DataBean>()
        val bean = CateBean.DataBean()
        bean.name = "新品"
        bean.type = "new"
        list.add(bean)
        val bean2 = CateBean.DataBean()
        bean2.name = "热销"
        bean2.type = "hot"
        list.add(bean2)
        return list
    }

    /**
     * Loads the banner pages only if the banner has already been bound. A response that arrives
     * before the first bind is dropped until the next refresh.
     */
    var bannerView: BaseView<CateBean> = object : BaseView<CateBean> {
        override fun result(bean: CateBean) {
            if (bean.code == 200) {
                if (null != banner) {
                    var str :MutableList<String> = ArrayList()
                    var data: MutableList<CateBean.DataBean> = bean.data
                    // Each category entry's thumb becomes one banner page, in response order.
                    for (dataBean in data){
                       str.add(dataBean.thumb)
                    }
                    banner!!.setPages(object : CBViewHolderCreator<ImageHolderStr> {
                        override fun createHolder(): ImageHolderStr {
                            return ImageHolderStr()
                        }
                    }, str)
                        .setPageIndicator(intArrayOf(R.drawable.banner_no, R.drawable.banner_ok))
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    // Banner taps are accepted but do nothing.
                    banner!!.setOnItemClickListener(object : OnItemClickListener{
                        override fun onItemClick(position: Int) {

                        }
                    })
                }
            }
        }

        override fun error() {

        }
    }
}
