/*
 * Shows a points-center screen as one RecyclerView. A VirtualLayoutManager and DelegateAdapter
 * stack three sub-adapters: a one-row header, a sticky one-row tab and a list of
 * IntOrderBean.DataBean rows, all wrapped by LoadMoreWrapper. onCreate builds the list in initRecy
 * before asking CPresenter for the member score and the first page, so the list adapter exists
 * when replies arrive. The header's TextView is captured on its first bind into in_num, which the
 * score callback writes, while intView appends each page to the list adapter and sets its
 * load-more state.
 */
package com.callemex.dxt.activity.integral

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper
import com.callemex.ccy.retail.base.BaseBean
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccyui.adapter.BaseDelegateAdapter
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.dxt.R
import com.callemex.dxt.activity.order.RefundActivity
import com.callemex.dxt.activity.web.WebJsActivity
import com.callemex.dxt.adapter.AdapterUtli
import com.callemex.dxt.adapter.AdapterUtli2
import com.callemex.dxt.base.BaseActivity
import com.callemex.dxt.bean.Bean
import com.callemex.dxt.bean.IntOrderBean
import com.callemex.dxt.http.CPresenter
import com.callemex.dxt.http.HttpApi
import com.callemex.dxt.utli.MainToken
import kotlinx.android.synthetic.main.activity_my_int.*
import java.util.LinkedList

class MyIntActivity : BaseActivity(), LoadMoreAdapter.OnLoadMoreListener{
    var cPresenter: CPresenter? = null
    /**
     * Page number passed to getIntList when onCreate requests the list.
     */
    var page = 1

    private var delegateAdapter: DelegateAdapter? = null
    /**
     * 给recyclerView再包一层支持上拉加载
     */
    private var loadMoreWrapper: LoadMoreAdapter? = null

    private var adapters: MutableList<DelegateAdapter.Adapter<*>>? = null
    /**
     * Holds the header's score TextView; it stays null until the header is first bound, and getTop
     * treats that null as the cue to set up the header.
     */
    var in_num: TextView?=null
    var adapter: BaseQuick2Adapter<IntOrderBean.DataBean>? = null
    /**
     * List-request callback: on code 200 it appends bean.data, then marks loading complete for a
     * non-empty page and ended for an empty one; any other code ends loading, and error marks it
     * failed.
     */
    var intView: BaseView<IntOrderBean> = object : BaseView<IntOrderBean> {
        override fun result(bean: IntOrderBean) {
            if (bean.code == 200) {
                adapter!!.addAll(bean.data)
                if (bean.data.size > 0) {
                    adapter!!.loadMoreComplete()
                } else {
                    adapter!!.loadMoreEnd()
                }
            } else {
                adapter!!.loadMoreEnd()
            }
        }

        override fun error() {
            adapter!!.loadMoreFail()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_int)
        cPresenter = CPresenter(this)
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        top_title.setText("迪豆中心")
        initRecy()
        // Score request; only a 200 reply updates the header text, and error does nothing.
        cPresenter!!.getMembertate(object : BaseView<Bean> {
            override fun result(bean: Bean) {
                if (bean.code == 200) {
                    in_num!!.setText(bean.data.score)
                }
            }

            override fun error() {

            }
        })
        cPresenter!!.getIntList(page,intView)
    }

    private fun initRecy() {
        adapters = LinkedList<DelegateAdapter.Adapter<*>>()
        //1. 初始化virtualLayoutManager
        val virtualLayoutManager = VirtualLayoutManager(this)
        review!!.layoutManager = virtualLayoutManager
        //2. 设置公共复用池
        val viewPool = RecyclerView.RecycledViewPool()
        review!!.setRecycledViewPool(viewPool)
        // Caps pooled views of view type 0 at 30; the header and tab register types 6 and 4.
        viewPool.setMaxRecycledViews(0, 30)
        delegateAdapter = DelegateAdapter(virtualLayoutManager, true)
        review!!.adapter = delegateAdapter

        // Sub-adapters are added in display order: header, sticky tab, then the detail list.
        adapters!!.add(getTop())
        adapters!!.add(getTab())
        adapter = AdapterUtli2.getIntDetail()
        adapters!!.add(adapter!!)
        delegateAdapter!!.setAdapters(adapters)
        // The wrapper takes delegateAdapter and becomes review's adapter through into, with this
        // activity as its listener.
        loadMoreWrapper = LoadMoreWrapper.with(delegateAdapter)
                .setShowNoMoreEnabled(true)
                .setListener(this)
                .into(review)
        // Right after setup the wrapper's load-more is switched off and its no-more view switched
        // on.
        noMoreData()
    }

