/*
 * Shows a group-buy product list in a vertical RecyclerView: a full-width image banner, a sticky
 * tab strip with three group-size tabs, and a paged goods list with a load-more footer. onCreate
 * builds the adapters in initRecy and then calls shuaxin. shuaxin resets to page 1 and asks
 * CPresenter for banner images (bannerView) and the goods list (goodsView), sending the shared
 * params map. Choosing a tab sets type and refreshes, while scrolling to the bottom calls
 * onLoadMore, which requests the next page with the same params. listGen drops load-more replies
 * that arrive after a newer refresh has started.
 */
package com.callemex.dxt.activity

import android.content.Context
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.graphics.Color

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.baoyz.widget.PullRefreshLayout
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.BaseDelegateAdapter
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.ccyui.adapter.ExamplePagerAdapter
import com.callemex.ccyui.utli.DateUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.adapter.ImageHolderStr
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.CateBean
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.fragment.data.CouponFragment
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.view.RushBuyCountDownTimerView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_sharing.*

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 拼团中心
 */
class SharingActivity : BaseActivity(), LoadMoreAdapter.OnLoadMoreListener {
    /**
     * Set in onCreate before any request, and dereferenced with !! in shuaxin and onLoadMore, so
     * neither may run before onCreate.
     */
    private var cPresenter: CPresenter? = null
    fun setCPresenter(presenter: CPresenter?) {
        cPresenter = presenter
    }
    fun getCPresenter() = cPresenter
    /**
     * Current list page, starting at 1; goodsView checks it to choose between replacing and
     * appending rows.
     */
    private var page = 1
    fun getPage() = page
    fun setPage(p: Int) {
        page = p
    }
    /**
     * Generation counter bumped by each shuaxin; a load-more reply is applied only if the value
     * captured at request time still matches.
     */
    private var listGen = 0


    var layoutManager: VirtualLayoutManager? = null
    private var delegateAdapter: DelegateAdapter? = null
    private var loadMoreWrapper: LoadMoreAdapter? = null
    var pushAdapter: BaseQuickAdapter<GoodsListBean.DataBeanX.ListBean.DataBean, BaseViewHolder>? = null
    var good2Adapter: BaseQuick2Adapter<GoodsListBean.DataBeanX.ListBean.DataBean>? = null
    /**
     * Captured from the first bound banner row; stays null until that row is bound, and bannerView
     * skips its result while it is null.
     */
    internal var banner: ConvenientBanner<String>? = null
    private var adapters: ArrayList<DelegateAdapter.Adapter<*>>? = null
    /**
     * Distinct item view types handed to the delegate adapters so each section gets its own
     * ViewHolder pool.
     */
    internal var BANNER_VIEW_TYPE = 1
    internal var MENU_VIEW_TYPE = 2
    internal var NEWS_VIEW_TYPE = 3
    internal var TITLE_VIEW_TYPE = 4
    internal var GRID_VIEW_TYPE = 5
    /**
     * One mutable map shared by shuaxin and onLoadMore, so the type set at refresh time is still
     * sent with every later page request.
     */
    var params = HashMap<String, String>()
    var shi: LinearLayout? = null
    var linear: LinearLayout? = null
    var bannerAdapter: BaseDelegateAdapter<BaseBean>? = null
    var magicIndicator: MagicIndicator? = null
    var viewPager: ViewPager? = null
    /**
     * Tab filter sent as "type"; it starts empty, so the first request in onCreate goes out with
     * an empty type.
     */
    var type = ""

