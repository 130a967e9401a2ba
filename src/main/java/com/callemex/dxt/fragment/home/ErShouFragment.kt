/*
 * A deprecated home-screen fragment that stacks single-item sections (banner, category grid with
 * text flipper, a five-image block, a titled header) in one RecyclerView using a vlayout
 * DelegateAdapter wrapped by a load-more adapter. Each section's onBindViewHolder captures its
 * child views into fragment fields the first time it binds. The BaseView callbacks then fill those
 * fields from a HomeCateBean or CateBean result, but only when the code is 200 and the matching
 * field is already non-null. Pull-to-refresh resets page to 1 and calls shuaxin, while onLoadMore
 * advances page.
 */
package com.callemex.dxt.fragment.home

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.baoyz.widget.PullRefreshLayout
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.BaseDelegateAdapter
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.ccyui.adapter.CommonBaseAdapter
import com.callemex.ccyui.adapter.CommonViewHolder
import com.callemex.ccyui.adapter.ExamplePagerAdapter
import com.callemex.ccyui.bean.HomeCateBean
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.activity.AllGoodsActivity
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.adapter.ImageHolderStr
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.http.CPresenter

import java.util.ArrayList
import java.util.LinkedList

import kotlinx.android.synthetic.main.fragment_one.*

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

@Deprecated("二手商品")
class ErShouFragment : Fragment(), LoadMoreAdapter.OnLoadMoreListener {
    /**
     * Views and adapters from here down stay null until their section first binds; the result
     * callbacks check them before use.
     */
    var flipper: ViewFlipper? = null
    var grid: GridView? = null
    var sroteAdapter: BaseQuick2Adapter<HomeCateBean.ResultBean>? = null
    var gridAdapter: CommonBaseAdapter<HomeCateBean.ResultBean>? = null
    var good2Adapter: BaseQuick2Adapter<GoodsListBean>? = null
    internal var banner: ConvenientBanner<String>? = null

    var cPresenter: CPresenter? = null
    /**
     * Row view types passed to each BaseDelegateAdapter; getToday and getTab both pass
     * TODAY_VIEW_TYPE.
     */
    internal var BANNER_VIEW_TYPE = 1
    internal var MENU_VIEW_TYPE = 2
    internal var TODAY_VIEW_TYPE = 3
    internal var TITLE_VIEW_TYPE = 4
    internal var VIEW_TYPE = 6
    internal var GRID_VIEW_TYPE = 5

    /**
     * Set once in initRecy; noMoreData and onLoadMore reach the wrapped DelegateAdapter through
     * its originalAdapter.
     */
    private var loadMoreWrapper: LoadMoreAdapter? = null

    var layoutManager: VirtualLayoutManager? = null

    /**
     * Paging counter: starts at 1, goes back to 1 on pull-to-refresh, and rises by one per enabled
     * load-more event.
     */
    var page = 1

    var magic: MagicIndicator? = null
    /**
     * Filled once by the getToday2 section with its five image views; today writes into them.
     */
    var imgS: Array<SimpleDraweeView>? = null

    /**
     * Callback for CateBean results: a 200 code changes nothing, and any other code clears
     * sroteAdapter through setNull.
     */
    var sroteView: BaseView<CateBean> = object : BaseView<CateBean> {
        override fun error() {}

        override fun result(bean: CateBean) {
            if (bean.code == 200) {
            } else {
                sroteAdapter!!.setNull()
            }

        }
    }


