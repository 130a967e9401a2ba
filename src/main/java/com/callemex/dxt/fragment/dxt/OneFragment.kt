/*
 * Builds a scrolling home page from stacked section adapters on one RecyclerView and fills those
 * sections from network callbacks. onViewCreated creates the presenter, wires the header buttons
 * and pull-to-refresh, builds the sections through initRecy, asks for location permission and then
 * calls shuaxin. shuaxin requests the top images, banner, menu and notices. The today callback
 * then calls shuaxinGoods for the hot, limited-time and paged goods. Sections capture their inner
 * views on first bind, so each BaseView callback writes into whichever adapter or view exists by
 * then. The page counter, the parame map and the load-more wrapper are shared by refresh,
 * load-more and goodsView.
 */
package com.callemex.dxt.fragment.dxt

import com.callemex.dxt.fragment.requireView
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.baoyz.widget.PullRefreshLayout
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.BaseDelegateAdapter
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.view.BannerLayout
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.activity.LimitActivity
import com.callemex.dxt.activity.SouActivity
import com.callemex.dxt.activity.store.SiteStoreActivity
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.adapter.ImageHolderStr
import com.callemex.dxt.adapter.WebBannerAdapter
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.FansBean
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.utli.MainToken
import com.callemex.dxt.utli.TestData
import com.callemex.dxt.view.RushBuyCountDownTimerView
import com.umeng.analytics.MobclickAgent
import com.zaaach.citypicker.utils.StringUtils

import java.util.LinkedList

/**
 * Acts as its own load-more listener: the wrapper built in initRecy calls onLoadMore when the list
 * end is reached.
 */
class OneFragment : Fragment(), LoadMoreAdapter.OnLoadMoreListener {