    /**
     * initRecy must run before the first shuaxin because goodsView dereferences good2Adapter and
     * loadMoreWrapper with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sharing)
        setCPresenter(CPresenter(this))
        back.setOnClickListener { finish() }
        top_title.text = "拼团中心"
        pullRefreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_SMARTISAN)
        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onMove(ismove: Boolean) {
            }

            // Pull-to-refresh reloads both the banner and page 1 of the list; goodsView stops the
            // spinner on success and on error.
            override fun onRefresh() {
                shuaxin()

            }
        })
        initRecy()
        shuaxin()

    }

    /**
     * Adds the sections to the DelegateAdapter in this order: banner, sticky tab strip, then goods
     * grid. pushAdapter is created here but not added to the list.
     */
    private fun initRecy() {
        layoutManager = VirtualLayoutManager(this)
        adapters = ArrayList()
        review.layoutManager = layoutManager

        // 设置回收复用池大小，（如果一屏内相同类型的 View 个数比较多，需要重新设置下,
        val viewPool = RecyclerView.RecycledViewPool()
        review.setRecycledViewPool(viewPool)
        // Allows up to 30 recycled views of view type 0 in the shared pool.
        viewPool.setMaxRecycledViews(0, 30)
        delegateAdapter = DelegateAdapter(layoutManager,true)
        // 设置适配器
        review.adapter = delegateAdapter


        //最大的banner
        bannerAdapter = object : BaseDelegateAdapter<BaseBean>(this@SharingActivity, LinearLayoutHelper(), R.layout.nearby_banner, 1, BANNER_VIEW_TYPE) {

            // Looks the banner view up only on the first bind and keeps it in the field, so later
            // rebinds do not restart auto-turning or resize it again.
            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                if (banner == null) {
                    banner = holder.getView<ConvenientBanner<String>>(R.id.banner)
                    banner!!.layoutParams.width = App.width * 1
                    // Height is 40% of the screen width App.width, e.g. a width of 1080 gives 432
                    // pixels.
                    banner!!.layoutParams.height = (App.width * 1 * 0.4).toInt()
                    banner!!.startTurning(4000)
                }
            }

            override fun convert(helper: BaseViewHolder?, item: BaseBean?, position: Int) {
            }

            override fun getItemCount(): Int {
                return 1
            }
        }
        adapters!!.add(bannerAdapter!!)
        pushAdapter = AdapterUtli.getMastSharing()
        // The tab section comes before the goods section, so the goods grid scrolls underneath the
        // sticky tabs.
        adapters!!.add(getTab())
        good2Adapter = AdapterUtli.getSharingGoods()
        adapters!!.add(good2Adapter!!)
        delegateAdapter!!.setAdapters(adapters)

        // Wraps the whole DelegateAdapter, so the load-more footer appears after the last goods
        // row and onLoadMore is called on this activity.
        loadMoreWrapper = LoadMoreWrapper.with(delegateAdapter)
                .setShowNoMoreEnabled(true)
                .setListener(this)
                .into(review)