    /**
     * When loading is enabled only the page number advances; otherwise the wrapped adapter is
     * redrawn so its footer state refreshes.
     */
    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled) {
        if (enabled.loadMoreEnabled) {
            page++
        } else {
            loadMoreWrapper?.let { it.originalAdapter.notifyDataSetChanged() }
        }
    }

    /**
     * Turns off further loading and forces the "no more" footer on, then redraws so the footer
     * appears at once.
     */
    fun noMoreData() {
        loadMoreWrapper?.let {
            it.loadMoreEnabled = false
            if (!it.showNoMoreEnabled) it.showNoMoreEnabled = true
            it.originalAdapter.notifyDataSetChanged()
        }

    }

    private var delegateAdapter: DelegateAdapter? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_one, container, false)
    }


    /**
     * Fills the category grid with the result list, which needs the getToday section to have bound
     * grid and created gridAdapter first.
     */
    var cateView: BaseView<HomeCateBean> = object : BaseView<HomeCateBean> {
        override fun error() {}

        override fun result(bean: HomeCateBean) {
            if (bean.code == 200 && grid != null) {
                gridAdapter!!.data = bean.result!!
                // initMagicIndicator dereferences magic, so it runs only once that view is bound.
                if (magic != null) {
                    initMagicIndicator(bean.result!!)
                }
            }


        }
    }

    /**
     * Rebuilds the flipper's children from each result title.
     */
    var navView: BaseView<HomeCateBean> = object : BaseView<HomeCateBean> {
        override fun error() {

        }

        override fun result(bean: HomeCateBean) {
            if (bean.code == 200) {
                // Returns early when the getToday section has not bound flipper yet.
                flipper ?: return
                // Clearing first keeps a repeated result from adding a second copy of every title.
                flipper!!.removeAllViews()
                bean.result.forEach {
                    val inflate = View.inflate(context, R.layout.item_text, null)
                    val txt = inflate.findViewById<TextView>(R.id.txt)
                    txt.text = it.title
                    flipper!!.addView(inflate)
                }

            }
        }
    }
    /**
     * Feeds each result's adv_image URL to the banner, one page per URL, each page built by a new
     * ImageHolderStr.
     */
    var bannerView: BaseView<HomeCateBean> = object : BaseView<HomeCateBean> {
        override fun error() {

        }

        override fun result(bean: HomeCateBean) {
            if (bean.code == 200 && banner != null) {
                val netImages = ArrayList<String>()
                bean.result.forEach {
                    netImages.add(it.adv_image)
                }
                val creator: CBViewHolderCreator<ImageHolderStr> = object : CBViewHolderCreator<ImageHolderStr> {
                    override fun createHolder(): ImageHolderStr {
                        return ImageHolderStr()
                    }
                }
                banner!!.setPages(creator, netImages)
                        .setPageIndicator(intArrayOf(R.drawable.bg_round_yellow, R.drawable.bg_round_bean))
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                // The item click listener has an empty body, so tapping a page does nothing.
                banner!!.setOnItemClickListener(OnItemClickListener {
                })

            }
        }
    }
    /**
     * The getter's JVM name is changed because the private fun getToday() would otherwise compile
     * to the same no-argument getToday() signature.
     */
    @get:JvmName("getToday_2")
    var today: BaseView<HomeCateBean> = object : BaseView<HomeCateBean> {
        // Both error and result stop the refresh spinner, so a refresh never stays spinning after
        // either callback.
        override fun error() {
            pullRefreshLayout.setRefreshing(false)
        }

        override fun result(bean: HomeCateBean) {
            pullRefreshLayout.setRefreshing(false)
            // Loads as many images as both sides allow, the smaller of imgS.size and the result
            // count: with 5 views and 3 results only img1 to img3 get an image.
            if (bean.code == 200 && imgS != null) {
                var length: Int
                val size = imgS!!.size
                if (size <= bean.result.size) {
                    length = size
                } else {
                    length = bean.result.size
                }
                for (i in 0 until length) {
                    // The first two images are sized to App.width / 2.1 and the rest to App.width
                    // / 3.2; with a width of 1080 that gives 514 and 337 pixels.
                    if (i == 0 || i == 1) {
                        AdapterUtli.setControllerListener(imgS!!.get(i), bean.result[i].adv_image, (App.width / 2.1).toInt())
                    } else {
                        AdapterUtli.setControllerListener(imgS!!.get(i), bean.result[i].adv_image, (App.width / 3.2).toInt())
                    }
                }
            }

        }
    }

    /**
     * The presenter and refresh handling are set up before initRecy builds the sections, and
     * shuaxin runs last once the list exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cPresenter = CPresenter(context!!)
        pullRefreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_SMARTISAN)
        pullRefreshLayout.setBackgroundColor(resources.getColor(R.color.bean))
        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onMove(ismove: Boolean) {}

            // Resetting page to 1 makes the next paging start over from the first page.
            override fun onRefresh() {
                page = 1
                shuaxin()
            }
        })

        initRecy()
        shuaxin()
    }


    /**
     * Called on first view creation and on every pull-to-refresh; its body is empty.
     */
    fun shuaxin() {
    }

    private var adapters: MutableList<DelegateAdapter.Adapter<*>>? = null
    /**
     * Builds the section adapters in display order (banner, grid, image block, header), hands them
     * to the DelegateAdapter, then wraps that in the load-more adapter.
     */
    private fun initRecy() {
        //初始化recyclerview

        adapters = LinkedList()
        //初始化VirtualLayoutManager
        layoutManager = VirtualLayoutManager(context!!)
        review.setLayoutManager(layoutManager)

        review.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Shows floBtn once the list is scrolled more than 1000 pixels from its start and
                // hides it otherwise.
                if (layoutManager!!.offsetToStart > 1000) {
                    floBtn.visibility = View.VISIBLE
                } else {
                    floBtn.visibility = View.GONE
                }
            }
        })
        //设置回收复用池大小，（如果一屏内相同类型的 View 个数比较多，需要设置一个合适的大小，防止来回滚动时重新创建 View）
        val recycledViewPool = RecyclerView.RecycledViewPool()
        review.setRecycledViewPool(recycledViewPool)
        // Only view type 0 gets a pool limit of 30.
        recycledViewPool.setMaxRecycledViews(0, 30)

        delegateAdapter = DelegateAdapter(layoutManager, true)
        review.adapter = delegateAdapter

        //创建 Adapter 和布局 。
        val singleAdapter1 = getBanner2()
        adapters!!.add(singleAdapter1)


        val singleAdapter3 = getToday()
        adapters!!.add(singleAdapter3)

        val singleAdapter4 = getToday2()
        adapters!!.add(singleAdapter4)


        val singleAdapter5 = getTab2()
        adapters!!.add(singleAdapter5)

        // The order of the adapters list fixes the order of the sections on screen.
        delegateAdapter!!.setAdapters(adapters)


        // The wrapper attaches itself to review, so the load-more footer follows the
        // DelegateAdapter's rows.
        loadMoreWrapper = LoadMoreWrapper.with(delegateAdapter)
                .setShowNoMoreEnabled(true)
                .setListener(this)
                .into(review)
        // Paging is switched off right away, so the list opens with the "no more" footer showing.
        noMoreData()
    }

    /**
     * Section holding the category grid and the text flipper.
     */
    private fun getToday(): BaseDelegateAdapter<out BaseBean> {
        // 创建 LayoutHelper 示例。
        val linearLayoutHelper = LinearLayoutHelper()
        //         创建 Adapter 示例。
        return object : BaseDelegateAdapter<BaseBean>(context!!, linearLayoutHelper, R.layout.vl_grid, 1, TODAY_VIEW_TYPE) {

            override fun convert(helper: BaseViewHolder?, item: BaseBean?, position: Int) {
            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                // The grid == null check makes the views and gridAdapter set up only on the first
                // bind, so a rebind keeps the data cateView already loaded.
                if (grid == null) {

                    grid = holder.getView(R.id.grid)
                    flipper = holder.getView(R.id.flipper)

                    gridAdapter = object : CommonBaseAdapter<HomeCateBean.ResultBean>(context!!, R.layout.item_grid_cate) {
                        override fun convert(viewHolder: CommonViewHolder?, t: HomeCateBean.ResultBean?, position: Int) {

                            AdapterUtli.setImgP(viewHolder!!.getView<ImageView>(R.id.img), t!!.category_pic)
                            // Tapping an item's "all" view opens AllGoodsActivity with that
                            // category's name and id.
                            viewHolder.setTextView(R.id.txt, t.category_name).setOnClickListener(R.id.all, View.OnClickListener {
                                AllGoodsActivity.openMain(context, t.category_name, t.category_id)

                            })
                        }
                    }
                    grid!!.adapter = gridAdapter
                }
            }

            override fun getItemCount(): Int {
                return 1
            }

        }
    }


    /**
     * Section that only captures the MagicIndicator view into magic on first bind;
     * initMagicIndicator needs that field.
     */
    private fun getTab(): BaseDelegateAdapter<out BaseBean> {
        // 创建 LayoutHelper 示例。
        val linearLayoutHelper = LinearLayoutHelper()
        return object : BaseDelegateAdapter<BaseBean>(context!!, linearLayoutHelper, R.layout.vl_tab2, 1, TODAY_VIEW_TYPE) {
            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                if (magic == null) {
                    magic = holder.getView(R.id.magicIndicator)

                }
            }

            override fun convert(helper: BaseViewHolder, item: BaseBean, position: Int) {

            }

            override fun getItemCount(): Int {
                return 1
            }

        }
    }

    /**
     * Header section: it hides the ll view and sets the fixed "精选商品" title on every bind.
     */
    private fun getTab2(): BaseDelegateAdapter<out BaseBean> {
        // 创建 LayoutHelper 示例。
        val linearLayoutHelper = LinearLayoutHelper()
        return object : BaseDelegateAdapter<BaseBean>(context!!, linearLayoutHelper, R.layout.vl_tab2, 1, VIEW_TYPE) {
            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                holder.getView<View>(R.id.ll).visibility = View.GONE
                holder.setText(R.id.txt, "精选商品")
            }

            override fun convert(helper: BaseViewHolder, item: BaseBean, position: Int) {

            }

            override fun getItemCount(): Int {
                return 1
            }

        }
    }


    /**
     * Section whose five image views are captured once into imgS, in img1 to img5 order, for the
     * today callback.
     */
    private fun getToday2(): BaseDelegateAdapter<out BaseBean> {
        // 创建 LayoutHelper 示例。
        val linearLayoutHelper = LinearLayoutHelper()
        return object : BaseDelegateAdapter<BaseBean>(context!!, linearLayoutHelper, R.layout.vl_today, 1, TITLE_VIEW_TYPE) {
            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                if (imgS == null) {
                    imgS = arrayOf(holder.getView(R.id.img1),
                            holder.getView(R.id.img2),
                            holder.getView(R.id.img3),
                            holder.getView(R.id.img4),
                            holder.getView(R.id.img5)

                    )
                }
            }

            override fun convert(helper: BaseViewHolder, item: BaseBean, position: Int) {

            }

            override fun getItemCount(): Int {
                return 1
            }
        }
    }

    /**
     * Banner section; on first bind it sizes the banner to the screen and starts it turning every
     * 4000 milliseconds.
     */
    private fun getBanner2(): BaseDelegateAdapter<out BaseBean> {
        // 创建 LayoutHelper 示例。
        val linearLayoutHelper = LinearLayoutHelper()
        //         创建 Adapter 示例。
        return object : BaseDelegateAdapter<BaseBean>(context!!, linearLayoutHelper, R.layout.vl_banner, 1, BANNER_VIEW_TYPE) {
            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

                super.onBindViewHolder(holder, position)
                if (banner == null) {
                    banner = holder.getView(R.id.banner)
                    val params = banner!!.layoutParams
                    params.width = App.width
                    // The height is 0.417 of the width, so a 1080-pixel-wide screen gives a
                    // 450-pixel-high banner.
                    params.height = (params.width * 0.417).toInt()
                    banner!!.layoutParams = params
                    banner!!.startTurning(4000)
                }
            }

            override fun convert(helper: BaseViewHolder, item: BaseBean, position: Int) {

            }


            override fun getItemCount(): Int {
                return 1
            }
        }
    }


    /**
     * Builds one tab per category and links the tab strip to vp so that swiping pages and tapping
     * tabs stay in step.
     */
    private fun initMagicIndicator(mDataList: List<HomeCateBean.ResultBean>) {
        val title = ArrayList<String>()
        mDataList.forEach {
            title.add(it.category_name)
        }

        // The pager gets the same category names, in the same order, as the tabs, so tab index and
        // page index match.
        vp.adapter = ExamplePagerAdapter(title)
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = CommonPagerTitleView(context)
                val inflate = LayoutInflater.from(context).inflate(R.layout.item_home_tab, null)
                val name = inflate.findViewById<TextView>(R.id.name)
                name.text = mDataList.get(index).category_name
                simplePagerTitleView.setContentView(inflate)
                // A selected tab's name turns white and a deselected one dark gray; partial enter
                // and leave progress is ignored.
                simplePagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        name.setTextColor(Color.parseColor("#ffffff"))
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        name.setTextColor(Color.DKGRAY)
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

                    }
                }
                // Tapping a tab moves vp to that tab's page.
                simplePagerTitleView.setOnClickListener {
                    vp.currentItem = index
                }
                return simplePagerTitleView
            }

            // A square-cornered filled block drawn behind the current tab title.
            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = WrapPagerIndicator(context)
                indicator.setRoundRadius(0f)
                indicator.setFillColor(Color.parseColor("#BA5A9F"))
                return indicator
            }
        }


        magic!!.navigator = commonNavigator
        // Binding forwards vp's scroll and selection events to the indicator; it needs magic bound
        // first, which the check in cateView ensures.
        ViewPagerHelper.bind(magic!!, vp)
    }


}
