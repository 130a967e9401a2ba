/*
 * Shows a monthly sign-in calendar above a paged list of goods, all in one RecyclerView. onCreate
 * asks CPresenter for the current month's sign info. A 200 reply stores the signed days and the
 * rule text, runs initRecy and requests the first goods page. initRecy stacks a calendar header, a
 * sticky tab row and the goods adapter in a DelegateAdapter wrapped by LoadMoreWrapper. The
 * header's first bind captures its views into fields and runs initView. Goods pages return through
 * goodsView, and onLoadMore advances page while loading is enabled.
 */
package com.callemex.dxt.activity.integral

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.adapter.BaseDelegateAdapter
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.ccyui.utli.DateUtils
import com.callemex.ccyui.utli.Logger
import com.callemex.dxt.R
import com.callemex.dxt.adapter.AdapterUtli2
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.IntGoodsBean
import com.callemex.dxt.dialag.RunDealDialog
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.view.ShadowDrawable
import com.callemex.dxt.view.SignCalendar
import kotlinx.android.synthetic.main.activity_sign.*

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.LinkedList

/**
 * 签到
 */
class SignActivity : BaseActivity(), LoadMoreAdapter.OnLoadMoreListener {
    var cPresenter: CPresenter? = null
    /**
     * Page of goods to fetch next; goodsView treats 1 as a fresh list to replace and any higher
     * page as one to append.
     */
    var page = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign)
        Logger.e("SignActivity", "Exception monthTxt == 111 ")
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        cPresenter = CPresenter(this)
        try {
            // If the month lookup throws, monthTxt stays empty and the sign-info request below
            // still goes out with it.
            monthTxt = DateUtils.getCurrentMonth()

        } catch (e: Exception) {
            Logger.e("SignActivity", "Exception monthTxt == ${e} ")

        }
        // The goods request starts once initRecy has made good2Adapter, after a 200 sign-info
        // result: an earlier goods answer would find no adapter.
        cPresenter!!.getSignInfo(monthTxt, object : BaseView<Bean> {
            override fun result(bean: Bean) {
                if (bean.code == 200) {

                    // Unchecked cast: if the reply's days is not an ArrayList, this throws and
                    // nothing below it in the callback runs.
                    days = bean.data.days as ArrayList<String>
                    rule = bean.data.rule
                    initRecy()
                    cPresenter!!.getIntGooodsData(page, parame, goodsView)
                }

            }

            override fun error() {
            }

        })
    }
    var monthTxt: String = ""
    var rule: String = ""
    /**
     * Set once when the activity object is built, as yyyy-MM-dd, so it only matches entries in
     * days written in that same shape.
     */
    var dayTxt: String = getCurrentDay()
    /**
     * Runs from the header's first bind, after month, txt, sign_state, sign_view, up, next and
     * sign_btn have been captured; every !! below relies on that order.
     */
    fun initView() {
        month!!.text = monthTxt

        findViewById<TextView>(R.id.dialog).setOnClickListener {

            RunDealDialog(this, "签到规则", rule).show()
        }
        // Each signed day is marked on the calendar, and the label switches to signed only when
        // one of them equals today's string.
        days.forEach {
            sign_view!!.addMark(it, R.mipmap.sign_sel)
            if (dayTxt == it) {
                sign_state!!.text = "已签到"
            }
        }
        txt!!.text = "连续签到1天，继续加油"

        // The calendar moves first and the label is recomputed from its own text after, so the two
        // stay aligned only while that text parses.
        up!!.setOnClickListener {
            ToastUtils.toast("up")
            try {
                sign_view!!.lastMonth()
                upMontn()
            } catch (e: Exception) {
            }
        }
        next!!.setOnClickListener {
            ToastUtils.toast("next")

            try {
                sign_view!!.nextMonth()
                nextMontn()
            } catch (e: Exception) {
                Logger.e("SignActivity", "Exception next == ${e} ")
            }
        }
        sign_btn!!.setOnClickListener {
            // The commit request is sent only while the label reads the unsigned text; once the
            // label is set to signed, further taps do nothing.
            if (sign_state!!.text == "立即签到")
                cPresenter!!.getSignCommit(object : BaseView<Bean> {
                    override fun result(bean: Bean) {
                        if (bean.code == 200) {
                            score = bean.data.score
                            // Marks the current device date rather than a date from the reply.
                            sign_view!!.addMark(java.util.Date(), R.mipmap.sign_sel)
                            sign_state!!.text = "已签到"
                        } else {
                            ToastUtils.toast(bean.msg)
                        }
                    }

                    override fun error() {
                    }
                })
        }
    }

    private var delegateAdapter: DelegateAdapter? = null
    private var adapters: MutableList<DelegateAdapter.Adapter<*>>? = null
    var parame = HashMap<String, String>()

    internal var BANNER_VIEW_TYPE: Int = 1
    internal var MENU_VIEW_TYPE: Int =2
    internal var TODAY_VIEW_TYPE: Int =3
    internal var TITLE_VIEW_TYPE: Int =4
    internal var VIEW_TYPE: Int =6
    internal var GRID_VIEW_TYPE: Int =5
    fun initRecy() {
        // Adapter order fixes screen order: calendar header, then sticky tab, then goods.
        adapters = LinkedList<DelegateAdapter.Adapter<*>>()

        var manager = VirtualLayoutManager(this)
        review.layoutManager = manager
        val viewPool = RecyclerView.RecycledViewPool()
        review.setRecycledViewPool(viewPool)
        // Caps the pool at 30 recycled views of view type 0.
        viewPool.setMaxRecycledViews(0, 30)
        delegateAdapter = DelegateAdapter(manager, true)


        review.adapter = delegateAdapter

        adapters!!.add(getTop())
        adapters!!.add(getTab())

        good2Adapter = AdapterUtli2.getIntGoods()
        adapters!!.add(good2Adapter!!)



        delegateAdapter!!.setAdapters(adapters)
        // The wrapper takes the listener role, so scrolling near the end calls onLoadMore on this
        // activity.
        loadMoreWrapper = LoadMoreWrapper.with(delegateAdapter)
                .setShowNoMoreEnabled(true)
                .setListener(this)
                .into(review)
        // Load-more starts switched off, so the first page comes only from the explicit request in
        // onCreate; goodsView turns it on when a page brings more than one item.
        noMoreData()
    }

    private fun getTop(): BaseDelegateAdapter<BaseBean> {


        val adapter = object : BaseDelegateAdapter<BaseBean>(this, LinearLayoutHelper(), R.layout.sign_area,
                1, VIEW_TYPE) {
            override fun convert(helper: BaseViewHolder, item: BaseBean, position: Int) {

            }

            override fun getItemCount(): Int {
                return 1
            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)

                // month works as a once-only flag: later binds keep the views and listeners from
                // the first holder and do not run initView again.
                if (month != null) return
                else {
                    month = holder.getTextView(R.id.month)
                    txt = holder.getView(R.id.txt) as TextView
                    sign_state = holder.getView(R.id.sign_state) as TextView
                    sign_view = holder.getView(R.id.sign_view) as SignCalendar
                    up = holder.getView(R.id.up) as ImageView
                    val liear = holder.getView(R.id.liear) as LinearLayout
                    next = holder.getView(R.id.next) as ImageView
                    sign_btn = holder.getView(R.id.sign_btn) as LinearLayout
                    initView()
                    // Shadow color, corner radius dpToPx(8), shadow size dpToPx(10) and zero x/y
                    // offsets are applied to the inner liear layout.
                    ShadowDrawable.setShadowDrawable(liear, Color.parseColor("#b0FE544E"), dpToPx(8), Color.parseColor("#b0FE544E"), dpToPx(10), 0, 0)
                }
            }
        }


        return adapter
    }



    private fun getTab(): BaseDelegateAdapter<BaseBean> {


        val adapter = object : BaseDelegateAdapter<BaseBean>(this, StickyLayoutHelper(), R.layout.sign_tab,
                1, TITLE_VIEW_TYPE) {
            override fun convert(helper: BaseViewHolder, item: BaseBean, position: Int) {

            }

            override fun getItemCount(): Int {
                return 1
            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)

                // Same once-only pattern as the header: info is captured and emptied on the first
                // bind only.
                if (info != null) return
                else {
                    info = holder.getView(R.id.info) as TextView
                    info!!.text = ""
                }
            }


        }


        return adapter
    }

    var month: TextView?=null
    var txt: TextView? = null
    var sign_state: TextView? = null
    var sign_view: SignCalendar? = null
    var up: ImageView? = null
    var next: ImageView? = null
    var sign_btn: LinearLayout? = null
    var score: String = ""

    fun upMontn() {
        // Expects a four-digit year, one separator and a two-digit month; shorter text throws
        // here, which the click listener catches.
        var startYeay: String = month!!.text.subSequence(0, 4).toString()
        var startMonth: String = month!!.text.subSequence(5, 7).toString()
        // January rolls back to December of the previous year; otherwise the month drops by one
        // and is zero-padded, e.g. "03" gives 2 and then "02".
        if (startMonth == "01") {
            startYeay = "${Integer.parseInt(startYeay) - 1}"

            startMonth = "12"
        } else {
            val monthNum = Integer.parseInt(startMonth) - 1
            startMonth = if (monthNum >= 10) "${monthNum}" else "0${monthNum}"
        }
        month!!.text=("${startYeay}-${startMonth}")
    }

    fun nextMontn() {
        var startYeay: String = month!!.text.subSequence(0, 4).toString()
        var startMonth: String = month!!.text.subSequence(5, 7).toString()
        // December rolls forward to January of the next year; otherwise e.g. "09" gives 10, which
        // needs no padding.
        if (startMonth == "12") {
            startYeay = "${Integer.parseInt(startYeay) + 1}"
            startMonth = "01"
        } else {
            val monthNum = Integer.parseInt(startMonth) + 1
            startMonth = if (monthNum >= 10) "${monthNum}" else "0${monthNum}"
        }
        month!!.text=("${startYeay}-${startMonth}")
    }

    var days = ArrayList<String>()

    /**
     * 好物
     */
    var info: TextView? = null
    var good2Adapter: BaseQuick2Adapter<IntGoodsBean.DataBean>? = null
    var goodsView: BaseView<IntGoodsBean> = object : BaseView<IntGoodsBean> {
        override fun result(bean: IntGoodsBean) {
            if (bean.code == 200) {
                val data = bean.data
                // Keeps the combined count even by dropping the new page's first item, e.g. 4
                // items shown plus 5 received is 9, so one is removed and 8 remain. On page 1 the
                // count uses the list that is about to be replaced.
                if ((good2Adapter!!.data.size + data.size) % 2 == 1) {
                    // removeAt changes bean.data itself, so the trimmed list is what gets set or
                    // appended below.
                    data.removeAt(0)
                }
                if (page == 1) {
                    good2Adapter!!.setNewData(bean.data)

                } else {
                    good2Adapter!!.addAll(bean.data)
                }
                // A page of one item or none after trimming is treated as the last page.
                if (bean.data.size>1) {
                    loadMoreWrapper!!.setLoadMoreEnabled(true)
                    loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
                } else {
                    noMoreData()
                }
            } else {
                // Any non-200 code ends paging; on page 1 the goods list is also cleared.
                noMoreData()
                if (page == 1) {
                    good2Adapter!!.setNull()

                }
            }
        }

        override fun error() {
            if (page == 1)
                good2Adapter!!.setNull()
            noMoreData()

        }
    }

    /**
     * 加载更多
     */
    private var loadMoreWrapper: LoadMoreAdapter? = null

    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled) {
        if (enabled.loadMoreEnabled) {
            // page advances before the request is sent, so goodsView sees the new page number when
            // it answers.
            page++
            cPresenter!!.getIntGooodsData(page, parame, goodsView)

        } else {
            if (null != loadMoreWrapper) loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
        }
    }

    fun noMoreData() {
        // The null check lets this run before initRecy has created the wrapper.
        if (null != loadMoreWrapper) {
            loadMoreWrapper!!.setLoadMoreEnabled(false)
            // Switches the no-more footer on even if something turned it off.
            if (!loadMoreWrapper!!.showNoMoreEnabled) loadMoreWrapper!!.showNoMoreEnabled = true
            loadMoreWrapper!!.originalAdapter.notifyDataSetChanged()
        }
    }

    fun getCurrentDay(): String {
        // Uses the device's default time zone and locale.
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        val date = Date()
        val dateStr = formatter.format(date)

        return dateStr
    }

    /**
     * dp转为px
     * @param dp dp大小
     */
    private fun dpToPx(dp: Int): Int {
        // Adds 0.5 before truncating, so it rounds to the nearest pixel: density 1.5 and 3 dp give
        // 4.5 + 0.5 = 5.0, so 5 px.
        return (Resources.getSystem().displayMetrics.density * dp + 0.5f).toInt()
    }
}