        // Starts with load-more off; goodsView turns it on only after a page returns more than one
        // item.
        noMoreData()

    }

    private fun getXianShi(): BaseDelegateAdapter<BaseBean> {

        return object : BaseDelegateAdapter<BaseBean>(this@SharingActivity, LinearLayoutHelper(), R.layout.sharing_xianshi, 1, NEWS_VIEW_TYPE) {

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                if (shi == null) {
                    shi = holder!!.getView<LinearLayout>(R.id.shi)
                    initJiS(getDate())
                    holder!!.setText(R.id.name, Html.fromHtml("今日<font color=\"#FB5E45\">拼团</font>"))
                            .setOnClickListener(R.id.more, View.OnClickListener {


                            })
                    holder!!.getView<RecyclerView>(R.id.review).layoutManager = LinearLayoutManager(this@SharingActivity, LinearLayoutManager.HORIZONTAL, false)
                    holder!!.getView<RecyclerView>(R.id.review).adapter = pushAdapter
                }
            }

            override fun convert(helper: BaseViewHolder?, item: BaseBean?, position: Int) {
            }

            override fun getItemCount(): Int {
                return 1
            }

        }
    }

    /**
     * Builds tomorrow's date as "yyyy-MM-dd", appends midnight and converts it with
     * DateUtils.dataOne2. The result is multiplied by 1000 and compared with
     * System.currentTimeMillis, so it is used as milliseconds. The !! throws if dataOne2 returns
     * null.
     */
    fun getDate(): Long {
        val calendar: Calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, 1)
        val time: Date = calendar.getTime()
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val giveDate: String = simpleDateFormat.format(time)
        Logger.e("LocalDateT18ime", "LocalDateTime == $giveDate")
        Logger.e("LocalDateTime", "LocalDateTime == " + DateUtils.dataOne2("$giveDate 00:00:00"))
        return DateUtils.dataOne2("$giveDate 00:00:00")!! * 1000
    }

    /**
     * Replaces any earlier timer in the shi container. The remaining time is the target minus now:
     * at 23:00 with a target of the next midnight, that is 3,600,000 ms. If the target has already
     * passed, it returns and leaves the container empty.
     */
    private fun initJiS(toInt: Long) {
        shi!!.removeAllViews()
        val countDownTimerView = RushBuyCountDownTimerView(this, 0)
        val abs = toInt - System.currentTimeMillis()
        if (abs < 0) {
            return
        }
        countDownTimerView.reSetTime(abs)
        shi!!.addView(countDownTimerView)
        countDownTimerView.start()
        // When the countdown ends, it starts a new one aimed at the following midnight, so the
        // timer keeps cycling day after day.
        countDownTimerView.setTimeOverListener(object : RushBuyCountDownTimerView.TimeOverListener {
            override fun onStop() {
                //倒计时结束，重新计时到次日零点
                initJiS(getDate())
            }

        })

    }


    private fun getTab(): BaseDelegateAdapter<BaseBean> {

        // StickyLayoutHelper keeps this single-row tab strip pinned to the top while the goods
        // below it scroll.
        return object : BaseDelegateAdapter<BaseBean>(this@SharingActivity, StickyLayoutHelper(), R.layout.sharing_tsb, 1, GRID_VIEW_TYPE) {

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                // Set up once per activity; rebinding the sticky row does not rebuild the
                // navigator or add more page listeners.
                if (magicIndicator == null) {
                    magicIndicator = holder!!.getView<MagicIndicator>(R.id.magicIndicator)
                    initMagicIndicator2(data())
                }
            }

            override fun convert(helper: BaseViewHolder?, item: BaseBean?, position: Int) {
            }

            override fun getItemCount(): Int {
                return 1
            }

        }
    }

    private fun initMagicIndicator2(mDataList: List<String>) {
        //设置选择分类
        val list = ArrayList<CouponFragment>()
        list.add(CouponFragment())
        list.add(CouponFragment())
        list.add(CouponFragment())

        // The pager gets one page per title from data(), so pager pages and tab titles stay
        // index-aligned.
        vp.setAdapter(ExamplePagerAdapter(mDataList))

        val commonNavigator = CommonNavigator(this@SharingActivity)
        // With adjust mode off, tabs keep their natural width and the strip scrolls, instead of
        // dividing the width evenly.
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(context)
                val layousw = LayoutInflater.from(context).inflate(R.layout.item_home_tab, null)
                val name = layousw.findViewById<View>(R.id.name) as TextView
                name.text = "  " + mDataList[index] + "  "


                commonPagerTitleView.contentView = layousw
                commonPagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        name.setTextColor(Color.parseColor("#FF315B"))
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        name.setTextColor(Color.parseColor("#010101"))

                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

                    }
                }
                // Sets type before moving the pager. When onPageSelected then fires, it sees the
                // same type and does not send a second request. Any index past 2 only switches the
                // page.
                commonPagerTitleView.setOnClickListener {
                    if (index == 0) {
                        type = "2"
                        shuaxin()
                    } else if (index == 1) {
                        type = "3"
                        shuaxin()
                    } else if (index == 2) {
                        type = "move"
                        shuaxin()
                    }
                    vp.setCurrentItem(index)
                }
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.setColors(Color.parseColor("#FF315B"))
                return indicator
            }
        }

        magicIndicator!!.navigator = commonNavigator
        // Covers swipes between pages: the position maps to the same type values as the tab
        // clicks, and the list refreshes only when the type actually changes.
        vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val t = when (position) { 0 -> "2"; 1 -> "3"; 2 -> "move"; else -> type }
                if (t != type) {
                    type = t
                    shuaxin()
                }
            }
        })
        // Forwards pager scroll and selection to the indicator so the underline and title colours
        // follow swipes.
        ViewPagerHelper.bind(magicIndicator, vp)
    }

    /**
     * The three tab titles; their order matches the index-to-type mapping 0→"2", 1→"3", 2→"move".
     */
    fun data(): MutableList<String> {
        val list = ArrayList<String>()
        list.add("两人拼团")
        list.add("三人拼团")
        list.add("多人拼团")
        return list

    }

    //上拉监听，当滑动到底部时，自动会回调这里，page的增加根据自己的请求来设置
    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled) {
        // Increments the page before the request. params still holds the type from the last
        // shuaxin, so the new page uses the same filter.
        if (enabled.loadMoreEnabled) {
            setPage(getPage() + 1)
            params.put("page", getPage().toString())
            // If a refresh starts while this request is in flight, listGen changes and this reply
            // is dropped, so an old page is not appended to the new list.
            val gen = listGen
            getCPresenter()!!.getSharingList(params, object : BaseView<GoodsListBean> {
                override fun result(bean: GoodsListBean) {
                    if (gen == listGen) goodsView.result(bean)
                }

                override fun error() {
                    if (gen == listGen) goodsView.error()
                }
            })
        } else {
            //设置了不可用，就代表没有更多数据了
            if (loadMoreWrapper != null) {
                // With load-more disabled, only redraws the list so the wrapper can show its
                // no-more footer.
                loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
            }
        }

    }

    /**
     * Turns off further onLoadMore calls and makes sure the no-more footer is visible. The null
     * check makes it harmless if called before initRecy creates the wrapper.
     */
    fun noMoreData() {
        if (loadMoreWrapper != null) {
            loadMoreWrapper!!.setLoadMoreEnabled(false)
            if (!loadMoreWrapper!!.showNoMoreEnabled)
                loadMoreWrapper!!.setShowNoMoreEnabled(true)
            loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Banner reply handler: on code 200 it collects each item's thumb URL in order and gives the
     * list to the banner with two-dot indicators. A reply that arrives before the banner row is
     * bound is discarded, and errors are ignored.
     */
    var bannerView = object : BaseView<CateBean> {

        override fun result(bean: CateBean) {

            if (bean.code == 200) {

                if (banner != null) {
                    val list = ArrayList<String>()
                    val bean2 = bean.data
                    for (item in bean2) {

                        list.add(item.thumb)

                    }

                    banner!!.setPages(object : CBViewHolderCreator<ImageHolderStr> {
                        override fun createHolder(): ImageHolderStr {
                            return ImageHolderStr()
                        }
                    }, list)
                            //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合myBanner建立自己的指示器
                            .setPageIndicator(intArrayOf(R.drawable.banner_no, R.drawable.banner_ok))
                            //设置指示器的方向
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    banner!!.setOnItemClickListener(object : OnItemClickListener {
                        override fun onItemClick(position: Int) {

                        }
                    })
                }
            }

        }

        override fun error() {
        }
    }


    /**
     * Goods reply handler used both for refreshes (passed directly, with no generation check) and,
     * through onLoadMore's wrapper, for later pages.
     */
    var goodsView = object : BaseView<GoodsListBean> {
        override fun error() {
            pullRefreshLayout.setRefreshing(false)
            // On a first-page error the list is cleared; an error on a later page keeps the rows
            // already shown.
            if (getPage() == 1) {
                good2Adapter!!.setNull()
            }
            noMoreData()
        }


        override fun result(bean: GoodsListBean) {
            pullRefreshLayout.setRefreshing(false)
            if (bean.code == 200) {

                var date = bean.data.list.data
                if (getPage() == 1) {
                    good2Adapter!!.setNewData(date)
                } else {
                    good2Adapter!!.addAll(date)
                }

                // A page needs more than one item to keep paging: 10 items enable load-more, while
                // 1 or 0 items end it.
                if (date.size > 1) {
                    loadMoreWrapper!!.setLoadMoreEnabled(true)
                    loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
                } else {
                    noMoreData()
                }
            } else {
                noMoreData()
                // Any non-200 code ends paging, and on page 1 it also empties the list.
                if (getPage() == 1) {
                    good2Adapter!!.setNull()
                }
            }
        }

    }

    /**
     * Resets to page 1 and bumps listGen first, so any load-more reply still in flight is ignored
     * once it arrives.
     */
    fun shuaxin() {
        setPage(1)
        listGen++
        getCPresenter()!!.getImage(17, bannerView)
        // Overwrites page and type in the shared params map, which onLoadMore then reuses for
        // later pages.
        params.put("page", getPage().toString())
        params.put("type", type)
        getCPresenter()!!.getSharingList(params, goodsView)

    }


}