    /**
     * 上拉加载更多回调，由框架调用。
     */
    override fun onLoadMore(enabled: LoadMoreAdapter.Enabled) {
        // When the wrapper reports load-more disabled, the wrapped adapter is refreshed so the
        // footer redraws; calls with it enabled do nothing here.
        if (!enabled.loadMoreEnabled){
            loadMoreWrapper?.getOriginalAdapter()!!.notifyDataSetChanged()
        }
    }

    fun noMoreData() {
        loadMoreWrapper?.run {
            setLoadMoreEnabled(false)
            // Sets the flag only when it is not already on.
            if (!showNoMoreEnabled) {
                showNoMoreEnabled = true
            }
            originalAdapter!!.notifyDataSetChanged()
        }
    }
    var BANNER_VIEW_TYPE = 1
    var MENU_VIEW_TYPE = 2
    var TODAY_VIEW_TYPE = 3
    var TITLE_VIEW_TYPE = 4
    /**
     * 1 + 5 = 6; the header uses this view type.
     */
    var VIEW_TYPE = 1 + 5
    var GRID_VIEW_TYPE = 1 + 4
    private fun getTop(): BaseDelegateAdapter<BaseBean> {
        // Header: one int_top row in a linear helper, registered under VIEW_TYPE.
        return object : BaseDelegateAdapter<BaseBean>(this@MyIntActivity, LinearLayoutHelper(), R.layout.int_top, 1, VIEW_TYPE) {
            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

                super.onBindViewHolder(holder, position)
                // onBindViewHolder runs on every rebind, but the name, avatar and click listeners
                // are set only on the first, because in_num is non-null afterwards.
                if (in_num==null){
                    in_num=holder.getView<TextView>(R.id.in_num)
                    // The avatar is loaded only when MainToken.face holds text.
                    if (MainToken.face != "") {
                        var face = holder.getView<SimpleDraweeView>(R.id.face)
                        AdapterUtli.setImgB(face, MainToken.face)
                    }
                    // Header taps: in_msg opens RefundActivity with 7 and an empty string, url
                    // opens the rules page at WEB_URL plus "10", shop opens IntActivity and sign
                    // opens SignActivity.
                    holder.setText(R.id.name, MainToken.userName)
                            .setOnClickListener(R.id.in_msg, View.OnClickListener { RefundActivity.openMain(this@MyIntActivity, 7, "") })
                            .setOnClickListener(R.id.url, View.OnClickListener {
                                WebJsActivity.openMain(this@MyIntActivity, "迪豆规则", HttpApi.WEB_URL + "10")
                            })
                            .setOnClickListener(R.id.shop, View.OnClickListener {
                               startActivity(Intent(this@MyIntActivity,IntActivity::class.java))
                            })
                            .setOnClickListener(R.id.sign, View.OnClickListener {
                                startActivity(Intent(this@MyIntActivity,SignActivity::class.java))
                            })
                }
            }

            /**
             * Left empty because all binding happens in onBindViewHolder.
             */
            override fun convert(helper: BaseViewHolder, item: BaseBean, position: Int) {

            }

            /**
             * Always one row, whatever the data.
             */
            override fun getItemCount(): Int {
                return 1
            }
        }
    }
    private fun getTab(): BaseDelegateAdapter<BaseBean> {
        // Tab: one int_tab row held by StickyLayoutHelper, so it pins to the top while the list
        // scrolls; registered under TITLE_VIEW_TYPE.
        return object : BaseDelegateAdapter<BaseBean>(this, StickyLayoutHelper(), R.layout.int_tab, 1, TITLE_VIEW_TYPE) {
            override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                // Only defers to the base binding; the tab shows no data of its own.
                super.onBindViewHolder(holder, position)
            }
            override fun convert(helper: BaseViewHolder, item: BaseBean, position: Int) {

            }
            override fun getItemCount(): Int {
                return 1
            }
        }
    }
}