    /**
     * When load-more is enabled, the next page is requested through getGooodsData, and goodsView
     * appends it. The first page comes from getGooodsHome in shuaxinGoods. page is raised before
     * the call, so goodsView sees page > 1 and adds rather than replaces. When load-more is
     * disabled, only the inner adapter is notified so the footer redraws.
     */
    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled) {
        if (enabled.loadMoreEnabled) {
            page++
            parame.remove("if_rush")
            cPresenter!!.getGooodsData(page, parame, goodsView)
        } else {
            if (loadMoreWrapper != null)
                loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Switches the wrapper's footer to its no-more state: load-more is turned off and the no-more
     * footer on, then the inner adapter is notified so the change shows. Does nothing before
     * initRecy has built the wrapper. initRecy calls this right after setup, so paging stays off
     * until goodsView receives a big enough page.
     */
    fun noMoreData() {
        if (loadMoreWrapper != null) {
            loadMoreWrapper!!.setLoadMoreEnabled(false)
            if (!loadMoreWrapper!!.showNoMoreEnabled) {
                loadMoreWrapper!!.showNoMoreEnabled = true
            }
            loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Created in onViewCreated. Every request below uses it with !!, so shuaxin, shuaxinGoods and
     * onLoadMore must not run before that.
     */
    var cPresenter: CPresenter? = null
    var layoutManager: VirtualLayoutManager? = null
    private var delegateAdapter: DelegateAdapter? = null
    private var loadMoreWrapper: LoadMoreAdapter? = null
    /**
     * Sub-adapters in screen order. The list is non-null after the first initRecy, which makes
     * every later initRecy call return at once.
     */
    private var adapters: MutableList<DelegateAdapter.Adapter<*>>? = null
    /**
     * Captured on the banner section's first bind; bannerView fills it with pages.
     */
    internal var banner: ConvenientBanner<String>?=null
    /**
     * View types handed to each section. DelegateAdapter is built with consistent item types, so
     * sub-adapter view types are used unchanged and view holders are shared by type; a section
     * with its own layout needs its own number here.
     */
    internal var BANNER_VIEW_TYPE = 1
    internal var MENU_VIEW_TYPE = 2
    internal var TODAY_VIEW_TYPE = 3
    internal var TITLE_VIEW_TYPE = 4
    internal var VIEW_TYPE = 6
    internal var VIEWPAGER = 7
    internal var XIANSHI = 8
    internal var HOT = 9
    internal var RENQI = 10
    /**
     * Container for the countdown view, taken from the limited-time section on its first bind.
     * initJiS returns early while it is null.
     */
    var shi: LinearLayout?=null
    internal var GRID_VIEW_TYPE = 5    //Grid, 每行两个
    var timerView: RushBuyCountDownTimerView? = null
    /**
     * Banner entries from the last successful bannerView result. The click listener indexes into
     * this list by page position.
     */
    var imgList: List<CateBean.DataBean>? = null
    var menu: BaseDelegateAdapter<CateBean.DataBean>? = null//菜单
    var bannerLayout: BannerLayout? = null
    /**
     * Entries from the today request. getViewPager hands them to adAdapter if that adapter is
     * still empty when the section binds.
     */
    var todayData: ArrayList<CateBean.DataBean>?=null
    /**
     * Goods page counter. Pull-to-refresh resets it to 1 and onLoadMore raises it; goodsView reads
     * it to choose between replacing and appending.
     */
    var page = 1
    var good2Adapter: BaseQuick2Adapter<GoodsListBean.DataBeanX.ListBean.DataBean>? = null
    /**
     * Callback for the banner images. It calls initRecy first, which returns at once when the
     * sections already exist.
     */
    var bannerView: BaseView<CateBean> = object : BaseView<CateBean> {
        override fun result(bean: CateBean) {
            initRecy()
            if (bean.code == 200) {
                imgList = bean.data
                try {
                    // Collects the thumb of each entry in order, so page index n maps back to
                    // imgList[n] in the click handler.
                    val list = ArrayList<String>()
                    for (datas in imgList!!) {
                        list.add(datas.thumb)
                    }

                    banner!!.setPages({ ImageHolderStr() }, list)
                        .setPageIndicator(
                            intArrayOf(
                                R.drawable.banner_no,
                                R.drawable.banner_ok
                            )
                        )//设置指示器图片
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)   //左右居中
                    // Each click passes the clicked entry's type, path_url and card_title to
                    // AdapterUtli.onClickUrl, which decides where to go.
                    banner!!.setOnItemClickListener(object : OnItemClickListener {
                        override fun onItemClick(position: Int) {
                                AdapterUtli.onClickUrl(
                                    requireContext(),
                                    imgList!![position].type,
                                    imgList!![position].path_url,
                                    imgList!![position].card_title
                                )
                        }

                    })
                } catch (e: Exception) {
                    // Any exception while setting pages or the listener is only logged, and the
                    // banner keeps its earlier state.
                    Logger.e("bannerView", "bannerView Exception " + e)
                }

            }
        }

        override fun error() {

        }
    }

    var flipper: ViewFlipper? = null//公告
    /**
     * Shared query map for goods requests. shuaxin resets its filter keys, shuaxinGoods adds and
     * drops is_hot around the hot request, and onLoadMore drops if_rush before paging.
     */
    var parame: HashMap<String, String> = HashMap()
    var goodsView: BaseView<GoodsListBean> = object : BaseView<GoodsListBean> {
        override fun result(bean: GoodsListBean) {
            if (bean.code == 200) {
                val dataBeanX = bean.data
                val listBean = dataBeanX.list
                val dataBeans = listBean.data
                // Page 1 replaces the list, as on a fresh load or a refresh; later pages append.
                if (page == 1) {
                    good2Adapter!!.setNewData(dataBeans)
                } else {
                    good2Adapter!!.addAll(dataBeans)
                }
                // Paging continues only when the page held more than one item. A page of 2 or more
                // items enables load-more; a page of 0 or 1 items ends paging with the no-more
                // footer.
                if (dataBeans.size > 1) {
                    loadMoreWrapper!!.setLoadMoreEnabled(true)
                    loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
                } else {
                    noMoreData()
                }
            } else {
                // A non-200 code also ends paging. On the first page, the goods adapter is told
                // through setNull to show its empty state.
                noMoreData()
                if (page == 1) {
                    good2Adapter!!.setNull()
                }
            }
        }

        // A failed request is handled the same way as a non-200 result.
        override fun error() {
            if (page == 1)
                good2Adapter!!.setNull()
            noMoreData()
        }
    }
    /**
     * Callback for limited-time goods, called from shuaxinGoods and at each countdown end. Because
     * of the ?. call, a result that arrives before the limited-time section has bound, while
     * xianshiAdapter is still null, is dropped.
     */
    var xainshiView: BaseView<GoodsListBean> = object : BaseView<GoodsListBean> {
        override fun result(bean: GoodsListBean) {
            if (bean.code == 200) {
                val dataBeanX = bean.data
                val listBean = dataBeanX.list
                val dataBeans = listBean.data
                xianshiAdapter?.setNewData(dataBeans)
            }
        }

        override fun error() {

        }
    }

    /**
     * Callback for the hot goods request. One result feeds three sections: the hot and popular
     * sections get the full list through TestData.goodsData, and the office grid gets at most the
     * first six items.
     */
    var hotView: BaseView<GoodsListBean> = object : BaseView<GoodsListBean> {
        override fun result(bean: GoodsListBean) {
            if (bean.code == 200) {
                val dataBeanX = bean.data
                val listBean = dataBeanX.list
                val dataBeans = listBean.data
                try {
                    // The list is cast to ArrayList and cut to a six-item subList; for 10 items,
                    // banGData ends as items 0 to 5. If the cast throws, the error is logged and
                    // banGData keeps its previous value.
                    banGData = dataBeans as ArrayList<GoodsListBean.DataBeanX.ListBean.DataBean>
                    if (banGData!!.size > 6)
                        banGData = banGData!!.subList(0, 6)
                } catch (e: Exception) {
                    Logger.e("banGData", "Exception == " + e)
                }

                // Kept in TestData.goodsData so the hot and popular sections can load it when they
                // bind after this result arrives.
                TestData.goodsData = dataBeans
                hotAdapter?.setNewData(TestData.goodsData)
                renQiAdapter?.setNewData(TestData.goodsData)
                banGAdapter?.setNewData(banGData)
            }
        }

        override fun error() {

        }
    }

    var banGData: List<GoodsListBean.DataBeanX.ListBean.DataBean>? = null

    /**
     * Callback for the notice list. Old rows are cleared, then each article_title is inflated into
     * an item_text row and added to the flipper captured by the today section. If that section has
     * not bound yet, the result is dropped.
     */
    var navView: BaseView<FansBean> = object : BaseView<FansBean> {
        override fun result(bean: FansBean) {
            if (bean.code == 200) {
                if(flipper==null)
                    return
                flipper!!.removeAllViews()
                try {
                    val dataBeanX = bean.data
                    val listBean2 = dataBeanX.list
                    val data = listBean2.data

                    for (data1 in data) {
                        val view = View.inflate(context, R.layout.item_text, null)
                        val txt = view.findViewById<TextView>(com.rance.chatui.R.id.txt)
                        txt.text = data1.article_title
                        flipper!!.addView(view)
                    }
                } catch (e: Exception) {
                    Logger.e("navView", "Exception== "+e)
                }
            }
        }

        override fun error() {

        }
    }
    var adAdapter: WebBannerAdapter? = null
    /**
     * Only inflates the layout; all wiring happens in onViewCreated, once the view exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_one, container, false)
    }

    /**
     * Order matters here. The presenter must exist before shuaxin runs, and menu, good2Adapter and
     * adAdapter must exist before initRecy, which adds menu and good2Adapter to the section list
     * with !!.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cPresenter = CPresenter(requireContext())
        requireView().findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                requireActivity().finish()
            }
        })
        requireView().findViewById<LinearLayout>(R.id.lineLaySearch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                SouActivity.openMain(requireContext(), 0)
            }
        })
        // Shows the stored district at once; initLocation and onResume update it later.
        var district2 = requireView().findViewById<TextView>(R.id.location)
        district2.text = MainToken.getDistrict2()
        requireView().findViewById<TextView>(R.id.location).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity(Intent(context, SiteStoreActivity::class.java))
            }
        })
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshStyle(PullRefreshLayout.STYLE_SMARTISAN)
        // A pull resets paging to the first page and reloads everything. The spinner is stopped by
        // the menu and today callbacks.
        requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 1
                shuaxin()
            }

            override fun onMove(ismove: Boolean) {

            }

        })
        menu = getMenu2()
        good2Adapter = AdapterUtli.getHomeGoods2()
        adAdapter = WebBannerAdapter(context)

        initRecy()
        initPermission()
        shuaxin()
    }


    var xianshiAdapter: BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder>? = null
    var hotAdapter: BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder>? = null
    var banGAdapter: BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder>? = null
    var renQiAdapter: BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder>? = null

    /**
     * Builds the section list once; a second call returns at once because adapters is already set.
     * Needs the fragment view, since every lookup goes through requireView.
     */
    fun initRecy() {
        if (adapters != null)
            return
        adapters = LinkedList()
        layoutManager = VirtualLayoutManager(requireContext())

        requireView().findViewById<RecyclerView>(R.id.review).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.review)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Shows the floating button once VirtualLayoutManager reports a start offset above
                // 1000, and hides it otherwise.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (layoutManager!!.offsetToStart > 1000) {
                        requireView().findViewById<ImageView>(R.id.floBtn).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<ImageView>(R.id.floBtn).visibility = View.GONE
                    }
                }
            })
        // The shared pool keeps up to 30 recycled views for view type 0.
        val recycledViewPool = RecyclerView.RecycledViewPool()
        requireView().findViewById<RecyclerView>(R.id.review).setRecycledViewPool(recycledViewPool)
        recycledViewPool.setMaxRecycledViews(0, 30) // 预先设置缓存池内需要的ViewType的View个数
        // The true flag makes DelegateAdapter keep sub-adapter view types unchanged, which is why
        // each section passes its own type constant.
        delegateAdapter = DelegateAdapter(layoutManager, true)
        requireView().findViewById<RecyclerView>(R.id.review).adapter = delegateAdapter
        // The order of these adds is the order of sections on screen, from top to bottom. The
        // paged goods list comes last so the load-more footer sits under it.
        adapters!!.add(getBanner2())
        adapters!!.add(getToday())
        adapters!!.add(menu!!)
        adapters!!.add(getXianshi())
        adapters!!.add(getViewPager())
        adapters!!.add(getHot())
        adapters!!.add(getRenQi())
        adapters!!.add(getBanG())
        adapters!!.add(getTab2())
        adapters!!.add(good2Adapter!!)

        delegateAdapter!!.setAdapters(adapters)
        // LoadMoreWrapper wraps the delegate adapter and sets the wrapper on the RecyclerView in
        // place of the plain adapter. It reports the list end to onLoadMore.
        loadMoreWrapper = LoadMoreWrapper.with(delegateAdapter)
            .setShowNoMoreEnabled(true)
            .setListener(this)
            .into(requireView().findViewById<RecyclerView>(R.id.review))
        // Starts with paging off; goodsView enables it once a page of more than one item arrives.
        noMoreData()

    }

    /**
     * Single-row section whose only job is to capture the notice ViewFlipper on its first bind,
     * for navView to fill.
     */
    private fun getToday(): BaseDelegateAdapter<BaseBean> {
        return object : BaseDelegateAdapter<BaseBean>(requireContext(), LinearLayoutHelper(), R.layout.vl_grid, 1, TODAY_VIEW_TYPE) {
            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                if (flipper == null)
                    flipper = holder.getView(R.id.flipper)
            }

            override fun convert(holder: BaseViewHolder?, item: BaseBean?, position: Int) {

            }

            override fun getItemCount(): Int {
                return 1
            }
        }
    }

    /**
     * Single-row limited-time section. Its inner setup runs only on the first bind, detected by
     * xianshiAdapter still being null. That setup captures the countdown container, links the
     * see-all control to LimitActivity, starts the countdown and builds a horizontal list.
     */
    private fun getXianshi(): BaseDelegateAdapter<BaseBean> {
        return object : BaseDelegateAdapter<BaseBean>(requireContext(), LinearLayoutHelper(), R.layout.home_xianshi, 1, XIANSHI) {
            override fun convert(holder: BaseViewHolder, item: BaseBean, position: Int) {

            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)

                if (xianshiAdapter == null) {
                    shi = holder.getView(R.id.time_left)
                    holder.setOnClickListener(com.rance.chatui.R.id.all, object : View.OnClickListener {
                        override fun onClick(v: View) {
                            startActivity(Intent(context, LimitActivity::class.java))
                        }
                    })
                    // shi has just been set, so initJiS can add the timer here instead of
                    // returning early.
                    initJiS(TestData.jsTime())
                    val recy = holder.getView<RecyclerView>(R.id.recy)
                    recy.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    xianshiAdapter = AdapterUtli.getXianShiGoods()
                    recy.adapter = xianshiAdapter
                }
            }

            override fun getItemCount(): Int {
                return 1
            }
        }
    }

    /**
     * Single-row hot section. Its inner horizontal list is built on first bind and seeded from
     * TestData.goodsData, which holds whatever hotView last stored, possibly nothing yet.
     */
    private fun getHot(): BaseDelegateAdapter<BaseBean> {
        return object : BaseDelegateAdapter<BaseBean>(requireContext(), LinearLayoutHelper(), R.layout.one_hot, 1, HOT) {
            override fun convert(holder: BaseViewHolder, item: BaseBean, position: Int) {

            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                if (hotAdapter == null) {
                    val txt = holder.getView<TextView>(com.rance.chatui.R.id.txt)
                    txt.text = "热销产品 >"
                    val recy = holder.getView<RecyclerView>(R.id.recy)
                    recy.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    hotAdapter = AdapterUtli.getHotGoods()
                    recy.adapter = hotAdapter
                    hotAdapter!!.setNewData(TestData.goodsData)
                }
            }

            override fun getItemCount(): Int {
                return 1
            }
        }
    }

    /**
     * Same pattern as getHot, with its own view type, a different title and the popular-goods
     * adapter. Both sections read the same TestData.goodsData list.
     */
    private fun getRenQi(): BaseDelegateAdapter<BaseBean> {
        return object : BaseDelegateAdapter<BaseBean>(requireContext(), LinearLayoutHelper(), R.layout.one_hot, 1, RENQI) {
            override fun convert(holder: BaseViewHolder, item: BaseBean, position: Int) {

            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                if (renQiAdapter == null) {
                    val txt = holder.getView<TextView>(com.rance.chatui.R.id.txt)
                    txt.text = "人气配件推荐 >"
                    val recy = holder.getView<RecyclerView>(R.id.recy)
                    recy.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    renQiAdapter = AdapterUtli.getRenQiGoods()
                    recy.adapter = renQiAdapter
                    renQiAdapter!!.setNewData(TestData.goodsData)
                }
            }

            override fun getItemCount(): Int {
                return 1
            }
        }
    }

    /**
     * Office section shown as a 2-column grid. It has no first-bind check, so every bind creates a
     * new banGAdapter and fills it from banGData. A later hotView result reaches only the adapter
     * from the latest bind.
     */
    private fun getBanG(): BaseDelegateAdapter<BaseBean> {
        return object : BaseDelegateAdapter<BaseBean>(requireContext(), LinearLayoutHelper(), R.layout.one_hot, 1, GRID_VIEW_TYPE) {
            override fun convert(holder: BaseViewHolder, item: BaseBean, position: Int) {

            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)

                val txt = holder.getView<TextView>(com.rance.chatui.R.id.txt)
                txt.text = "办公专家 >"
                val recy = holder.getView<RecyclerView>(R.id.recy)
                recy.layoutManager = GridLayoutManager(context, 2)
                banGAdapter = AdapterUtli.getBanGGoods()
                recy.adapter = banGAdapter
                banGAdapter!!.setNewData(banGData)
            }

            override fun getItemCount(): Int {
                return 1
            }
        }
    }

    /**
     * Restarts the limited-time countdown toward toInt, a target in the same millisecond time base
     * as System.currentTimeMillis. The container is cleared and a new timer view is made first. If
     * the target is already past, the method returns with the container empty and the timer not
     * started. Example: a target 90000 ms ahead starts a 90-second countdown. Any exception is
     * swallowed.
     */
    fun initJiS(toInt: Long) {
        try {
            if(shi==null)
                return
            shi!!.removeAllViews()
            timerView = RushBuyCountDownTimerView(requireContext(),0)
            var timer = toInt - System.currentTimeMillis()
            if (timer < 0) {
                return
            }
            timerView!!.reSetTime(timer) //设置倒计时时间
            shi!!.addView(timerView)
            timerView!!.start()
            timerView!!.setTimeOverListener(object : RushBuyCountDownTimerView.TimeOverListener {
                // When the countdown ends, the limit data is reloaded into the limited-time list
                // and a new countdown starts from the next TestData.jsTime() value.
                override fun onStop() {
                    // Guards against a timer that ends after the fragment was detached or its view
                    // destroyed, since both calls below need the fragment.
                    if (!isAdded || view == null)
                        return
                    cPresenter!!.getLimitData(1, HashMap(), xainshiView)
                    initJiS(TestData.jsTime())
                }
            })
        } catch (e: Exception) {

        }

    }

    /**
     * Single-row carousel section for the today images. Every bind reconfigures bannerLayout with
     * adAdapter and sets its height from App.width: width * 460 / 384 in integer math, then
     * divided by 1.7. For a width of 1080 that gives 1293, then 760.
     */
    private fun getViewPager(): BaseDelegateAdapter<BaseBean> {
        return object : BaseDelegateAdapter<BaseBean>(requireContext(), LinearLayoutHelper(), R.layout.one_viewpager, 1, VIEWPAGER) {
            override fun convert(holder: BaseViewHolder, item: BaseBean, position: Int) {

            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                bannerLayout = holder.getView(R.id.recy)
                bannerLayout!!.setShowIndicator(false)
                bannerLayout!!.setAutoPlaying(false)
                bannerLayout!!.setCenterScale(1.2f)
                bannerLayout!!.setAdapter(adAdapter)
                var params = bannerLayout!!.layoutParams
                params.height =
                    ((App.width * 460 / 384).toDouble() / 1.7).toInt()
                // Covers the case where the today result arrived before adAdapter had data.
                // todayData is handed over only while adAdapter is empty, and the carousel is then
                // reattached so it picks up the items.
                if (todayData != null && (adAdapter!!.itemCount == 0)) {
                    adAdapter!!.setmImgList(todayData)
                    bannerLayout = holder.getView(R.id.recy)

                    bannerLayout!!.setShowIndicator(false)
                    bannerLayout!!.setAutoPlaying(false)
                    bannerLayout!!.setCenterScale(1.2f)
                    bannerLayout!!.setAdapter(adAdapter)
                }
            }

            override fun getItemCount(): Int {
                return 1
            }
        }
    }


    /**
     * Header row for the paged goods list; it hides the ll view and sets the title text.
     */
    private fun getTab2(): BaseDelegateAdapter<BaseBean> {
        return object : BaseDelegateAdapter<BaseBean>(requireContext(), LinearLayoutHelper(), R.layout.vl_tab2, 1, VIEW_TYPE) {

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                holder.getView<View>(R.id.ll).visibility = View.GONE

                holder.setText(com.rance.chatui.R.id.txt, "猜你喜欢")
            }

            override fun convert(holder: BaseViewHolder, item: BaseBean, position: Int) {

            }

            override fun getItemCount(): Int {
                return 1
            }
        }
    }

    /**
     * banner
     */
    private fun getBanner2(): BaseDelegateAdapter<BaseBean> {
        // Banner section. On first bind it captures the ConvenientBanner and sizes it to the full
        // screen width, with a height of 0.417 of that width (1080 gives 450). It then starts
        // turning pages every 4000 ms.
        return object : BaseDelegateAdapter<BaseBean>(requireContext(), LinearLayoutHelper(), R.layout.vl_banner, 1, BANNER_VIEW_TYPE) {

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                if (banner == null) {
                    banner = holder.getView<ConvenientBanner<String>>(R.id.banner)


                    banner!!.getLayoutParams().width = App.width

                    banner!!.getLayoutParams().height =
                        (App.width.toDouble() * 0.417).toInt()
                    banner!!.startTurning(4000)
                }
            }

            override fun convert(holder: BaseViewHolder, item: BaseBean, position: Int) {

            }

            override fun getItemCount(): Int {
                return 1
            }
        }
    }


    /**
     * Reloads the page's top data. The filter keys are reset first so the later goods requests use
     * the default search, sort and category. Goods are not requested here: the today callback
     * calls shuaxinGoods on both success and error.
     */
    fun shuaxin() {
        parame.put("search", "")
        parame.put("sortType", "all")
        parame.put("sortPrice", "1")
        parame.put("category_id", "0")
        cPresenter!!.getImage(9, today)
        cPresenter!!.getImage(1, bannerView)
        cPresenter!!.getImage(8, menuView)
        cPresenter!!.getNav(navView)
    }

    /**
     * Requests the hot goods, the current page of the main list and the first page of limited-time
     * goods. is_hot is present only for the hot request; the requests after it are issued once it
     * has been removed.
     */
    fun shuaxinGoods() {
        parame.put("is_hot", "1")
        cPresenter!!.getGooodsData(page, parame, hotView)
        parame.remove("is_hot")
        cPresenter!!.getGooodsHome(page, parame, goodsView)
        cPresenter!!.getLimitData(1, HashMap(), xainshiView)
    }


    /**
     * Callback for menu categories. It stops the refresh spinner on both success and error, and on
     * success replaces the menu section's items.
     */
    var menuView: BaseView<CateBean> = object : BaseView<CateBean> {
        override fun result(bean: CateBean) {
            requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(false)
            if (bean.code == 200) {
                menuData = bean.data as ArrayList<CateBean.DataBean>
                menu!!.setNewData(menuData)
            }
        }

        override fun error() {
            requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(false)
        }
    }

    var menuData = ArrayList<CateBean.DataBean>()

    /**
     * Menu section laid out five per row by GridLayoutHelper(5). Each cell shows the name, opens
     * the item's target through AdapterUtli.onClickUrl on tap, and loads the thumb sized to a
     * tenth of the screen width.
     */
    private fun getMenu2(): BaseDelegateAdapter<CateBean.DataBean> {
        return object : BaseDelegateAdapter<CateBean.DataBean>(requireContext(), GridLayoutHelper(5), R.layout.item_grid_cate, 10, MENU_VIEW_TYPE) {
            override fun convert(holder: BaseViewHolder?, item: CateBean.DataBean?, position: Int) {
                holder!!.setText(com.rance.chatui.R.id.txt, item!!.name).setOnClickListener(
                    com.rance.chatui.R.id.all,
                    object : View.OnClickListener {
                        override fun onClick(v: View) {
                            AdapterUtli.onClickUrl(requireContext(), item.type, item.path_url, item.name)

                        }
                    })
                AdapterUtli.setControllerListener(
                    holder.getView<SimpleDraweeView>(com.rance.chatui.R.id.img),
                    item.thumb,
                    App.width / 10
                )
            }
        }
    }

    /**
     * The JVM getter name is changed because the default name for this property, getToday(), would
     * clash with the private getToday() function above.
     */
    @get:JvmName("getToday_2")
    var today: BaseView<CateBean> = object : BaseView<CateBean> {
        // Callback for the today images. It calls shuaxinGoods first, so the goods requests go out
        // even when this request failed. On success it keeps the list, preloads each path_url into
        // Glide's disk cache and passes the list to adAdapter.
        override fun result(bean: CateBean) {
            shuaxinGoods()
            requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(false)
            if (bean.code == 200) {
                todayData = bean.getData() as ArrayList<CateBean.DataBean>?
                for (datas in todayData!!) {
                    Glide.with(context!!)
                        .load(datas.path_url)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .preload()
                }
                if (adAdapter != null) {
                    adAdapter!!.setmImgList(bean.data)
                }
            }
        }

        override fun error() {
            shuaxinGoods()
            requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(false)
        }
    }

    /**
     * Starts location at once when the device is below Android 6.0 or both coarse and fine
     * location are already granted. Otherwise it only requests both permissions with request code
     * 1, and initLocation is not called from here.
     */
    private fun initPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf<String>(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ), 1
                )
            } else {
                initLocation()
            }
        } else {
            initLocation()
        }
    }

    private var locationClient: AMapLocationClient? = null

    /**
     * Runs one high-accuracy location fix with a new AMap client. Any previous client is destroyed
     * first so only one stays alive; onDestroy releases the current one.
     */
    fun initLocation() {

        //初始化client
        val mLocationClient = AMapLocationClient(context)
        locationClient?.onDestroy()
        locationClient = mLocationClient
        //设置定位参数
        val mLocationOption = AMapLocationClientOption()
        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        //设置为单次定位
        mLocationOption.isOnceLocation = true
        mLocationClient.setLocationOption(mLocationOption)
        // 设置定位监听
        mLocationClient.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(amapLocation: AMapLocation?) {
                // Results that arrive after the fragment view is gone are ignored, since the
                // success path writes into that view.
                if (amapLocation != null && view != null) {
                    // errorCode 0 means a successful fix: the city, the coordinates as strings and
                    // the districts are stored in MainToken. Any other code reloads the page data
                    // through shuaxin instead.
                    if (amapLocation.errorCode == 0) {
                        MainToken.setCity(amapLocation.city)

                        MainToken.lat = amapLocation.latitude.toString()

                        MainToken.lng = amapLocation.longitude.toString()

                        //定位成功回调信息，设置相关消息
                        val city = amapLocation.city
                        val district = amapLocation.district
                        StringUtils.extractLocation(city, district)
                        Logger.e("MainActivity", "amapLocation.getLatitude() ==  " + amapLocation.latitude)
                        Logger.e("MainActivity", "amapLocation.getLongitude() ==  " + amapLocation.longitude)
                        Logger.e("MainActivity", "地址==  " + amapLocation.city)
                        Logger.e("MainActivity", "地址==  " + amapLocation.district)
                        // district2 is filled only when empty, so an existing value is kept;
                        // setDistrict below always takes the detected district.
                        if (MainToken.getDistrict2().equals("")) {
                            MainToken.setDistrict2(district)
                        }

                        requireView().findViewById<TextView>(R.id.location).text =
                            MainToken.getDistrict2()

                        MainToken.setDistrict(amapLocation.district)
                    } else {
                        shuaxin()
                    }
                }
            }
        })
        //启动定位
        mLocationClient.startLocation()
    }

    /**
     * Pairs with onPageEnd in onPause for page analytics. It also re-reads district2 so a value
     * changed while the fragment was paused shows on return.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("首页")
        if (requireView().findViewById<TextView>(R.id.location) != null)
        requireView().findViewById<TextView>(R.id.location).text = MainToken.getDistrict2()
    }

    override fun onPause() {
        MobclickAgent.onPageEnd("首页")
        super.onPause()
    }


    /**
     * Releases what outlives the view: the section list, the location client and the running
     * countdown.
     */
    override fun onDestroy() {
        if (adapters != null) {
            adapters!!.clear()
        }
        locationClient?.onDestroy()
        locationClient = null
        timerView?.stop()
        super.onDestroy()
    }
}
