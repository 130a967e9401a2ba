/*
 * Builds a scrolling home screen by stacking several small adapters into one vlayout list: an
 * auto-turning banner, a five-column category grid, a header row, a two-column pink grid, a
 * flexbox row, a fixed three-column feature grid with its own header, and a header titled with a
 * fixed label. All sections are created once in initRecy and share one DelegateAdapter, which
 * LoadMoreWrapper then wraps to add a footer row. Network replies come back through the BaseView
 * callback fields, and each one pushes its result into whichever adapter or captured view it
 * feeds. The page field tracks paging. Pull-to-refresh and the first load both reset to page 1,
 * and each load-more moves to the next page.
 */
package com.callemex.dxt.fragment.home

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.baoyz.widget.PullRefreshLayout
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.google.android.flexbox.AlignContent
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.BaseDelegateAdapter
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.ccyui.bean.HomeCateBean
import com.callemex.dxt.App
import com.callemex.dxt.R
import com.callemex.dxt.activity.AllGoodsActivity
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.adapter.ImageHolderStr
import com.callemex.dxt.bean.GoodsListBean
import com.callemex.dxt.http.CPresenter
import kotlinx.android.synthetic.main.fragment_one.*

import java.util.ArrayList
import java.util.LinkedList

/**
 * Each section adapter gets a distinct view-type number because the DelegateAdapter below shares
 * item types across all sub-adapters.
 */
@Deprecated("快迪修")
class KuaiXiuFragment : Fragment(), LoadMoreAdapter.OnLoadMoreListener {

    /**
     * View-type ids for the sections. Each number must differ from the others and from the
     * literals 11 and 12 used further down, or rows from different layouts could be recycled into
     * each other.
     */
    internal var BANNER_VIEW_TYPE = 1
    internal var MENU_VIEW_TYPE = 2
    internal var TODAY_VIEW_TYPE = 3
    internal var TITLE_VIEW_TYPE = 4
    internal var VIEW_TYPE = 6
    internal var VIEW_BOTTM = 7
    internal var GRID_VIEW_TYPE = 5
    /**
     * Captured from the first bind of the banner row, then reused by bannerView. It stays null
     * until that row has been laid out.
     */
    internal var banner: ConvenientBanner<String>? = null
    private var loadMoreWrapper: LoadMoreAdapter? = null
    private var delegateAdapter: DelegateAdapter? = null
    private var adapters:  MutableList<DelegateAdapter.Adapter<*>>? = null
    var cPresenter: CPresenter? = null
    /**
     * Page counter for the goods request. It starts at 1, each load-more raises it before the
     * request, and a refresh sets it back to 1. For example, after two load-mores the next request
     * asks for page 3.
     */
    var page = 1
    var pushData: ArrayList<GoodsListBean> = arrayListOf()
    var gridAdapter: BaseDelegateAdapter<HomeCateBean.ResultBean>? = null
    var todayAdapter: BaseDelegateAdapter<HomeCateBean.ResultBean>? = null
    var sroteAdapter: BaseQuick2Adapter<HomeCateBean.ResultBean>? = null
    var layoutManager: VirtualLayoutManager? = null
    var good2Adapter: BaseQuick2Adapter<GoodsListBean>? = null
    /**
     * Set on the first bind of the push row. setFlex1 does nothing while this is null.
     */
    internal var flex1: FlexboxLayout? = null
    var flipper: ViewFlipper? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return  inflater.inflate(R.layout.fragment_one, container,false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before shuaxin and onLoadMore run, since both dereference it
        // with !!.
        cPresenter = CPresenter(context!!)

        pullRefreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_SMARTISAN)
        pullRefreshLayout.setBackgroundColor(resources.getColor(R.color.bean))
        pullRefreshLayout.setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A refresh restarts paging, so the next load-more after it asks for page 2.
                page=1
                shuaxin()
            }

            override fun onMove(ismove: Boolean) {

            }
        })
        // Sections are built before the first request so the reply callbacks find their adapters.
        initRecy()
        shuaxin()

    }

    private fun initRecy() {
        adapters = LinkedList()
        layoutManager =  VirtualLayoutManager(context!!)
        review.layoutManager = layoutManager
        review.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Shows the floating button only after the list has scrolled more than 1000 pixels
                // from its start, and hides it again when scrolled back within that distance.
                if (layoutManager!!.getOffsetToStart() > 1000) {
                    floBtn!!.setVisibility(View.VISIBLE)
                } else {
                    floBtn!!.setVisibility(View.GONE)
                }
            }
        })
        // A dedicated pool allows up to 30 cached holders for view type 0.
        val viewPool = RecyclerView.RecycledViewPool();
        review.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 30);
        // The true flag makes item view types shared across sub-adapters instead of being remapped
        // per adapter.
        delegateAdapter = DelegateAdapter(layoutManager, true)
        review.setAdapter(delegateAdapter)
        // Adding order is display order: banner, category grid, header, pink grid, flexbox row,
        // bottom header, feature grid, then the last header.
        adapters!!.add(getBanner2())
        adapters!!.add(getToday().also {gridAdapter=it })
        adapters!!.add(getTab())
        adapters!!.add(getToday2().also {todayAdapter=it })
        adapters!!.add(getPush())
        // The feature grid is filled with the local list before being added. Its header is added
        // first so it sits directly above the grid.
        getBottm().also { it.setNewData(data1()); adapters!!.add(getBottmTab());adapters!!.add(it) }
        adapters!!.add(getTab2())
        good2Adapter?.let { adapters!!.add(it) }

        delegateAdapter!!.setAdapters(adapters);
        // The wrapper places itself on the RecyclerView around delegateAdapter and calls back
        // onLoadMore when the footer is reached.
        loadMoreWrapper = LoadMoreWrapper.with(delegateAdapter)
            .setShowNoMoreEnabled(true)
            .setListener(this).into(review)
        // Load-more starts switched off, so the footer shows the no-more state until something
        // enables it again.
        noMoreData()
    }

    /**
     * Five-column grid of categories. Tapping the "all" view opens the goods list for that item's
     * category name and id.
     */
    private fun getToday(): BaseDelegateAdapter<HomeCateBean.ResultBean> {
        return object :
            BaseDelegateAdapter<HomeCateBean.ResultBean>(context!!, GridLayoutHelper(5),R.layout.item_grid_cate, 1, TODAY_VIEW_TYPE) {
          override fun convert(viewHolder: BaseViewHolder?, item: HomeCateBean.ResultBean?, position: Int) {
              val img = viewHolder!!.getView<ImageView>(R.id.img)
              AdapterUtli.setImgP(img,item!!.category_pic)
              viewHolder!!.setTextView(R.id.txt,item!!.category_name).setOnClickListener(R.id.all){
                  AllGoodsActivity.openMain(context!!,item!!.category_name,item!!.category_id)
              }
          }

      }
    }
    private  fun getTab2():BaseDelegateAdapter<BaseBean>{
        return object : BaseDelegateAdapter<BaseBean>(context!!, LinearLayoutHelper(),R.layout.vl_tab2, 1, VIEW_TYPE){
            override fun convert(helper: BaseViewHolder, item: BaseBean, position: Int) {
            }
            /**
             * Single fixed row: it hides the ll container and writes a fixed title, whatever data
             * the adapter holds.
             */
            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                holder.getView<View>(R.id.ll).visibility = View.GONE
                holder.setText(R.id.txt,"精选商品")
            }
            /**
             * Forced to one so the header appears even with no data.
             */
            override fun getItemCount(): Int {
                return 1
            }
        }
    }

    /**
     * Two-column grid on a pink background. Each image is sized from the screen width, so a
     * 1080-pixel-wide screen gives 1080 / 4.3 = 251 pixels.
     */
    private fun getToday2(): BaseDelegateAdapter<HomeCateBean.ResultBean> {
        val gridHelper: GridLayoutHelper = GridLayoutHelper(2)
        gridHelper.setBgColor(Color.parseColor("#FF4081"))
        return object : BaseDelegateAdapter<HomeCateBean.ResultBean>(context!!, gridHelper,R.layout.xiu_today, 1, TITLE_VIEW_TYPE) {
            override fun convert(helper: BaseViewHolder, item: HomeCateBean.ResultBean, position: Int) {
                val face = helper.getView<SimpleDraweeView>(R.id.face)
                AdapterUtli.setControllerListener(face, item.category_pic, (App.width/4.3).toInt())
            }
        }
    }

    /**
     * Three-column grid on a dark background. With the six entries from data1 it lays out as two
     * rows.
     */
    private fun getBottm(): BaseDelegateAdapter<HomeCateBean.ResultBean> {
        val gridHelper: GridLayoutHelper = GridLayoutHelper(3);
        gridHelper.setBgColor(Color.parseColor("#191719"));

        return object : BaseDelegateAdapter<HomeCateBean.ResultBean>(context!!, gridHelper,R.layout.xiu_bottm, 1, VIEW_BOTTM) {
            override fun convert(helper: BaseViewHolder, item: HomeCateBean.ResultBean, position: Int) {
                helper.setText(R.id.txt,item.category_name)
                    .setImageResource(R.id.img, item.img)
            }

        }
    }

    /**
     * Static feature entries, each with a label, an empty second field, a local drawable and an
     * index from 1 to 6, rendered by getBottm.
     */
    fun data1():List<HomeCateBean.ResultBean>{
        val list = arrayListOf<HomeCateBean.ResultBean>()
        list.add(HomeCateBean.ResultBean("上门维修","", R.mipmap.my11,1))
        list.add(HomeCateBean.ResultBean("超时赔付","", R.mipmap.my12,2))
        list.add(HomeCateBean.ResultBean("录像监控","", R.mipmap.my13,3))
        list.add(HomeCateBean.ResultBean("低价透明","", R.mipmap.my14,4))
        list.add(HomeCateBean.ResultBean("质保无忧","", R.mipmap.my15,5))
        list.add(HomeCateBean.ResultBean("免费备用机","", R.mipmap.my16,6))
        return list
    }

    private fun getTab(): BaseDelegateAdapter<BaseBean> {
        return object : BaseDelegateAdapter<BaseBean>(context!!, LinearLayoutHelper(1),R.layout.xiu_tab, 1, GRID_VIEW_TYPE){
            override fun convert(helper: BaseViewHolder, item: BaseBean, position: Int) {
            }
            override fun getItemCount(): Int {
                return 1
            }
        }
    }

    private fun getBottmTab(): BaseDelegateAdapter<BaseBean> {
        return object : BaseDelegateAdapter<BaseBean>(context!!, LinearLayoutHelper(),R.layout.xiu_bottm_tab, 1, 11){
            override fun convert(helper: BaseViewHolder, item: BaseBean, position: Int) {
            }
        }
    }

    private fun getPush(): BaseDelegateAdapter<BaseBean> {
        return object : BaseDelegateAdapter<BaseBean>(context!!, LinearLayoutHelper(),R.layout.xiu_push, 1, 12){
            /**
             * The flexbox is captured and configured only on the first bind, so later rebinds keep
             * the same instance. It wraps children into rows, stretches items in a row, and
             * centres the rows.
             */
            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                if (flex1 == null){
                    flex1 = holder.getView(R.id.flex1)
                    flex1!!.flexDirection = FlexDirection.ROW
                    flex1!!.flexWrap = FlexWrap.WRAP
                    flex1!!.alignItems = AlignItems.STRETCH
                    flex1!!.alignContent = AlignContent.CENTER
                    setFlex1(pushData)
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
     * Clears existing children before adding, so calling this again replaces the content instead
     * of appending to it.
     */
    fun setFlex1(data:List<GoodsListBean>){
        if (flex1!=null){
            flex1!!.removeAllViews()
            data.forEach {
                flex1!!.addView(view)
            }
        }
    }

    private fun getBanner2():BaseDelegateAdapter<BaseBean>{
        return object : BaseDelegateAdapter<BaseBean>(context!!, LinearLayoutHelper(),R.layout.vl_banner, 1, BANNER_VIEW_TYPE){
            override fun convert(helper: BaseViewHolder, item: BaseBean, position: Int) {

            }

            /**
             * Runs its setup only the first time the banner is bound. The banner is stretched to
             * the screen width with a height of 0.417 times that width, so a 1080-pixel width
             * gives 450 pixels, and it turns pages every 4000 ms.
             */
            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                if (banner == null){
                    banner = holder.getView(R.id.banner)
                    val layoutParams = banner!!.layoutParams
                    layoutParams.width = App.width
                    layoutParams.height = (layoutParams.width.toDouble() * 0.417).toInt()
                    banner!!.layoutParams = layoutParams
                    banner!!.startTurning(4000)
                }
            }

            override fun getItemCount(): Int {
               return 1
            }
        }
    }



    /**
     * When loading is enabled, the next page is requested through goodsView. Otherwise the inner
     * adapter is only refreshed so the footer shows its current state.
     */
    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled) {
        if (enabled.loadMoreEnabled) {
            page++
            cPresenter!!.getGooodsData(page, goodsView)
        } else {
            if (loadMoreWrapper != null) loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Disables further paging, makes sure the no-more footer is allowed, and refreshes so the
     * footer redraws. It is safe to call before the wrapper exists, because it then does nothing.
     */
    fun noMoreData() {
        if (loadMoreWrapper!=null){
            loadMoreWrapper!!.setLoadMoreEnabled(false)
            if (!loadMoreWrapper!!.getShowNoMoreEnabled()) {
                loadMoreWrapper!!.setShowNoMoreEnabled(true)
            }
            loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
        }
    }


    /**
     * The spinner is stopped right away rather than when the reply arrives. The request always
     * asks for page 1.
     */
    fun shuaxin() {
        pullRefreshLayout.setRefreshing(false)
        cPresenter!!.getGooodsData(1,goodsView)
    }
    var sroteView: BaseView<HomeCateBean> = object : BaseView<HomeCateBean> {

        override fun result(bean: HomeCateBean) {
            if (bean.code==200){
                sroteAdapter!!.setNewData(bean.result)
            }else{
                sroteAdapter!!.setNull()
            }
        }

        // On failure this falls back to requesting the first goods page.
        override fun error() {
            cPresenter!!.getGooodsData(1,goodsView)
        }

    }

    /**
     * On a 200 reply, gathers each result's adv_image into the banner pages with centred
     * two-drawable indicators. The reply is dropped if the banner row has not been bound yet.
     */
    var bannerView: BaseView<HomeCateBean> = object : BaseView<HomeCateBean> {
        override fun result(bean: HomeCateBean) {
            if (bean.code==200){
                val netImages: ArrayList<String> = ArrayList<String>()
                if (banner!=null){
                    bean.result.forEach {
                        netImages.add(it.adv_image)
                    }
                    banner!!.setPages(CBViewHolderCreator {
                        ImageHolderStr()
                    }, netImages)
                        .setPageIndicator(intArrayOf(R.drawable.bg_round_yellow, R.drawable.bg_round_bean))
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    banner!!.setOnItemClickListener(OnItemClickListener { })
                }
            }
        }

        override fun error() {

        }

    }
    var goodsView: BaseView<GoodsListBean> = object : BaseView<GoodsListBean> {
        override fun result(bean: GoodsListBean) {
        }

        // A failure on the first page clears the goods list. Any failure stops paging through
        // noMoreData.
        override fun error() {
            if (page==1){
                good2Adapter?.setNull()
            }
            noMoreData()
        }
    }

    var cateView: BaseView<HomeCateBean> = object : BaseView<HomeCateBean> {

        // The same result list fills both the five-column category grid and the pink two-column
        // grid.
        override fun result(bean: HomeCateBean) {
            if (bean.code==200){
                gridAdapter!!.setNewData(bean.result!!);
                todayAdapter!!.setNewData(bean.result!!);
            }
        }

        override fun error() {

        }
    }

    var navView: BaseView<HomeCateBean> = object : BaseView<HomeCateBean> {

        // Rebuilds the flipper with one text view per result title on a 200 reply, and returns
        // early while the flipper is unset.
        override fun result(bean: HomeCateBean) {
            if (bean.code==200){
                if (flipper==null)return
                flipper!!.removeAllViews()
                bean.result.forEach {
                    val view = View.inflate(context, R.layout.item_text, null)
                    val txt = view.findViewById<TextView>(R.id.txt)
                    txt.text = it.title
                    flipper!!.addView(view)
                }
            }
        }

        override fun error() {

        }
    }

}
